package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewOpData;
import com.solrilor.rview.utils.CommonUtils;

import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * Base session for operations, holding the operation input data and the result object.
 */
public abstract class OPBasicB00 extends GeneralSession {

	/**
	 * Set in init from the request's "condition" entry. checkInput reads it directly, so it must
	 * be present before checkInput is called.
	 */
	protected NewOpData inputData = null;
	protected DefaultResult resultObject = null;

	@Override
	protected void init(int id) {
		super.init(id);
		resultObject = new DefaultResult();
		inputData = (NewOpData) input.getInputDataMap().get("condition");
	}

	/**
	 * Checks whether required fields in the input data object is filled.
	 * 
	 * @return A string builder object contains error messages, or a string
	 *         builder object whose length is zero if there is no error.
	 */
	protected StringBuilder checkInput() {
		String opName = inputData.getOpName();
		String sqlContent = inputData.getSqlContent();

		StringBuilder builder = new StringBuilder();
		if (CommonUtils.isEmpty(opName)) {
			builder.append("<p>The operation name has not been specified.</p>");
		}
		if (CommonUtils.isEmpty(sqlContent)) {
			builder.append("<p>The sql content for querying has not been specified.</p>");
		}
		return builder;
	}

	@Override
	protected void finish(int id) {
		// Must be assigned before super.finish so the framework returns this result.
		result = resultObject;
		super.finish(id);
	}

}
