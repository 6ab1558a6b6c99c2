/*
 * Copies requestID, tabID and objectName from the request into an ObjectViewData stored as
 * "condition". Each value is cast to String, so a missing key gives null and a non-String value
 * throws ClassCastException.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ObjectViewIData extends AbstractInput {

	@Override
	public void changeToInputData() {
		ObjectViewData data = new ObjectViewData();
		data.setActionCode((String) this.getRequestData().get("requestID"));
		data.setTabID((String) this.getRequestData().get("tabID"));
		data.setObjectName((String) this.getRequestData().get("objectName"));
		if (this.inputDataMap == null) {
			this.inputDataMap = new HashMap<String, Object>();
		}
		this.inputDataMap.put("condition", data);
	}

}
