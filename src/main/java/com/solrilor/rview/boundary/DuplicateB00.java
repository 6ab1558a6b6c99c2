/*
 * Duplicates one saved item for the current connection and returns the refreshed list of that
 * kind. The "condition" input names the kind through its action name and the source id through its
 * first parameter; the matching branch loads the source, inserts a copy named "Copy of " plus the
 * original name with the current user's id, then reloads every item of that kind for the user's
 * connection id and stores it under its list key. If anything fails, the result falls back to the
 * one the previous request produced.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.relay.MonitorListData;
import com.solrilor.rview.relay.OpListData;
import com.solrilor.rview.relay.ReportListData;
import com.solrilor.rview.relay.UserViewListData;
import com.solrilor.rview.utils.Constants;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AbstractInput;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.OperationLogBusiness;
import rview.OperationEntity;
import rview.ViewEntity;
import rview.ReportBusiness;
import rview.ReportInfo;
import rview.ConnectionBusiness;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.ViewBusiness;
import rview.UserBusiness;

public class DuplicateB00 extends GeneralSession {
	private static final SimpleLogger log = new SimpleLogger(
			DuplicateB00.class);
	private CommonData commonData = null;
	private DefaultResult defaultResult = null;
	/**
	 * Result of the previous request, taken from the input in init; used only as the fallback when
	 * execute fails.
	 */
	private DefaultResult previousResult = null;

	protected void init(int tag) {
		super.init(tag);
		this.commonData = (CommonData) this.input
				.getInputDataMap().get("condition");
		defaultResult = new DefaultResult();
		
		previousResult = (DefaultResult) ((AbstractInput) this.input).getLastResult();
	}

	protected void execute() {
		log.info("execute, begin");

		// Matched case-insensitively against userview, operation, queryrecord and chartreport; any
		// other name adds nothing, so finish publishes an empty result.
		String actionName = this.commonData.getActionName();

		try {
			String paramID = this.commonData.getParam1();
			BigDecimal connID = (BigDecimal) input.getUserInformation().getUserProperty("connID");
			BigDecimal userID = new BigDecimal(input.getUserInformation().getUserID());
			// paramID must be numeric; a value such as "abc" throws NumberFormatException here and
			// ends in the catch block with the previous result.
			BigDecimal paramIDB = new BigDecimal(paramID);
						
			// Shared by all branches to turn creator ids into display names for the list rows.
			UserBusiness userBiz = new UserBusiness();
			userBiz.setDatabaseConnection(databaseConnection);
			
			
			if ("userview".equalsIgnoreCase(actionName)) {
				ViewBusiness viewBiz = new ViewBusiness();
				viewBiz.setDatabaseConnection(databaseConnection);	
				
				// The copy repeats the source's fields except the name, which gains the "Copy of "
				// prefix, and the user argument, which is the current user's id.
				ViewEntity view = viewBiz.findByViewAndConnection(null, paramIDB);
				viewBiz.insert(view.getConnId(), view.getViewType(), "Copy of " + view.getViewName(), view.getSqlContent(), 
						userID, view.getViewDescription(), view.getFormId(), view.getCategoryId());
				
				//userview list update;
				ConnectionBusiness connBiz = new ConnectionBusiness();
				connBiz.setDatabaseConnection(databaseConnection);
				// The list is rebuilt from storage after the insert, so it already contains the
				// new copy; a null array yields an empty list rather than an error.
				ViewEntity[] userViews = viewBiz.findByConnection(connID);				
				
				RemoteDataList userViewList = new RemoteDataList();
				if (userViews != null) {
					for (int i = 0; i < userViews.length; i++) {
						UserViewListData item = new UserViewListData();
						item.setViewID(String.valueOf(userViews[i].getViewId()));
						item.setCreatorName(userBiz.getUserName(userViews[i].getCreatorId()));
						item.setViewName(userViews[i].getViewName());
						item.setViewDetail(userViews[i].getViewDescription());
						
						userViewList.addRemoteData(item);
					}
				}
				defaultResult.putResultDataMap("userviewlist", userViewList);
			}

			else if ("operation".equalsIgnoreCase(actionName)) {
				OperationLogBusiness logBiz = new OperationLogBusiness();
				logBiz.setDatabaseConnection(databaseConnection);				
				
				// Operations follow the same copy-then-reload steps, with the reloaded list stored
				// under "oplist".
				OperationEntity queryLog = logBiz.findOperation(null, paramIDB);
				logBiz.insertOperation(queryLog.getConnID(), queryLog.getCreatorID(), "Copy of " + queryLog.getOpName(), queryLog.getOpDescription(), 
						queryLog.getCategory(), queryLog.getType(), queryLog.getStatus(), queryLog.getSqlContent(), queryLog.getOpTip(), userID);	
				
				ConnectionBusiness connBiz = new ConnectionBusiness();
				connBiz.setDatabaseConnection(databaseConnection);
				
				
				OperationEntity[] queries = logBiz.findOperations(connID);
				
				
				RemoteDataList opList = new RemoteDataList();
				if (queries != null) {
					for (int i = 0; i < queries.length; i++) {
						OpListData item = new OpListData();
						item.setOpID(String.valueOf(queries[i].getOpId()));
						item.setCreatorName(userBiz.getUserName(queries[i].getVersion()));
						item.setOpName(queries[i].getOpName());
						item.setOpDetail(queries[i].getOpDescription());
						
						opList.addRemoteData(item);
					}
				}
				defaultResult.putResultDataMap("oplist", opList);
			}

			else if ("queryrecord".equalsIgnoreCase(actionName)) {
				MonitorBusiness monitorBiz = new MonitorBusiness();
				monitorBiz.setDatabaseConnection(databaseConnection);	
				
				// Monitors follow the same steps, with the reloaded list stored under "monlist".
				MonitorData monitor = monitorBiz.findMonitor(null, paramIDB);				
				monitorBiz.saveMonitor(monitor.getConnectionId(), monitor.getMonitorType(), "Copy of " + monitor.getName(), 
						monitor.getDescription(), monitor.getCategory(), monitor.getSql(), userID);				
					
				
				ConnectionBusiness connBiz = new ConnectionBusiness();
				connBiz.setDatabaseConnection(databaseConnection);
				MonitorData[] monitors = monitorBiz.listMonitors(connID);
				
				RemoteDataList monList = new RemoteDataList();
				if (monitors != null) {
					for (int i = 0; i < monitors.length; i++) {
						MonitorListData item = new MonitorListData();
						item.setMonID(String.valueOf(monitors[i].getMonitorId()));
						item.setCreatorName(userBiz.getUserName(monitors[i].getCreatorId()));
						item.setMonName(monitors[i].getName());
						item.setMonDetail(monitors[i].getDescription());
						
						monList.addRemoteData(item);
					}
				}
				defaultResult.putResultDataMap("monlist", monList);
			}

			else if ("chartreport".equalsIgnoreCase(actionName)) {
				ReportBusiness reportBusiness = new ReportBusiness();
				reportBusiness.setDatabaseConnection(databaseConnection);
				ReportInfo report = reportBusiness.findById(paramIDB);
				reportBusiness.insertReport(report.getConnId(), "Copy of " + report.getRepName(), 
						report.getRepType(), report.getRepDescription(), report.getFormId(), report.getCategory(), 
						report.getRepDetail(), userID);
				
				ConnectionBusiness connBiz = new ConnectionBusiness();
				connBiz.setDatabaseConnection(databaseConnection);
				ReportInfo[] replist = reportBusiness.findByConnection(connID);
				
				RemoteDataList repList = new RemoteDataList();
				if (replist != null) {
					for (int i = 0; i < replist.length; i++) {
						ReportListData item = new ReportListData();
						item.setRepID(String.valueOf(replist[i].getRepId()));
						item.setCreatorName(userBiz.getUserName(replist[i].getCreatorId()));
						item.setRepName(replist[i].getRepName());
						
						// Stored report types are 1-based while CHART_TYPES is 0-based, so type 3
						// maps to CHART_TYPES[2]. An index at or past the array's end falls back
						// to CHART_TYPES[0]: with five entries, type 7 gives index 6 and the first
						// label. A type of 0 or below gives a negative index, which throws and is
						// handled by the catch block.
						int reportTypeID = replist[i].getRepType().intValue() - 1;
						if (reportTypeID >= Constants.CHART_TYPES.length) {
							item.setRepType(Constants.CHART_TYPES[0]);
						} else {
							item.setRepType(Constants.CHART_TYPES[reportTypeID]);
						}
						repList.addRemoteData(item);
					}
				}
				
				defaultResult.putResultDataMap("replist", repList);
			}
		}

		catch (Throwable ae) {
			log.errorException(ae);		
			// Swapping in the previous result makes finish publish it instead of the partly filled
			// new one; because each branch inserts before listing, a failure while listing can
			// come after the copy was already saved.
			defaultResult = previousResult;
			
			log.info("execute, end with error.");
			return;
		}

		log.info("execute, end " + actionName);
	}

	protected void finish(int tag) {
		this.result = defaultResult;
		super.finish(tag);
	}
}
