/*
 * Reads requestID, userID, connID and backButton through getString rather than casting raw map
 * values. It puts the resulting ConnectionListData under condition in the inherited input map.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ConnectionListIData extends AbstractInput {
	public void changeToInputData(){
		ConnectionListData connListData=new ConnectionListData();
		connListData.setActionCode(getString("requestID"));
		connListData.setUserID(getString("userID"));	
		connListData.setConnID(getString("connID"));
		connListData.setBackButton(getString("backButton"));	
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", connListData);		
	}
}
