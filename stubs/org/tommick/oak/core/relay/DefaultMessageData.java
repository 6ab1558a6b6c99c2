/* Stand-in for the org.tommick framework, which no registry serves: a coded message text. */
package org.tommick.oak.core.relay;

public class DefaultMessageData implements MessageData {

	private final String code;

	private final String text;

	public DefaultMessageData(String code, String text) {
		this.code = code;
		this.text = text;
	}

	public String getCode() {
		return code;
	}

	public String getText() {
		return text;
	}
}
