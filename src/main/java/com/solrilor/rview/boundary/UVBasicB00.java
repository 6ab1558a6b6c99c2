/*
 * Abstract base for user-view sessions: init reads the NewUserViewData request from the
 * "condition" input entry and creates resultObject, and finish hands resultObject to the
 * superclass. checkInput gathers one HTML paragraph per missing required field.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewUserViewData;
import com.solrilor.rview.utils.CommonUtils;

import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public abstract class UVBasicB00 extends GeneralSession {
	protected NewUserViewData inputData = null;

	protected DefaultResult resultObject = null;

	@Override
    protected void init(int pFunctionCode) {
		super.init(pFunctionCode);
		inputData = (NewUserViewData)input.getInputDataMap().get("condition");
		resultObject = new DefaultResult();
	}

	/**
	 * Returns an empty builder when the view name and SQL content are both present, so callers
	 * test its length; each missing field adds its own paragraph.
	 */
	protected StringBuilder checkInput() {
		StringBuilder errorMsg = new StringBuilder();

		String viewName = inputData.getViewName();
		inputData.getFormID();
		String sqlContent = inputData.getSqlContent();
		inputData.getCatID();
		input.getUserInformation().getUserProperty("connID");

		if (CommonUtils.isEmpty(viewName)) {
			errorMsg.append("<p>The view name has not been specified.</p>");
		}

		if (CommonUtils.isEmpty(sqlContent)) {
			errorMsg.append("<p>The sql content for querying has not been specified.</p>");
		}

		return errorMsg;
	}

	@Override
    protected void finish(int pFunctionCode) {
		super.result = resultObject;
		super.finish(pFunctionCode);
	}
}
