/*
 * Saves edits to a database connection, rebuilds its user links and replies with a plain text
 * message. execute first tests the submitted settings; if the test fails, it returns a warning
 * plus the test error and writes nothing. If the test passes, it updates the connection, deletes
 * every user link for it, and re-adds "admin". It then adds each ID in the comma-separated
 * allowed-users string.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ConnectionData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ConnectionBusiness;
import rview.UserBusiness;
import rview.UserConnectionBusiness;

/**
 * 修改链接.
 * B01
 */
public class EditConnB01 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(EditConnB01.class);
	private ConnectionData connectionData = null;
	private DefaultResult resultData = null;
	
	@Override
	protected void init(int serverId) {
		super.init(serverId);
		resultData = new DefaultResult();
		connectionData = (ConnectionData)input.getInputDataMap().get("condition");
	}
	
	protected void execute() {
		logger.info("execute, begin");
		
		BigDecimal creater = new BigDecimal(input.getUserInformation().getUserID());;
		
		StringBuilder message = new StringBuilder();
		
		//检查连接是否可用
		String errorMsg = ConnectionRegistry.testConnection(connectionData);
		
		if(errorMsg != null) {
			message.append(Messages.getMessage("warn.editconn.check"));
			message.append(errorMsg);
		} else {
			ConnectionBusiness conn = new ConnectionBusiness();
			conn.setDatabaseConnection(databaseConnection);
			conn.updateConnection(connectionData, new BigDecimal(input.getUserInformation().getUserID()));
			
			//seperate allowed users.
			UserConnectionBusiness ucb = new UserConnectionBusiness();
			ucb.setDatabaseConnection(databaseConnection);

			BigDecimal conn_id = new BigDecimal(connectionData.getConnID());
			//delete all of the relations between user and the connection.
			ucb.deleteByConnection(conn_id);
			
			String allowed = connectionData.getAllowedUsers();
			
			//init insert admin connection right.
			UserBusiness ub = new UserBusiness();
			ub.setDatabaseConnection(databaseConnection);

			ucb.insertConnectionUser(ub.getUserId("admin"), conn_id, creater);
			// Example: "3,,-1,5" inserts users 3 and 5, skipping the empty entry and "-1". An
			// entry that is not a number makes new BigDecimal throw.
			String[] allows = allowed.split(",");
			for(int i = 0; i < allows.length; i ++) {
				if(!CommonUtils.isEmpty(allows[i]) && !"-1".equals(allows[i])) 
					ucb.insertConnectionUser(new BigDecimal(allows[i]), conn_id, creater);
			}
			
			message.append(Messages.getMessage("info.editconn.success"));
		}
		
		resultData.ajaxText(message.toString());
		
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int serverId) {
		result = resultData;
		super.finish(serverId);
	}
}
