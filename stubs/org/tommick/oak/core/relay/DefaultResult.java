/*
 * Stand-in for the org.tommick framework, which no registry serves: what a handler answers. An ajax
 * body, when set, is the whole answer; otherwise the host renders the maps and lists.
 */
package org.tommick.oak.core.relay;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DefaultResult {

	private final Map<String, RemoteData> resultDataMap = new LinkedHashMap<String, RemoteData>();

	private final List<RemoteData> resultDataList = new ArrayList<RemoteData>();

	private final List<MessageData> messages = new ArrayList<MessageData>();

	private Integer nextPageID;

	private transient String ajaxBody;

	private transient String ajaxContentType;

	public void putResultDataMap(String key, RemoteData value) {
		resultDataMap.put(key, value);
	}

	public Map getResultDataMap() {
		return resultDataMap;
	}

	public void addResultDataList(RemoteData data) {
		resultDataList.add(data);
	}

	public List getResultDataList() {
		return resultDataList;
	}

	public void addMessageDataList(MessageData message) {
		messages.add(message);
	}

	public void setNextPageID(int pageID) {
		nextPageID = pageID;
	}

	public void ajaxText(String body) {
		ajax(body, "text/plain");
	}

	public void ajaxHtml(String body) {
		ajax(body, "text/html");
	}

	public void ajaxJson(String body) {
		ajax(body, "application/json");
	}

	public void ajaxXml(String body) {
		ajax(body, "text/xml");
	}

	private void ajax(String body, String contentType) {
		ajaxBody = body;
		ajaxContentType = contentType;
	}

	/** The ajax body, or null when the handler set none. */
	public String getAjaxBody() {
		return ajaxBody;
	}

	public String getAjaxContentType() {
		return ajaxContentType;
	}
}
