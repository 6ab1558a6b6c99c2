package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

/**
 * Builds a ModuleData holding only the request ID and file name and stores it under "condition",
 * so its modifyDate stays null and its size stays 0.
 */
public class ModuleIData extends AbstractInput {
	public void changeToInputData() {

		ModuleData conditionData = new ModuleData();
		conditionData.setActionCode((String) getRequestData().get("requestID"));
		conditionData.setFileName((String) getRequestData().get("fileName"));

		if (inputDataMap == null)
			inputDataMap = new HashMap<>();

		inputDataMap.put("condition", conditionData);
	}
}
