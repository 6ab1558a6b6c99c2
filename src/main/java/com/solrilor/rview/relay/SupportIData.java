/*
 * Copies five driver fields and the "requestID" action code from the request into a SupportData,
 * which is stored under "driverdata" rather than "condition".
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

/**
 * the driver info input data converter 
 * 
 */
public class SupportIData extends AbstractInput {
	
	public void changeToInputData(){
		SupportData data = new SupportData();
		// Request values are stored as given; a missing parameter leaves that field null.
		data.setActionCode((String)this.getRequestData().get("requestID"));  //set actionCode value
		//business start
		data.setDbID((String)this.getRequestData().get("dbID")); 
		data.setDbName((String)this.getRequestData().get("dbName")); 
		data.setUrlPattern((String)this.getRequestData().get("urlPattern")); 
		data.setWebSite((String)this.getRequestData().get("webSite")); 
		data.setDriverClass((String)this.getRequestData().get("driverClass")); 
		//business end
		if (this.inputDataMap ==null){
			this.inputDataMap = new HashMap();
		}
		// Replaces any earlier entry under that key.
		this.inputDataMap.put("driverdata",data);
	}
	
}
