/*
 * Turns the raw request map into a NewMonitorData and stores it under the "condition" key of
 * inputDataMap, creating the map if it is still null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class NewMonitorIData extends AbstractInput {

	public void changeToInputData() {
		NewMonitorData data = new NewMonitorData();
		// A direct cast passes a missing key through as null but throws ClassCastException if the
		// value is not a String; description and type go through getString instead, with "-1"
		// passed as the monType default.
		data.setActionCode((String)this.getRequestData().get("requestID"));
		data.setMonID((String)this.getRequestData().get("monID"));
		data.setMonName((String)this.getRequestData().get("monName"));
		data.setMonDescription(this.getString("monDescription"));
		data.setSqlContent((String)this.getRequestData().get("sqlContent"));
		data.setMonType(this.getString("monType", "-1"));
		data.setCatID(this.getInt("catID", -1));
		if (this.inputDataMap == null)
			this.inputDataMap = new HashMap<String, Object>();
		this.inputDataMap.put("condition", data);
		
	}

}
