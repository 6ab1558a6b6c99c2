/*
 * Runs one stored monitor query on the user's target database, saves the output as a new snapshot,
 * trims the stored snapshots to the monitor's limit, and returns all that remain. The monitor is
 * looked up by the session's connID and the requested monID. Its rows are serialised into tagged
 * text, and MonitorDataBusiness stores and lists the snapshots on the application database.
 * Failures after the id is parsed are caught and reported as a message, with the request data sent
 * back.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ExceptionData;
import com.solrilor.rview.relay.MonitorIndexData;
import com.solrilor.rview.relay.MonitorResultData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.MonitorResult;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.MonitorDataBusiness;

public class MonitorB00 extends GeneralSession {
	/**
	 * The Logger instance
	 */
	private final static SimpleLogger logger = new SimpleLogger(MonitorB00.class);

	/**
	 * Request data; the catch block sends it back when execute fails.
	 */
	private MonitorIndexData indexData = null;
	private DefaultResult resultData = null;

	@Override
	protected void init(int Len) {
		super.init(Len);
		indexData = (MonitorIndexData) input.getInputDataMap().get(
				"condition");
		resultData = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");
		// Parsed outside the try block, so a non-numeric id is not turned into an error message.
		BigDecimal monID = new BigDecimal(indexData.getMonID());
		try {
			BigDecimal connID = (BigDecimal) input.getUserInformation()
					.getUserProperty("connID");
			Connection conn = ConnectionRegistry.getConnection(input
					.getUserInformation());

			MonitorBusiness monIns = new MonitorBusiness();
			monIns.setDatabaseConnection(databaseConnection);
			// The lookup is limited to monitors of the connection chosen at login; a null result
			// is reported as a deleted record.
			MonitorData monRec = monIns.findMonitor(connID, monID);
			if (monRec == null) {
				throw new Exception(Messages.getMessage(
						"error.queryrecord.delete", monID));
			}

			// The monitor's stored SQL runs unchanged on the user's target connection.
			PreparedStatement ps = conn.prepareStatement(monRec.getSql());
			StringBuilder buf = new StringBuilder();
			try {
			int colLen = ps.getMetaData().getColumnCount();
			ResultSet rs = ps.executeQuery();
			// Column names and then values are each followed by "</no>", with no separator between
			// rows. For example, columns A and B with rows (1,2) and (3,4) give
			// "<column>A</no>B</no></column><data>1</no>2</no>3</no>4</no></data>".
			buf.append("<column>");
			for (int i = 0; i < colLen; i++) {
				buf.append(ps.getMetaData().getColumnName(i + 1));
				buf.append("</no>");
			}
			buf.append("</column>");
			buf.append("<data>");

			while (rs.next()) {

				for (int i = 0; i < colLen; i++) {

					// A SQL NULL is appended as the text "null".
					buf.append(rs.getString(i + 1));
					buf.append("</no>");
				}
			}
			buf.append("</data>");
			} finally {
				// Closing in finally releases the statement even when the query fails.
				ps.close();
			}

			MonitorDataBusiness monDataIns = new MonitorDataBusiness();
			monDataIns.setDatabaseConnection(databaseConnection);
			// The new snapshot is stored before trimming, so it counts toward the limit.
			monDataIns.insertMonitorData(monID, buf.toString());

			// The monitor type value serves as the number of snapshots to keep.
			int maxCount = monRec.getMonitorType().intValue();
			MonitorResult[] monDataRec = monDataIns.findMonitorData(monID);
			if (monDataRec.length > maxCount) {
				// Deletes the last length - maxCount entries in the order findMonitorData returns
				// them, by timestamp; with 7 stored and a limit of 5, entries 6 and 5 go.
				for (int i = 0; i < monDataRec.length - maxCount; i++) {
					monDataIns.deleteMonitorData(monID,
							monDataRec[monDataRec.length - i - 1].getTimestamp());
				}
			}

			RemoteDataList resultList = new RemoteDataList();
			// Reloaded after trimming so the reply matches what remains stored.
			monDataRec = monDataIns.findMonitorData(monID);
			if (monDataRec != null && monDataRec.length > 0) {
				for (int i = 0; i < monDataRec.length; i++) {
					MonitorResultData data = new MonitorResultData();

					data.setTimeDate(monDataRec[i].getTimestamp().toString());
					data.setData(CommonUtils.reviewMonitorResult(monDataRec[i].getText()));
					resultList.addRemoteData(data);
				}
			}
			resultData.putResultDataMap("monitorresult", resultList);

			// The local variable shadows the field; the catch block still sees the field, which
			// holds the request data.
			MonitorIndexData indexData = new MonitorIndexData();
			indexData.setMonID(monID.toString());
			indexData.setMonName(monRec.getName());
			resultData.putResultDataMap("condition", indexData);
		} catch (Throwable t) {
			logger.errorException(t);
			ExceptionData data = new ExceptionData();
			// Fixed error code; the message text comes from the exception.
			data.setErrorCode("20001");
			data.setErrorMessage(t.getLocalizedMessage());
			resultData.putResultDataMap("commonmsg", data);
			DefaultMessageData messageData = new DefaultMessageData(
					"JIN3COM001", t.getLocalizedMessage());
			resultData.addMessageDataList(messageData);
			resultData.addResultDataList(indexData);
		}

		logger.info("execute, end");
	}

	@Override
	protected void finish(int Len) {
		result = resultData;
		super.finish(Len);
	}

}
