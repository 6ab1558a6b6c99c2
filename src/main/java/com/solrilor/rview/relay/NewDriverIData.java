/*
 * Builds a DriverData from the request ID, database name, example and website URLs, and driver
 * class, and stores it in inputDataMap, so its upload file name stays null and its enabled flag
 * stays false.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class NewDriverIData extends AbstractInput {

	public void changeToInputData() {
		DriverData conditionData = new DriverData();
		conditionData.setActionCode((String) getRequestData().get("requestID"));
		conditionData.setDbName((String) getRequestData().get("dbName"));
		conditionData.setExampleURL((String) getRequestData().get("exampleURL"));
		conditionData.setWebsiteURL((String) getRequestData().get("websiteURL"));
		conditionData.setDriverClass((String) getRequestData().get("driverClass"));

		if (this.inputDataMap == null) {
			this.inputDataMap = new HashMap<>();
		}

		// Uses the key "driverdata" instead of "condition", so code reading this input must look
		// it up under that key.
		this.inputDataMap.put("driverdata", conditionData);

	}
}
