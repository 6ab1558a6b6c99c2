/*
 * Builds a DummyData holding only the request ID as its action code and stores it under
 * "condition", creating inputDataMap first if it is null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class DummyIData extends AbstractInput{
	public void changeToInputData() {

		DummyData conditionData = new DummyData();
		conditionData.setActionCode((String) getRequestData().get("requestID"));

		if (inputDataMap == null)
			inputDataMap = new HashMap<>();

		inputDataMap.put("condition", conditionData);
	}

}
