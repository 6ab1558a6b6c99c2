/*
 * Lists the operations recorded for the connection held in the current user's "connID" property
 * and stores the list under "oplist". Each entry holds the operation's ID, a creator name, the
 * name and the description. The user lookup shares the session's database connection and runs once
 * per operation.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.OpListData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.OperationLogBusiness;
import rview.OperationEntity;
import rview.UserBusiness;

public class GetOpListB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(GetOpListB00.class);

    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        
        super.init(inputMessageFrom);
        
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        
        logger.info("execute, begin");
        
        OperationLogBusiness operationBiz = new OperationLogBusiness();
        operationBiz.setDatabaseConnection(databaseConnection);
        UserBusiness userBiz = new UserBusiness();
        userBiz.setDatabaseConnection(databaseConnection);
        ConnectionBusiness conBiz = new ConnectionBusiness();
        conBiz.setDatabaseConnection(databaseConnection);
        
        // The user property is cast to BigDecimal, so it must hold that type or a
        // ClassCastException is thrown.
        OperationEntity[] operations = operationBiz.findOperations((BigDecimal)(BigDecimal)input.getUserInformation().getUserProperty("connID"));
        
        
        RemoteDataList list = new RemoteDataList();
        
        // A null operations array leaves the list empty, and the empty list is still stored.
        if (null != operations) {
            for (int i=0; i<operations.length; i++) {
                OpListData data = new OpListData();
                // String.valueOf turns a null operation ID into the text "null" instead of
                // failing.
                data.setOpID(String.valueOf(operations[i].getOpId()));
                data.setCreatorName(userBiz.getUserName(operations[i].getVersion()));
                data.setOpName(operations[i].getOpName());
                data.setOpDetail(operations[i].getOpDescription());
                list.addRemoteData(data);
            }
        }
        
        // The list is stored under a fixed key that the client reads.
        defaultResult.putResultDataMap("oplist", list);
        
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        
        // The result must be assigned before super.finish delivers it.
        this.result = defaultResult;
        
        super.finish(outputMessageTo);
    }
}
