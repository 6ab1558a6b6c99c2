/*
 * Builds a MonitorIndexData holding only the request ID and monitor ID and stores it under
 * "condition", creating inputDataMap first if it is null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class MonitorIndexIData extends AbstractInput {
	public void changeToInputData() {
		MonitorIndexData conditionData = new MonitorIndexData();
		conditionData.setActionCode((String) getRequestData().get("requestID"));
		conditionData.setMonID((String) getRequestData().get("monID"));

		if (inputDataMap == null)
			inputDataMap = new HashMap<>();
		inputDataMap.put("condition", conditionData);
	}

}
