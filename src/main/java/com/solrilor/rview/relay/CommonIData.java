/*
 * Copies requestID, actionName, param1 and param2 from the request into a new CommonData. It
 * places that object under condition in the inherited input map, which is created on first use.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class CommonIData extends AbstractInput{
	public void changeToInputData(){
		CommonData commonData=new CommonData();
		commonData.setActionCode((String)getRequestData().get("requestID"));
		commonData.setActionName((String)getRequestData().get("actionName"));	
		commonData.setParam1((String)getRequestData().get("param1"));	
		commonData.setParam2((String)getRequestData().get("param2"));	
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", commonData);
	}
}
