/* Stand-in for the org.tommick framework, which no registry serves: a field value for the view layer. */
package org.tommick.oak.core.utils;

public class StringFieldAttribute {

	private String value;

	public void setValue(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
