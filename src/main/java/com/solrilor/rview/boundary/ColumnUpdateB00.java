/*
 * Applies a single-cell edit to a view's row: it builds an UPDATE that sets one column of the
 * named view, finds the row by its key columns, and replies with a small XML document that reports
 * the outcome. init reads the "condition" input into updateData and creates the result. execute
 * runs the statement on the user's registered connection and stores the XML reply through ajaxXml.
 * finish then hands that result to the base session, so the three steps must run in that order.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ColumnUpdateData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ViewSettings;

public class ColumnUpdateB00 extends GeneralSession{
	private static final SimpleLogger logger = new SimpleLogger(ColumnUpdateB00.class);
	private ColumnUpdateData updateData = null;
	private DefaultResult result = null;
	@Override
	protected void init(int flowno){
		super.init(flowno);
		result = new DefaultResult();
		updateData = (ColumnUpdateData) input.getInputDataMap().get("condition");
	}
	
	protected void execute(){
		logger.info("execute, begin");
		
		String viewName = updateData.getViewName();
		String msgType = "0";
		// columnNo is 1-based. It is parsed before the try block, so a non-numeric value throws
		// here instead of producing the XML error reply.
		int columnIndex = Integer.parseInt(updateData.getColumnNo());
		String newValue = updateData.getNewValue();
		String oldValue = updateData.getOldValue();
		ViewSettings viewSettings = new ViewSettings();
		viewSettings.setDatabaseConnection(databaseConnection);
		
		String[] pkColumnNames = updateData.getPkColumnNames();
		String[] pkColumnValues = updateData.getPkColumnValues();
		
		HashMap<String,String> formatOption = new HashMap<String,String>();
		CommonUtils.setFormatOption(viewSettings,formatOption);
		
		boolean updateOK = false;
		int columnCount = 0;
		try {
			Connection conn = ConnectionRegistry.getConnection(
					input.getUserInformation());
			// Element 0 of the metadata lists is used as the view's column names, in column order.
			List<?>[] viewMetadata = ConnectionRegistry.getMetadataLists(
					conn, viewName, input.getUserInformation());
			
			StringBuilder builder = null;
			builder = new StringBuilder("UPDATE ");
			builder.append(CommonUtils.renewViewName(viewName));
			builder.append(" SET ");
			// The 1-based column number maps to list index N-1. For example, columnNo "3" sets the
			// column named at viewMetadata[0].get(2).
			builder.append((String)viewMetadata[0].get(columnIndex-1)+" = ? ");
			builder.append(" WHERE ");
			for(int i=0; i<pkColumnNames.length; i++){
				// A key column name is only written into the SQL if the view's column list
				// contains it. Otherwise the exception lands in the catch below and becomes an
				// error reply.
				if(!viewMetadata[0].contains(pkColumnNames[i])){
					throw new IllegalArgumentException("Unknown key column");
				}
				// In SQL, "= ?" never matches NULL, so null-marked keys become IS NULL with no
				// placeholder. Keys (id, code) with values ("7", null marker) give "WHERE id = ?
				// AND code IS NULL".
				if(CommonUtils.isSqlNull(pkColumnValues[i])){
					builder.append(" " + pkColumnNames[i] + " IS NULL");
				}else{
					builder.append(" " + pkColumnNames[i] + " = ?");
				}
				if(i != pkColumnNames.length-1){
					//If the current column is not the last column.
					builder.append(" AND");
				}
			}
			logger.debug("UDATE Statement : " + builder.toString());
			
			PreparedStatement updateStatement = conn.prepareStatement(builder.toString());
			try {
			updateStatement.setObject(1, newValue);
			logger.debug("setOject === " + newValue);
			// Placeholder 1 holds the new value, so key values start at 2. Null keys are skipped,
			// which keeps each bind index in step with the "?" marks written above.
			int pkColumnIndex = 2;
			for(int i=0; i<pkColumnNames.length; i++){
				if(!CommonUtils.isSqlNull(pkColumnValues[i])){
					updateStatement.setObject(pkColumnIndex++, 
							pkColumnValues[i]);
					logger.debug("setObject === " + pkColumnValues[i]);
				}
			}
			// Any count of at least one row is success. Zero means no row matched the key values.
			updateOK = 
				updateStatement.executeUpdate() >= 1 ? true : false;
			} finally {
				updateStatement.close();
			}
		} catch (Throwable ex) {
			logger.errorException(ex);
			StringBuilder resultXML = new StringBuilder();
			msgType = "1";
			resultXML.append(
					"<d>" +
					"<msgtype>" + msgType + "</msgtype>" +	//Error Message Type
					"<message>" + ex.getLocalizedMessage() + "</message>" +	//The message body
					"<oldvalue>" + CommonUtils.encodeHTML(oldValue) + "</oldvalue>" +//Old Value
					"<newvalue>" + CommonUtils.encodeHTML(newValue) + "</newvalue>" + //New Value
					"</d>");
			
			result.ajaxXml(resultXML.toString());
			logger.info("execute, end with exception.");
			return;
		}
		
		
		StringBuilder resultXML = new StringBuilder();
		// msgtype 0 reports success. msgtype 1 in the else branch reports that no row matched.
		if(true==updateOK){
			msgType = "0";
			resultXML.append(
					"<d>" +
					"<msgtype>" + msgType + "</msgtype>" +	//Status Message Type
					"<message>Column has been updated!</message>" +	//The message body
					"<oldvalue>" + CommonUtils.encodeHTML(oldValue) + "</oldvalue>" +//Old Value
					"<newvalue>" + CommonUtils.encodeHTML(newValue) + "</newvalue>" + //New Value
					"</d>");
		}else{
			msgType = "1";
			resultXML.append(
					"<d>" +
					"<msgtype>" + msgType + "</msgtype>" +	//Error Message Type
					"<message>Data can not found!</message>" +	//The message body
					"<oldvalue>" + CommonUtils.encodeHTML(oldValue) + "</oldvalue>" +//Old Value
					"<newvalue>" + CommonUtils.encodeHTML(newValue) + "</newvalue>" + //New Value
					"</d>");
		}
		result.ajaxXml(resultXML.toString());
		logger.info("execute, end.");
	
	}
	@Override
	protected void finish(int flowno){
		// Publishes the XML result built in execute to the base session.
		super.result = result;
		super.finish(flowno);
	}
}
