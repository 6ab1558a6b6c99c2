package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

/**
 * input data converter for a single SQL statement
 *
 */
public class StatementIData extends AbstractInput {

    public void changeToInputData() {
        StatementData data = new StatementData();
        data.setActionCode((String) this.getRequestData().get("requestID"));  //set actionCode value
        //business start
		data.setSql((String) this.getRequestData().get("sqlContent"));
		//business end
		if (this.inputDataMap ==null){
			this.inputDataMap = new HashMap();
		}
		// Only the condition is stored. Unlike SqlLabIData, this converter puts no page number
		// into the map.
		this.inputDataMap.put("condition",data);

    }

}
