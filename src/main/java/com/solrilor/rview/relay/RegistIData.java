/*
 * Copies the name, company and key from the request into a RegistData stored as "condition";
 * remainTimes is not read, so it stays 0.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class RegistIData extends AbstractInput {

	@Override
	public void changeToInputData() {
		RegistData data = new RegistData();
		data.setActionCode((String) this.getRequestData().get("requestID"));
		data.setRegistName((String) this.getRequestData().get("registName"));
		data.setRegistCompany((String) this.getRequestData().get("registCompany"));
		// The request key is spelled "licenseKey", while the setter it feeds is named
		// setLicenceKey.
		data.setLicenceKey((String) this.getRequestData().get("licenseKey"));
		if (this.inputDataMap == null)
			this.inputDataMap = new HashMap<String, Object>();
		this.inputDataMap.put("condition", data);
	}

}
