/*
 * Maps named request values onto a new NewOpData and files it under "condition" in inputDataMap,
 * creating the map if it is still null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class NewOpIData extends AbstractInput {

	public void changeToInputData() {
		NewOpData data = new NewOpData();
		data.setActionCode(getString("requestID"));
		data.setOpID(getString("opID"));
		data.setOpName(getString("opName"));
		data.setOpDescription(getString("opDescription"));
		// The three int fields get -1 as the getInt default, the same fallback the monitor and
		// report inputs use for catID.
		data.setFormID(this.getInt("formID", -1));
		data.setSqlContent(this.getString("sqlContent"));
		data.setOpTip(this.getString("opTip"));
		data.setCatID(this.getInt("catID", -1));
		data.setPageFlow(this.getInt("pageFlow", -1));
		if (this.inputDataMap == null) {
			this.inputDataMap = new HashMap<String, Object>();
		}
		this.inputDataMap.put("condition", data);
	}

}
