/*
 * Copies request parameters onto a new FBFieldData and stores it under "condition", creating
 * inputDataMap first if it is null. Some parameter names differ from the property names: "reqd"
 * feeds required, "fieldsize" feeds maxLength and "disabledf" feeds disabled.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class FBFieldIData extends AbstractInput {

	@Override
	public void changeToInputData() {
		FBFieldData conditionData = new FBFieldData();
		
		conditionData.setActionCode((String) this.getString("requestID"));
		// Reads "fieldtype" without a default argument, while every other int parameter below
		// passes one.
		conditionData.setFieldType(this.getInt("fieldtype"));
        conditionData.setScriptName(this.getString("scriptName"));
        conditionData.setLabelName(this.getString("labelName"));
        conditionData.setInitValue(this.getString("initValue"));
        conditionData.setRequired(this.getBoolean("reqd"));
        // The numeric defaults passed here are all 0 (0L for elementID), except srctype, which
        // gets 1.
        conditionData.setDataType(this.getInt("datatype", 0));
        conditionData.setDataSource(this.getString("datasource"));
        conditionData.setCols(this.getInt("cols", 0));
        conditionData.setRows(this.getInt("rows", 0));
        conditionData.setMaxLength(this.getInt("fieldsize", 0));
        conditionData.setElementID(this.getLong("elementID", 0L));
        conditionData.setSrctype(this.getInt("srctype", 1));
        conditionData.setUpdatescriptenable(this.getInt("updatescriptenable", 0));
        conditionData.setUpdatescript(this.getString("updatescript"));
        conditionData.setInputdt(this.getInt("inputdt", 0));
        conditionData.setDisabled(this.getBoolean("disabledf"));
        

        if (inputDataMap == null)
            inputDataMap = new HashMap<>();

        inputDataMap.put("condition", conditionData);
		
	}
	
}
