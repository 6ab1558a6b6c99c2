/*
 * Builds a GetConnInfoData from the "requestID" and "infotype" request values and stores it under
 * "condition", creating inputDataMap first if it is null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class GetConnInfoIData extends AbstractInput {
	public void changeToInputData() {
		GetConnInfoData conditionData = new GetConnInfoData();
		conditionData.setActionCode((String)getRequestData().get("requestID"));		
		conditionData.setInfotype((String)getRequestData().get("infotype"));
		
		if(inputDataMap == null)
			inputDataMap = new HashMap<>();
		inputDataMap.put("condition", conditionData);
	}
}
