/*
 * Builds a FormData from request parameters and stores it under "condition", and stores the full
 * request data, wrapped in a RequestData, under "key_requestdata".
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class FormIData extends AbstractInput {

	@Override
	public void changeToInputData() {
		FormData conditionData = new FormData();
		
		// Each cast from getRequestData().get throws ClassCastException if the value under that
		// key is not a String; a null value passes the cast.
		conditionData.setActionCode((String) getRequestData().get("requestID"));
		conditionData.setFormID((String) getRequestData().get("formID"));
		conditionData.setFormName((String) getRequestData().get("formName"));
		conditionData.setLoadAction((String) getString("loadAction"));
		conditionData.setFormXML((String) getRequestData().get("formXML"));
		conditionData.setFormDescription((String) getRequestData().get("formDescription"));

		if (inputDataMap == null)
			inputDataMap = new HashMap<>();

		RequestData requestData = new RequestData();
		requestData.setMap(getRequestData());
		inputDataMap.put("key_requestdata", requestData);
		inputDataMap.put("condition",conditionData);
	}
}
