/* Stand-in for the org.tommick framework, which no registry serves: an ordered list of result data. */
package org.tommick.oak.core.relay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteDataList implements RemoteData {

	private final List<RemoteData> dataList = new ArrayList<RemoteData>();

	private final Map<String, MessageData> messageDataMap = new HashMap<String, MessageData>();

	public void addRemoteData(RemoteData data) {
		dataList.add(data);
	}

	public List getDataList() {
		return dataList;
	}

	public Map getMessageDataMap() {
		return messageDataMap;
	}

	public void setMessageData(String key, MessageData message) {
		messageDataMap.put(key, message);
	}
}
