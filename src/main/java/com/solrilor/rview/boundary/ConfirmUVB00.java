/*
 * Checks input with the inherited checkInput from UVBasicB00 and replies with plain text. Any
 * non-empty problem text is sent after the "warn.confirmuv.head" message. Otherwise the
 * "info.confirmuv.success" message is sent.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;

public class ConfirmUVB00 extends UVBasicB00{
	private static final SimpleLogger logger = new SimpleLogger(ConfirmUVB00.class);
	protected void execute(){
		logger.info("execute, begin");
		StringBuilder result = super.checkInput();
		// Empty text from checkInput means the input passed.
		if(!CommonUtils.isEmpty(result.toString())){
			StringBuilder errorInfo = new StringBuilder(Messages.getMessage("warn.confirmuv.head"));
			errorInfo.append(result);
			resultObject.ajaxText(errorInfo.toString());
			logger.info("execute, end");
			return;
		}
		resultObject.ajaxText(Messages.getMessage("info.confirmuv.success"));
		logger.info("execute, end");
	}
}
