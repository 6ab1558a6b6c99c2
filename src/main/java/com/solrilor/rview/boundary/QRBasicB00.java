/*
 * Abstract base for sessions that work on a named SQL query record. init reads the "condition"
 * data as NewMonitorData and creates the result holder, checkInput validates that data, and finish
 * publishes the result holder. checkInput needs init to have run first, because inputData starts
 * as null.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewMonitorData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public abstract class QRBasicB00 extends GeneralSession {
	protected NewMonitorData inputData = null;
	protected DefaultResult resultObject = null;
	
	@Override
	protected void init(int state) {
		super.init(state);
		inputData = (NewMonitorData) input.getInputDataMap().get("condition");
		resultObject = new DefaultResult();
	}
	
	/**
	 * Returns HTML paragraphs, one per problem, and an empty buffer means the input passed. A
	 * missing name and a bad SQL statement can both be reported in one call. Non-empty SQL is
	 * checked by running it on the user's registered connection and closing the result set without
	 * reading any rows.
	 */
	protected StringBuilder checkInput(){
		StringBuilder buf = new StringBuilder();
		String monName = inputData.getMonName();
		String sqlContent = inputData.getSqlContent();
		if(CommonUtils.isEmpty(monName)){
			buf.append("<p>The query record name has not been specified.</p>");			
		}
		if(CommonUtils.isEmpty(sqlContent)){
			buf.append("<p>The sql content for querying has not been specified.</p>");			
		}else{
			Statement stmt = null;
			try {
				Connection dbConnection = ConnectionRegistry.getConnection(input.getUserInformation());
				stmt = dbConnection.createStatement();
				ResultSet rs = stmt.executeQuery(sqlContent);
				rs.close();
				stmt.close();
			} catch (Throwable t) {
				// Any failure from getting the connection or running the statement becomes a
				// message containing the exception text instead of propagating.
				buf.append("<p>try to get a resultset with your sql statement, but exception happened:"+t.getLocalizedMessage()+"</p>");
			} finally {
				// The statement is closed again in finally so it is released when the query
				// throws. Errors from that close are ignored.
				if (stmt != null) {
					try {
						stmt.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return buf;
	}

	@Override
	protected void finish(int state) {
		result = resultObject;
		super.finish(state);
	}
}
