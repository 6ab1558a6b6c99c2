/*
 * Deletes one stored monitor result, identified by monitor ID and timestamp. It then reloads the
 * monitor and its remaining results for redisplay. The results go under "monitorresult" and the
 * monitor's ID and name under "condition". init reads the input and creates the result, execute
 * does the work, and finish publishes it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.MonitorIndexData;
import com.solrilor.rview.relay.MonitorResultData;
import com.solrilor.rview.relay.MonitorResultIndexData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;
import java.sql.Timestamp;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.MonitorResult;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.MonitorDataBusiness;

public class DeleteMonitorResultB00 extends GeneralSession{
	private static final SimpleLogger logger = new SimpleLogger(DeleteMonitorResultB00.class);
	private MonitorResultIndexData indexData = null;
	private DefaultResult result = null;
	
	@Override
	protected void init(int flowno){
		super.init(flowno);
		indexData = (MonitorResultIndexData) input.getInputDataMap().get("condition");
		result = new DefaultResult();
	}
	
	@SneakyThrows
	protected void execute(){
		logger.info("execute, begin");
		BigDecimal monID = new BigDecimal(indexData.getMonID());
		BigDecimal connID = 
				(BigDecimal) input.getUserInformation().getUserProperty("connID");
		// Timestamp.valueOf parses this text. It must be in yyyy-mm-dd hh:mm:ss[.f...] form, or
		// valueOf throws IllegalArgumentException.
		String timeDate = indexData.getTimeDate();
		
		MonitorDataBusiness monitorDataBusiness = new MonitorDataBusiness();
		monitorDataBusiness.setDatabaseConnection(databaseConnection);
		// The delete runs before the monitor lookup, so it still happens even if the lookup below
		// then fails.
		monitorDataBusiness.deleteMonitorData(monID, Timestamp.valueOf(timeDate));
		 
		MonitorBusiness monitorBusiness = new MonitorBusiness();
		monitorBusiness.setDatabaseConnection(databaseConnection);
		MonitorData monitorData = monitorBusiness.findMonitor(connID, monID);
		// A monitor missing for this connection raises a checked Exception with a message.
		// @SneakyThrows lets it leave execute undeclared.
		if(monitorData == null)	{
			logger.info("execute, end, monitor not exist.");
			throw new Exception(Messages.getMessage("error.queryrecord.delete", monID));
		}
		/*
		 * Get the results
		 */
		RemoteDataList monitorResultList = new RemoteDataList();
		MonitorResult[] monitorResults = monitorDataBusiness.findMonitorData(monID);
		
		MonitorResultData monitorResultData = null;
		// A null or empty array leaves the result list empty.
		if( monitorResults !=null && monitorResults.length > 0 ) {
			for(int i=0; i<monitorResults.length; i++){
				monitorResultData = new MonitorResultData();
				// Timestamp.toString gives the yyyy-mm-dd hh:mm:ss.fffffffff form, which
				// Timestamp.valueOf above can parse again.
				monitorResultData.setTimeDate(monitorResults[i].getTimestamp().toString());
				String presentResult = monitorResults[i].getText();
				// The stored raw text goes through CommonUtils.reviewMonitorResult before it is
				// shown.
				monitorResultData.setData(
						CommonUtils.reviewMonitorResult(presentResult));
				
				monitorResultList.addRemoteData(monitorResultData);
			}
		}
		
		result.putResultDataMap("monitorresult", monitorResultList);
		// Rebuilds the condition with the monitor's ID and name so the result screen can show
		// which monitor it lists.
		MonitorIndexData monitorIndexData = new MonitorIndexData();
		monitorIndexData.setMonID(monID.toString());
		monitorIndexData.setMonName(monitorData.getName());
		
		result.putResultDataMap("condition", monitorIndexData);
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int flowno){
		super.result = result;
		super.finish(flowno);
	}
}
