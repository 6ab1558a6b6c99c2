/*
 * Copies userName, email, subject and content from the request into a new ContactData and stores
 * it under condition in the inherited input map, creating the map on first use. Each read casts to
 * String.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ContactIData extends AbstractInput {
	public void changeToInputData(){
		ContactData contactData=new ContactData();
		contactData.setActionCode((String)getRequestData().get("requestID"));
		contactData.setUserName((String)getRequestData().get("userName"));	
		contactData.setEmail((String)getRequestData().get("email"));
		contactData.setSubject((String)getRequestData().get("subject"));
		contactData.setContent((String)getRequestData().get("content"));
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", contactData);		
	}
}
