/*
 * Builds an ImportTableData from the "requestID" and "tableName" request values and stores it
 * under "condition", creating inputDataMap first if it is null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ImportTableIData extends AbstractInput {
	public void changeToInputData() {
		ImportTableData conditionData = new ImportTableData();
		conditionData.setActionCode((String)getRequestData().get("requestID"));		
		conditionData.setTableName((String)getRequestData().get("tableName"));
		
		if(inputDataMap == null)
			inputDataMap = new HashMap<>();
		inputDataMap.put("condition", conditionData);
	}
}
