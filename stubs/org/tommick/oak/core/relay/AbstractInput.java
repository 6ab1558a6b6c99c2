/*
 * Stand-in for the org.tommick framework, which no registry serves: the base of the request parsers.
 * The host hands it the request parameters (one String a name, all values through getArray), the
 * uploads, the user's state and the previous result of the same HTTP session, then calls
 * changeToInputData().
 */
package org.tommick.oak.core.relay;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractInput implements Input {

	protected Map<String, Object> inputDataMap;

	private final Map<String, String> requestData = new HashMap<String, String>();

	private final Map<String, String[]> requestArrays = new HashMap<String, String[]>();

	private final List<RemoteData> inputDataList = new ArrayList<RemoteData>();

	private UserInformation userInformation;

	private Object lastResult;

	public abstract void changeToInputData();

	/** Called by the host before changeToInputData(). */
	public void setRequest(Map<String, String[]> parameters, UserInformation user, Object previousResult) {
		for (Map.Entry<String, String[]> e : parameters.entrySet()) {
			String[] values = e.getValue();
			requestArrays.put(e.getKey(), values);
			requestData.put(e.getKey(), values.length == 0 ? "" : values[0]);
		}
		userInformation = user;
		lastResult = previousResult;
	}

	/** Called by the host for a multipart request; the upload becomes the top of the input data list. */
	public void addInputData(RemoteData data) {
		inputDataList.add(0, data);
	}

	public Map getRequestData() {
		return requestData;
	}

	public String getString(String key) {
		return requestData.get(key);
	}

	public String getString(String key, String defaultValue) {
		String value = requestData.get(key);
		return value == null ? defaultValue : value;
	}

	public String[] getArray(String key) {
		return requestArrays.get(key);
	}

	public int getInt(String key) {
		return Integer.parseInt(requestData.get(key).trim());
	}

	public int getInt(String key, int defaultValue) {
		String value = requestData.get(key);
		return value == null || value.trim().isEmpty() ? defaultValue : Integer.parseInt(value.trim());
	}

	public long getLong(String key, long defaultValue) {
		String value = requestData.get(key);
		return value == null || value.trim().isEmpty() ? defaultValue : Long.parseLong(value.trim());
	}

	/** A checkbox-style flag: true, on, yes or 1. */
	public boolean getBoolean(String key) {
		String value = requestData.get(key);
		return value != null && ("true".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value)
				|| "yes".equalsIgnoreCase(value) || "1".equals(value));
	}

	public boolean containsKey(String key) {
		return requestData.containsKey(key);
	}

	public Object getLastResult() {
		return lastResult;
	}

	public UserInformation getUserInformation() {
		return userInformation;
	}

	public void setUserStatus(String status) {
		userInformation.setUserProperty("userStatus", status);
	}

	public Map<String, Object> getInputDataMap() {
		return inputDataMap;
	}

	public List getInputDataList() {
		return inputDataList;
	}

	public RemoteData getTopOfInputDataList() {
		return inputDataList.isEmpty() ? null : inputDataList.get(0);
	}
}
