package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ContactIData extends AbstractInput {
	/**
	 * Fills a ContactData from the request and stores it under "condition". An absent key gives a
	 * null field.
	 */
	public void changeToInputData(){
		ContactData connData=new ContactData();
		connData.setActionCode((String)getRequestData().get("requestID"));
		connData.setUserName((String)getRequestData().get("userName"));	
		connData.setEmail((String)getRequestData().get("email"));
		connData.setSubject((String)getRequestData().get("subject"));
		connData.setContent((String)getRequestData().get("content"));
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", connData);		
	}
}
