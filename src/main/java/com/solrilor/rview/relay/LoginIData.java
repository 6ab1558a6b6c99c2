/*
 * Copies the request ID, user ID, password and connection ID into a LoginData stored under
 * "condition". The password comes from the request key "psd", not from a key named after the
 * field.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class LoginIData extends AbstractInput {

	public void changeToInputData() {
		LoginData loginData = new LoginData();
		loginData.setActionCode((String) getRequestData().get("requestID"));
		loginData.setUserID((String) getRequestData().get("userID"));
		loginData.setPassword((String) getRequestData().get("psd"));
		loginData.setConnID((String) getRequestData().get("connID"));

		if (inputDataMap == null)
			inputDataMap = new HashMap<>();

		inputDataMap.put("condition", loginData);
	}

}
