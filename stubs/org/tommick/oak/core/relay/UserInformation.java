/*
 * Stand-in for the org.tommick framework, which no registry serves: the per-user state that lives in
 * the HTTP session. getString stringifies any stored value; getInt takes a Number or a String.
 */
package org.tommick.oak.core.relay;

import java.util.HashMap;
import java.util.Map;

public class UserInformation {

	private final Map<String, Object> properties = new HashMap<String, Object>();

	private String userID;

	private String userName;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Object getUserProperty(String key) {
		return properties.get(key);
	}

	public void setUserProperty(String key, Object value) {
		properties.put(key, value);
	}

	public String getString(String key) {
		Object value = properties.get(key);
		return value == null ? null : value.toString();
	}

	public int getInt(String key) {
		Object value = properties.get(key);
		return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(String.valueOf(value).trim());
	}

	public String[] getStringArray(String key) {
		return (String[]) properties.get(key);
	}

	public Map getUserProperties() {
		return properties;
	}
}
