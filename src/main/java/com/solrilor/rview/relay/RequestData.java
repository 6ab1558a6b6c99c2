package com.solrilor.rview.relay;

import java.util.Map;

import org.tommick.oak.core.relay.FieldContainerData;

public class RequestData extends FieldContainerData { 
	
	private Map requestMap;

	/**
	 * @return Returns the request map.
	 */
	public Map getMap() {
		return requestMap;
	}
	/**
	 * @param userMap The request map to set.
	 */
	public void setMap(Map userMap) {
		this.requestMap = userMap;
	}
	/**
	 * Obtain value of key
	 * @param key
	 * @return
	 */
	public String get(String key){
		// A missing key returns null. A non-String value throws ClassCastException, and an unset
		// map throws NullPointerException.
		return (String)requestMap.get(key);
	}
	
	public int getInt(String key){
		// A missing key or non-numeric text throws NumberFormatException.
		return Integer.parseInt((String)requestMap.get(key));
	}

}
