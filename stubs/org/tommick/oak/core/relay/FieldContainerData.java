/* Stand-in for the org.tommick framework, which no registry serves: the base of the relay data classes. */
package org.tommick.oak.core.relay;

import java.util.HashMap;
import java.util.Map;

public class FieldContainerData implements RemoteData {

	private String actionCode;

	private Map<String, MessageData> messageDataMap = new HashMap<String, MessageData>();

	public String getActionCode() {
		return actionCode;
	}

	public void setActionCode(String actionCode) {
		this.actionCode = actionCode;
	}

	public Map getMessageDataMap() {
		return messageDataMap;
	}

	public void setMessageData(String key, MessageData message) {
		messageDataMap.put(key, message);
	}

	public void clearMessageData() {
		messageDataMap.clear();
	}
}
