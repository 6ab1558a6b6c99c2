/*
 * Turns the request into two input objects and stores both in the inherited inputDataMap: a
 * StatementData with the request ID and SQL text under "condition", and a DownloadData with the
 * download type under "download".
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class DownloadtmpIData extends AbstractInput {

	@Override
	public void changeToInputData()
	{
		StatementData conditionData = new StatementData();
        conditionData.setActionCode((String) getRequestData().get("requestID"));
        conditionData.setSql((String) getRequestData().get("sqlContent"));
        
        DownloadData downloadData = new DownloadData();
        downloadData.setDownloadType((String) getRequestData().get("downloadType"));
 
		if (inputDataMap == null)
			inputDataMap = new HashMap<>();

		inputDataMap.put("condition", conditionData);       
        inputDataMap.put("download", downloadData);
	} 
}
