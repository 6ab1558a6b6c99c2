/*
 * Builds a ColumnUpdateData from the request and stores it under condition in the inherited input
 * map. The primary key names and values come from getArray, and the remaining fields come from
 * single String casts.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ColumnUpdateIData extends AbstractInput{

	public void changeToInputData(){
		ColumnUpdateData columnUpdateData=new ColumnUpdateData();
		columnUpdateData.setActionCode((String)getRequestData().get("requestID"));
		columnUpdateData.setViewName((String)getRequestData().get("viewName"));	
		columnUpdateData.setPkColumnNames(getArray("pkColumnNames"));
		columnUpdateData.setPkColumnValues(getArray("pkColumnValues"));
		columnUpdateData.setColumnNo((String)getRequestData().get("columnNo"));
		columnUpdateData.setNewValue((String)getRequestData().get("newValue"));
		// The old value is read after the new one, but each setter writes its own field, so the
		// order makes no difference.
		columnUpdateData.setOldValue((String)getRequestData().get("oldValue"));
		
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", columnUpdateData);
	}
}
