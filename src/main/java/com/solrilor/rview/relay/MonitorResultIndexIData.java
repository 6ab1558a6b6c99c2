/*
 * Builds a MonitorResultIndexData from the "requestID", "monID" and "timeDate" request values and
 * stores it under "condition", creating inputDataMap first if it is null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class MonitorResultIndexIData extends AbstractInput {
	public void changeToInputData() {
		MonitorResultIndexData conditionData = new MonitorResultIndexData();
		conditionData.setActionCode((String) getRequestData().get("requestID"));
		conditionData.setMonID((String) getRequestData().get("monID"));
		conditionData.setTimeDate((String) getRequestData().get("timeDate"));

		if (inputDataMap == null)
			inputDataMap = new HashMap<>();

		inputDataMap.put("condition", conditionData);
	}

}
