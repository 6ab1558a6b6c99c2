/*
 * Checks query input with the inherited checkInput and replies with plain text. Any non-empty
 * problem text is sent after the "warn.confirmqr.head" message. Otherwise the
 * "info.confirmqr.success" message is sent.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;

public class ConfirmQRB00 extends QRBasicB00{
	private static final SimpleLogger logger = new SimpleLogger(ConfirmQRB00.class);
	protected void execute(){
		logger.info("execute, begin");
		StringBuilder result = super.checkInput();
		// Empty text from checkInput means the input passed.
		if(!CommonUtils.isEmpty(result.toString())){
			StringBuilder errorInfo = new StringBuilder(Messages.getMessage("warn.confirmqr.head"));
			errorInfo.append(result);
			resultObject.ajaxText(errorInfo.toString());
			logger.info("execute, end");
			return;
		}
		resultObject.ajaxText(Messages.getMessage("info.confirmqr.success"));
		logger.info("execute, end");
	}
}
