/*
 * Saves edits to a report definition. execute validates through the inherited checkInput and
 * replies with the warning header plus messages if any check fails. Otherwise it converts the ID
 * and type to BigDecimal and writes all fields through updateReport with the current "connID" and
 * user ID. It then replies with a success message naming the report.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.ReportBusiness;

/**
 * 修改图表定义信息, 写入数据库
 */
public class EditReportB01 extends RPBasicB00 {
	private static final SimpleLogger logger = new SimpleLogger(EditReportB01.class);
		
	protected void execute() {
		logger.info("execute, begin");
		
		StringBuilder message = checkInput();
		
		if(!CommonUtils.isEmpty(message.toString())) {
			StringBuilder error = new StringBuilder(Messages.getMessage("warn.editrp.head"));
			error.append(message);
			resultObject.ajaxText(error.toString());
			return;
		}
		
		BigDecimal rep_id = new BigDecimal(inputData.getRepID());
		String rep_name = inputData.getRepName();	
		String rep_description = inputData.getRepDescription();	
		int form_key  = inputData.getFormID();
		// The type arrives as a string, so a non-numeric value throws here, after validation has
		// passed.
		BigDecimal rep_type = new BigDecimal(inputData.getRepType());
		int category = inputData.getCatID();
		
		String rep_detail = inputData.getRepDetail();
		
		BigDecimal connId = (BigDecimal)input.getUserInformation().getUserProperty("connID");
		
		String userid = input.getUserInformation().getUserID();
		
		ReportBusiness rd = new ReportBusiness();
		rd.setDatabaseConnection(databaseConnection);
		rd.updateReport(rep_id, connId, rep_name, rep_type, rep_description, form_key, category, rep_detail, new BigDecimal(userid));
		
		// message is empty here, so the reply is only the success text.
		message.append(Messages.getMessage("info.editrp.success", rep_name));
		resultObject.ajaxText(message.toString());
		
		logger.info("execute, end");
	}
}
