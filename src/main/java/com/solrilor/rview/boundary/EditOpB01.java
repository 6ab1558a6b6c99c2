/*
 * Saves edits to an operation. execute validates through the inherited checkInput and replies with
 * the warning header plus messages when any check fails. Otherwise it passes the inherited
 * inputData fields, the current "connID" and the user ID to updateOperation. It then replies with
 * a success message naming the operation.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.OperationLogBusiness;

/**
 *修改操作信息, 写入数据库.
 */
public class EditOpB01 extends OPBasicB00 {
	private static final SimpleLogger logger = new SimpleLogger(EditOpB01.class);
	
	protected void execute() {
		logger.info("execute, begin");
		
		StringBuilder message = checkInput();
		
		// Nothing is written unless checkInput returned no text.
		if(!CommonUtils.isEmpty(message.toString())) {
			StringBuilder error = new StringBuilder(Messages.getMessage("warn.editop.head"));
			error.append(message);
			resultObject.ajaxText(error.toString());
			logger.info("execute, end with error");
			return;
		}
		
		BigDecimal op_id = new BigDecimal(inputData.getOpID());
		String op_name = inputData.getOpName();	
		String op_description = inputData.getOpDescription();	
		int form_key  = inputData.getFormID();
		int page_flow = inputData.getPageFlow();
		int category = inputData.getCatID();
		String sql_content = inputData.getSqlContent();
		String tip_description = inputData.getOpTip();

		BigDecimal connId = (BigDecimal)input.getUserInformation().getUserProperty("connID");
	
		String userid = input.getUserInformation().getUserID();
		
		OperationLogBusiness oa = new OperationLogBusiness();
		oa.setDatabaseConnection(databaseConnection);
		// The third argument is fixed at 2 for every update, whatever the submitted data contains.
		oa.updateOperation(op_id, connId, new BigDecimal(2), op_name, op_description, form_key, page_flow, category, sql_content, tip_description, new BigDecimal(userid));
	
		// message is still empty here, so the reply is only the success text.
		message.append(Messages.getMessage("info.editop.success", op_name));
		resultObject.ajaxText(message.toString());
		
		logger.info("execute, end");
	}
}
