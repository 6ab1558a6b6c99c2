/*
 * Maps the report fields from the request onto a ReportData and stores it as "condition" in
 * inputDataMap.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ReportIData extends AbstractInput {

	@Override
	public void changeToInputData() {
		ReportData data = new ReportData();
		data.setActionCode((String) this.getRequestData().get("requestID"));
		data.setRepID((String) this.getRequestData().get("repID"));
		data.setRepName((String) this.getRequestData().get("repName"));
		data.setRepType((String) this.getRequestData().get("repType"));
		data.setRepDetail((String) this.getRequestData().get("repDetail"));
		// The description goes through getString while the other String fields use a direct cast;
		// formID and catID pass -1 as the getInt default.
		data.setRepDescription(this.getString("repDescription"));
		data.setFormID(this.getInt("formID", -1));
		data.setCatID(this.getInt("catID", -1));
				
		if (this.inputDataMap == null)
			this.inputDataMap = new HashMap<String, Object>();
		this.inputDataMap.put("condition", data);
	}

}
