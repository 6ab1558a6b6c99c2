/*
 * Turns the raw request map into input objects. A ReportIndexData filled from "requestID" and
 * "repID" goes under "condition", and a RequestData holding the same map object (not a copy) goes
 * under "key_requestdata".
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ReportIndexIData extends AbstractInput {
	
	public void changeToInputData(){
		ReportIndexData data = new ReportIndexData();
		data.setActionCode((String)this.getRequestData().get("requestID"));  //set actionCode value
		//business start
		data.setRepID((String)this.getRequestData().get("repID")); 
		//business end
		if (this.inputDataMap ==null){
			this.inputDataMap = new HashMap();
		}
		this.inputDataMap.put("condition",data);
		//requestData
		RequestData rd = new RequestData();
		rd.setMap(this.getRequestData());
		this.inputDataMap.put("key_requestdata",rd);
	}
	
}
