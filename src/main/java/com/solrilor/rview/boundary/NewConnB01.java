/*
 * Tests a submitted connection and, only if the test passes, stores it and grants users access to
 * it. After the insert, the new connection's id is looked up by name and source. The admin user
 * and each listed allowed user then get a user-connection link, with the current user's id passed
 * as the third argument. The reply is a success text, or an error header followed by the test's
 * message.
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

public class NewConnB01 extends GeneralSession {
	/**
	 * The Logger instance
	 */
	private final static SimpleLogger logger = new SimpleLogger(NewConnB01.class);
	/**
	 * Connection form data from "condition", read by execute for testing and insertion.
	 */
	private ConnectionData connectionData = null;
	private DefaultResult resultData = null;

	@Override
	protected void init(int Len) {
		super.init(Len);
		resultData = new DefaultResult();
		connectionData = (ConnectionData) input.getInputDataMap().get("condition");
	}

	protected void execute() {
		logger.info("execute, begin");

		// Taken from the session; a non-numeric id fails before the connection is tested.
		BigDecimal userID = new BigDecimal(
			input.getUserInformation().getUserID());

		StringBuilder buf = new StringBuilder();
		// Null means the test passed; otherwise the message text is shown after the error header.
		String errorCodeMessage = ConnectionRegistry.testConnection(connectionData);
		if (errorCodeMessage == null) {
			ConnectionBusiness connIns = new ConnectionBusiness();
			connIns.setDatabaseConnection(databaseConnection);
			connIns.insertConnection(connectionData);

			UserConnectionBusiness userConnIns = new UserConnectionBusiness();
			userConnIns.setDatabaseConnection(databaseConnection);

			// The id is found by name and source after the insert, so that pair is relied on to
			// identify the new row.
			BigDecimal connID = connIns.getConnectionIdByName(
				connectionData.getConnName(), connectionData.getConnSource());
			UserBusiness userIns = new UserBusiness();
			userIns.setDatabaseConnection(databaseConnection);
			BigDecimal adminID = userIns.getUserId("admin");
			// Admin is linked to every new connection, whatever the allowed-user list says.
			userConnIns.insertConnectionUser(adminID, connID, userID);

			String users = connectionData.getAllowedUsers();
			if (users != null) {
				// For example "3,,-1,7" links users 3 and 7; empty entries and -1 are skipped, and
				// a non-numeric entry throws NumberFormatException, which nothing here catches.
				String[] userAry = users.split(",");
				for (int i = 0; i < userAry.length; i++) {
					if (CommonUtils.isEmpty(userAry[i]) || "-1".equals(userAry[i])) {
						continue;
					}
					BigDecimal allowUser = new BigDecimal(userAry[i]);
					userConnIns.insertConnectionUser(allowUser, connID, userID);
				}
			}
		}

		// A single null check picks the reply, so the insert and the message always agree.
		if (errorCodeMessage == null) {
			buf.append(Messages.getMessage("info.newconn.success"));
		} else {
			buf.append(Messages.getMessage("error.newconn.head"));
			buf.append(errorCodeMessage);
		}

		resultData.ajaxText(buf.toString());
		logger.info("execute, end");
	}

	@Override
	protected void finish(int Len) {
		result = resultData;
		super.finish(Len);
	}
}
