/*
 * Converts a SQL Lab request into two input objects. A StatementData with the "requestID" action
 * code and the "sqlContent" text goes under "condition", and a PageNoData holding "pageNo" goes
 * under "pageNo".
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

/**
 * the SQL Lab input data converter 
 * 
 */
public class SqlLabIData extends AbstractInput {
    	
    public void changeToInputData(){
        StatementData data = new StatementData();
		data.setActionCode((String)this.getRequestData().get("requestID"));  //set actionCode value
		//business start
		data.setSql((String)this.getRequestData().get("sqlContent")); 
		PageNoData pageno = new PageNoData();
		pageno.setPageNo((String)this.getRequestData().get("pageNo"));
		//business end
		if (this.inputDataMap ==null){
			this.inputDataMap = new HashMap();
		}
		this.inputDataMap.put("condition",data);
		this.inputDataMap.put("pageNo",pageno);
		
	}
	
}
