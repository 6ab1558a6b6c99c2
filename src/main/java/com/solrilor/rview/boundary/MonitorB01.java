/*
 * Shows the stored snapshots of one monitor without running its query. After checking that the
 * monitor belongs to the session's connID, it lists every saved snapshot with its timestamp and
 * its text passed through CommonUtils.reviewMonitorResult. The monitor id and name go back under
 * "condition", and any failure becomes an error message, with the request data sent back.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ExceptionData;
import com.solrilor.rview.relay.MonitorIndexData;
import com.solrilor.rview.relay.MonitorResultData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.MonitorResult;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.MonitorDataBusiness;

public class MonitorB01 extends GeneralSession {
	/**
	 * The Logger instance
	 */
	private final static SimpleLogger logger = new SimpleLogger(MonitorB01.class);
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
		try {
			// Parsed inside the try block, so a non-numeric id ends up as an error message instead
			// of escaping execute.
			BigDecimal monID = new BigDecimal(indexData.getMonID());
			BigDecimal connID = (BigDecimal) input.getUserInformation()
					.getUserProperty("connID");

			MonitorBusiness monIns = new MonitorBusiness();
			monIns.setDatabaseConnection(databaseConnection);
			MonitorData monRec = monIns.findMonitor(connID, monID);
			// A missing monitor is reported with the deleted-record message, and no snapshot is
			// read.
			if (monRec == null) {
				throw new Exception(Messages.getMessage(
						"error.queryrecord.delete", monID));
			}

			MonitorDataBusiness monDataIns = new MonitorDataBusiness();
			monDataIns.setDatabaseConnection(databaseConnection);

			RemoteDataList resultList = new RemoteDataList();
			MonitorResult[] monDataRec = monDataIns.findMonitorData(monID);
			// A null or empty result still puts an empty "monitorresult" list into the reply.
			if (monDataRec != null && monDataRec.length > 0) {
				for (int i = 0; i < monDataRec.length; i++) {
					MonitorResultData data = new MonitorResultData();

					// A null timestamp throws here, and the catch reports it.
					data.setTimeDate(monDataRec[i].getTimestamp().toString());
					data.setData(CommonUtils.reviewMonitorResult(monDataRec[i].getText()));
					resultList.addRemoteData(data);
				}
			}
			resultData.putResultDataMap("monitorresult", resultList);

			// The local variable shadows the field, so the catch block still sends back the
			// original request.
			MonitorIndexData indexData = new MonitorIndexData();
			indexData.setMonID(monID.toString());
			indexData.setMonName(monRec.getName());
			resultData.putResultDataMap("condition", indexData);
		} catch (Throwable t) {
			logger.errorException(t);
			// The error goes out twice: as "commonmsg" data with a fixed code, and as an entry in
			// the message list.
			ExceptionData data = new ExceptionData();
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
