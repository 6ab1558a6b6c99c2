/*
 * Checks operation input with the inherited checkInput and replies with plain text. A non-empty
 * check result is sent after the "warn.confirmop.head" message. An empty one sends the success
 * message.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;

public class ConfirmOpB00 extends OPBasicB00{
	private static final SimpleLogger logger = new SimpleLogger(ConfirmOpB00.class);
	protected void execute(){
		logger.info("execute, begin");
		StringBuilder result = checkInput();
		// checkInput returns the collected problems. Empty text means the input passed.
		if(!CommonUtils.isEmpty(result.toString())){
			StringBuilder errorInfo = new StringBuilder(Messages.getMessage("warn.confirmop.head"));
			errorInfo.append(result);
			resultObject.ajaxText(errorInfo.toString());
			return;
		}
		resultObject.ajaxText(Messages.getMessage("info.confirmop.success"));
		logger.info("execute, end");
	}
}
