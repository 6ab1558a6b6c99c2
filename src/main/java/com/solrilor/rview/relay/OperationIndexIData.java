/*
 * Builds an OperationIndexData as "condition"; for any action code except "selectop" the whole
 * request map also goes, wrapped in a RequestData, under "key_requestdata".
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class OperationIndexIData extends AbstractInput {

	@Override
	public void changeToInputData() {
		OperationIndexData data = new OperationIndexData();
		data.setActionCode((String) this.getRequestData().get("requestID"));
		data.setOpID((String) this.getRequestData().get("opID"));
		data.setOpName((String) this.getRequestData().get("opName"));
		int rowNo;
		// A result of -1 skips setRowNo, so a request whose rowNo really is -1 ends up the same as
		// an absent one, with the field at 0.
		if ((rowNo = super.getInt("rowNo", -1)) != -1)
			data.setRowNo(rowNo);

		if (this.inputDataMap == null)
			this.inputDataMap = new HashMap<String, Object>();
		this.inputDataMap.put("condition", data);

		// Calling equalsIgnoreCase on the literal keeps a null action code from throwing; null
		// does not match, so the request map is attached in that case too.
		if (!"selectop".equalsIgnoreCase(data.getActionCode())) {
			RequestData rData = new RequestData();
			rData.setMap(this.getRequestData());
			this.inputDataMap.put("key_requestdata",
					rData);
		}

	}

}
