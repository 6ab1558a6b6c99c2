/*
 * Builds the reply with four entries, "conntype", "connsource", "initconn" and "userlist", each
 * from a business helper or a fixed default record. Nothing is read from the request.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ConnectionData;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.DataListBusiness;
import rview.UserBusiness;

/**
 * Prepares the initial data for the new connection form.
 */
public class NewConnB00 extends GeneralSession {
	/**
	 * The Logger instance
	 */
	private final static SimpleLogger logger = new SimpleLogger(NewConnB00.class);
	/**
	 * Created in init, filled in execute and handed over in finish.
	 */
	private DefaultResult resultData = null;

	@Override
	protected void init(int Len) {
		super.init(Len);
		resultData = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");

		DataListBusiness dataLstIns = new DataListBusiness();
		dataLstIns.setDatabaseConnection(databaseConnection);
		// The type options come from a static call; the source options need the application
		// database connection.
		resultData.putResultDataMap("conntype", DataListBusiness.getDatabaseOptions());
		resultData.putResultDataMap("connsource", dataLstIns.getDbOptions(-1));

		// Defaults: a name, a JDBC URL template whose host, port and database are placeholders,
		// and an access user name. Other fields keep ConnectionData's defaults.
		ConnectionData conn = new ConnectionData();
		conn.setConnName("Untitled Connection");
		conn.setDburl("jdbc:mysql://<host>:<port3306>/<database>");
		conn.setConnAccessUserName("root");
		resultData.putResultDataMap("initconn", conn);

		UserBusiness userListIns = new UserBusiness();
		userListIns.setDatabaseConnection(databaseConnection);
		resultData.putResultDataMap("userlist", userListIns.getUserList());

		logger.info("execute, end");
	}

	@Override
	protected void finish(int Len) {
		result = resultData;
		super.finish(Len);
	}
}
