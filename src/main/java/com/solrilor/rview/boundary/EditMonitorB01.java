/*
 * Saves edits to a monitor. execute runs the inherited checkInput; any message it returns is
 * prefixed with a warning header and sent back without writing. Otherwise the inherited inputData
 * fields are written through updateMonitor for the current "connID" connection and user. A success
 * message naming the monitor is returned as text.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.MonitorBusiness;

/**
 * 修改监控信息.
 */
public class EditMonitorB01 extends QRBasicB00 {
	private static final SimpleLogger logger = new SimpleLogger(EditMonitorB01.class);
	
	protected void execute() {
		logger.info("execute, begin");
		
		StringBuilder message = checkInput();
		
		// A non-empty message means at least one check failed.
		if(!CommonUtils.isEmpty(message.toString())) {
			StringBuilder error = new StringBuilder(Messages.getMessage("warn.editqr.head"));
			error.append(message);
			
			resultObject.ajaxText(error.toString());
			return;
		}
		
		BigDecimal mon_id = new BigDecimal(inputData.getMonID());	
		String mon_name = inputData.getMonName();
		String mon_description = inputData.getMonDescription();
		String sql_content = inputData.getSqlContent();
		String mon_type = inputData.getMonType();	
		int category = inputData.getCatID();
		
		BigDecimal connId = (BigDecimal)input.getUserInformation().getUserProperty("connID");
		String userid = input.getUserInformation().getUserID();
		
		MonitorBusiness mb = new MonitorBusiness();
		mb.setDatabaseConnection(databaseConnection);
		mb.updateMonitor(mon_id, connId, new BigDecimal(mon_type), mon_name, mon_description, category, sql_content, new BigDecimal(userid));
		
		// message is empty at this point, so the reply holds only the success text.
		message.append(Messages.getMessage("info.editqr.success", mon_name));
		
		resultObject.ajaxText(message.toString());
		
		logger.info("execute, end");
	}
}
