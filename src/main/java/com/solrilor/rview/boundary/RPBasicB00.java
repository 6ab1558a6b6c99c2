/*
 * Abstract base for report sessions. init creates the result holder and reads the "condition" data
 * as ReportData, checkInput validates the report name and detail, and finish publishes the result
 * holder. checkInput relies on init having set inputData.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ReportData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public abstract class RPBasicB00 extends GeneralSession {
	protected ReportData inputData = null;
	protected DefaultResult resultObject = null;
	
	@Override
	protected void init(int state) {
		super.init(state);
		resultObject = new DefaultResult();
		inputData = (ReportData) input.getInputDataMap().get("condition");
	}
	
	/**
	 * Returns one HTML paragraph per missing field, and an empty buffer means both the name and
	 * the detail are present.
	 */
	protected StringBuilder checkInput(){
		StringBuilder buf = new StringBuilder();
		String repName = inputData.getRepName();
		// The report type must be numeric text; otherwise the BigDecimal constructor throws here
		// before any message is collected.
		BigDecimal repType = new BigDecimal(inputData.getRepType());
		String repDetail = inputData.getRepDetail();
		input.getUserInformation().getUserID();
		input.getUserInformation().getUserProperty("connID");
		if(CommonUtils.isEmpty(repName)){
			buf.append("<p>The operation name has not been specified.</p>");			
		}
		if(CommonUtils.isEmpty(repDetail)){
			buf.append("<p>The sql content for querying has not been specified.</p>");			
		}
		return buf;
	}

	@Override
	protected void finish(int state) {
		result = resultObject;
		super.finish(state);
	}
}
