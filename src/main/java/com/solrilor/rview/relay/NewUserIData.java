/*
 * Copies the user form fields and the "sUID" array from the request into a NewUserData.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class NewUserIData extends AbstractInput {

	public void changeToInputData() {
		NewUserData data = new NewUserData();
		
		data.setActionCode(this.getString("requestID"));
		data.setUserName(this.getString("userName"));
		data.setPassword(this.getString("password"));
		data.setPassword2(this.getString("password2"));
		data.setRole(this.getString("role"));
		data.setConnIDs(this.getArray("sUID"));
		
		if (this.inputDataMap == null) {
			this.inputDataMap = new HashMap<String, Object>();
		}
		// Stored under "userconprivilege" rather than the "condition" key the other relay inputs
		// use, so consumers must look it up by this name.
		this.inputDataMap.put("userconprivilege", data);
	}

}
