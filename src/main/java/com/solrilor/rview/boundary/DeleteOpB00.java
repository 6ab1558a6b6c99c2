/*
 * Deletes one logged operation by ID. On success it rebuilds the connection's operation list under
 * "oplist". Otherwise it reuses the previous screen's result. init captures the "condition" input,
 * a fresh result and the last result from AbstractInput. execute chooses between the two results,
 * and finish publishes whichever one the result field then holds.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.OpListData;
import com.solrilor.rview.relay.OperationIndexData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AbstractInput;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.OperationLogBusiness;
import rview.OperationEntity;
import rview.UserBusiness;

public class DeleteOpB00 extends GeneralSession{
	private static final SimpleLogger logger = new SimpleLogger(DeleteOpB00.class);
	private OperationIndexData indexData = null;
	private DefaultResult result = null;
	private DefaultResult lastResult = null;
	
	@Override
	protected void init(int flowno){
		super.init(flowno);
		indexData = (OperationIndexData) input.getInputDataMap().get("condition");
		result = new DefaultResult();
		lastResult = 
			(DefaultResult)((AbstractInput)input).getLastResult();
	}
	
	protected void execute(){
		logger.info("execute, begin");
		// The operation ID arrives as text. A non-numeric value makes the BigDecimal constructor
		// throw.
		BigDecimal opID = new BigDecimal(indexData.getOpID());
		OperationLogBusiness operationLogBusiness = new OperationLogBusiness();
		operationLogBusiness.setDatabaseConnection(databaseConnection);
		
		int deletedRows = operationLogBusiness.deleteOperation(opID);
		
		// Only exactly one deleted row counts as success. Zero rows, or more than one, fall back
		// to the previous result.
		if(1 == deletedRows){
			UserBusiness userBusiness = new UserBusiness();
			userBusiness.setDatabaseConnection(databaseConnection);
			
			ConnectionBusiness connectionBusiness = new ConnectionBusiness();
			connectionBusiness.setDatabaseConnection(databaseConnection);
			BigDecimal connID = 
					(BigDecimal) input.getUserInformation().getUserProperty("connID");
			OperationEntity[] queryEntityArray = operationLogBusiness.findOperations(connID);
			
			OpListData opListData = null;
			RemoteDataList opList = new RemoteDataList();
			// A null array leaves the list empty, and the empty list is still stored.
			if(queryEntityArray != null){
				for(int i=0; i<queryEntityArray.length; i++){
					opListData = new OpListData();
					// Each entity becomes one list row that holds its ID, a creator name looked up
					// through userBusiness, its name and its description.
					opListData.setOpID(String.valueOf(queryEntityArray[i].getOpId()));
					opListData.setCreatorName(userBusiness.getUserName(queryEntityArray[i].getVersion()));
					opListData.setOpName(queryEntityArray[i].getOpName());
					opListData.setOpDetail(queryEntityArray[i].getOpDescription());
					opList.addRemoteData(opListData);
				}
			}
			result.putResultDataMap("oplist", opList);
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
