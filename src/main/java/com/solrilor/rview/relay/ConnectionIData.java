/*
 * Fills a new ConnectionData from the request, with one String cast per field, and stores it under
 * condition in the inherited input map.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ConnectionIData extends AbstractInput{
	public void changeToInputData(){
		ConnectionData connData=new ConnectionData();
		connData.setActionCode((String)getRequestData().get("requestID"));
		// Values are copied as received, so a null or empty connection ID is stored as is, with no
		// check in this method.
		connData.setConnID((String)getRequestData().get("connID"));	
		connData.setConnName((String)getRequestData().get("connName"));
		connData.setConnType((String)getRequestData().get("connType"));
		connData.setConnSource((String)getRequestData().get("connSource"));
		connData.setDburl((String)getRequestData().get("dburl"));
		connData.setConnAccessUserName((String)getRequestData().get("connAccessUserName"));
		connData.setConnAccessPassword((String)getRequestData().get("connAccessPassword"));
		connData.setAllowedUsers((String)getRequestData().get("allowedUsers"));
		
		// Created lazily, so entries that other code already placed in the map are kept.
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", connData);		
	}
}
