/*
 * Reads the user ID and both passwords from the request into a new ChangePsdData and stores it
 * under condition in the inherited input map, creating that map if it is still null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ChangePsdIData extends AbstractInput{
	public void changeToInputData(){
		ChangePsdData changePsdData=new ChangePsdData();
		// Values are passed on as received, with no trimming or empty check here.
		changePsdData.setActionCode((String)getRequestData().get("requestID"));
		changePsdData.setUserID((String)getRequestData().get("userID"));	
		changePsdData.setOldPassword((String)getRequestData().get("oldPassword"));	
		changePsdData.setNewPassword((String)getRequestData().get("newPassword"));	
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", changePsdData);
	}
}
