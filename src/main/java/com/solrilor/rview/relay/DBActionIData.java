/*
 * Copies requestID, dbaction and dbactionname from the request into a new DBActionData and stores
 * it under condition in the inherited input map.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class DBActionIData extends AbstractInput {
	
	public void changeToInputData(){
		DBActionData dbActionData=new DBActionData();
		dbActionData.setActionCode((String)getRequestData().get("requestID"));
		dbActionData.setDbaction((String)getRequestData().get("dbaction"));	
		// The key is all lowercase, unlike the field name dbactionName it feeds.
		dbActionData.setDbactionName((String)getRequestData().get("dbactionname"));	
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", dbActionData);		
	}
}
