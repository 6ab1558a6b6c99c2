/*
 * Deletes one monitor by ID. On success it rebuilds the monitor list for the current connection
 * under "monlist". Otherwise it reuses the previous screen's result. init captures the "condition"
 * input, a fresh result and the last result from AbstractInput. execute chooses between the two
 * results, and finish publishes whichever one the result field then holds.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.MonitorIndexData;
import com.solrilor.rview.relay.MonitorListData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AbstractInput;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.UserBusiness;

public class DeleteMonitorB00 extends GeneralSession{
	private static final SimpleLogger logger = new SimpleLogger(DeleteMonitorB00.class);
	private MonitorIndexData indexData = null;
	private DefaultResult result = null;
	private DefaultResult lastResult = null;
	
	@Override
	protected void init(int flowno){
		super.init(flowno);
		indexData = (MonitorIndexData) input.getInputDataMap().get("condition");
		result = new DefaultResult();
		lastResult = 
			(DefaultResult)((AbstractInput)input).getLastResult();
	}
	
	protected void execute(){
		logger.info("execute, begin");
		// The monitor ID arrives as text. A non-numeric value makes the BigDecimal constructor
		// throw.
		BigDecimal monID = new BigDecimal(indexData.getMonID());
		MonitorBusiness monitorBusiness = new MonitorBusiness();
		monitorBusiness.setDatabaseConnection(databaseConnection);
		
		int deletedRows = monitorBusiness.deleteByMonitor(monID);
		
		// Only exactly one deleted row counts as success. Zero rows, or more than one, fall back
		// to the previous result.
		if(1 == deletedRows){
			UserBusiness userBusiness = new UserBusiness();
			userBusiness.setDatabaseConnection(databaseConnection);
			
			ConnectionBusiness connectionBusiness = new ConnectionBusiness();
			connectionBusiness.setDatabaseConnection(databaseConnection);
			BigDecimal connID = 
					(BigDecimal) input.getUserInformation().getUserProperty("connID");
			MonitorData[] monitorDataArray = monitorBusiness.listMonitors(connID);
			
			MonitorListData monitorListData = null;
			RemoteDataList monitorList = new RemoteDataList();
			// A null array leaves the list empty, and the empty list is still stored.
			if(monitorDataArray != null){
				for(int i=0; i<monitorDataArray.length; i++){
					monitorListData = new MonitorListData();
					monitorListData.setMonID(String.valueOf(monitorDataArray[i].getMonitorId()));
					// Each monitor's creator ID is turned into a user name with one lookup per
					// monitor.
					monitorListData.setCreatorName(userBusiness.getUserName(monitorDataArray[i].getCreatorId()));
					monitorListData.setMonName(monitorDataArray[i].getName());
					monitorListData.setMonDetail(monitorDataArray[i].getDescription());
					monitorList.addRemoteData(monitorListData);
				}
			}
			result.putResultDataMap("monlist", monitorList);
		}else{
			// Replacing the result field makes finish publish the earlier screen's result
			// unchanged.
			result = lastResult;//Back to the last screen
			logger.info("execute, end");
			return;
		}
		
	}
	@Override
	protected void finish(int flowno){
		super.result = result;
		super.finish(flowno);
	}
}
