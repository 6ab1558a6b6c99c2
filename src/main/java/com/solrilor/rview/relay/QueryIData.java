/*
 * Casts requestID, qbID, qbName, qbDescription and qbContent from the request map to String and
 * stores the resulting QueryData as "condition" in inputDataMap, creating that map if it is null.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class QueryIData extends AbstractInput {

	@Override
	public void changeToInputData() {
		QueryData data = new QueryData();
		data.setActionCode((String) this.getRequestData().get("requestID"));
		data.setQbID((String) this.getRequestData().get("qbID"));
		data.setQbName((String) this.getRequestData().get("qbName"));
		data.setQbDescription((String) this.getRequestData().get("qbDescription"));
		data.setQbContent((String) this.getRequestData().get("qbContent"));
		if (this.inputDataMap == null)
			this.inputDataMap = new HashMap<String, Object>();
		this.inputDataMap.put("condition", data);
	}

}
