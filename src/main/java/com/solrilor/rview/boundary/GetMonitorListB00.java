/*
 * Lists the monitors of the connection held in the current user's "connID" property and stores the
 * list under "monlist". Each entry holds the monitor's ID, creator name, name and description.
 * Creator names are resolved one monitor at a time through a user lookup that shares the session's
 * database connection.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.MonitorListData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.UserBusiness;

public class GetMonitorListB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(GetMonitorListB00.class);

    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        
        super.init(inputMessageFrom);
        
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        
        logger.info("execute, begin");
        
        MonitorBusiness monitorBiz = new MonitorBusiness();
        monitorBiz.setDatabaseConnection(databaseConnection);
        UserBusiness userBiz = new UserBusiness();
        userBiz.setDatabaseConnection(databaseConnection);
        ConnectionBusiness conBiz = new ConnectionBusiness();
        conBiz.setDatabaseConnection(databaseConnection);
        
        // The user property is cast to BigDecimal, so it must hold that type or a
        // ClassCastException is thrown.
        MonitorData[] monitors = monitorBiz.listMonitors((BigDecimal)(BigDecimal)input.getUserInformation().getUserProperty("connID"));
        
        RemoteDataList list = new RemoteDataList();
        
        // A null monitor array leaves the list empty, and the empty list is still stored.
        if (null != monitors) {
            for (int i=0; i<monitors.length; i++) {
                MonitorListData data = new MonitorListData();
                // String.valueOf turns a null monitor ID into the text "null" instead of failing.
                data.setMonID(String.valueOf(monitors[i].getMonitorId()));
                // Each monitor triggers one getUserName call for its creator's ID, so lookups grow
                // with the number of monitors.
                data.setCreatorName(userBiz.getUserName(monitors[i].getCreatorId()));
                data.setMonName(monitors[i].getName());
                data.setMonDetail(monitors[i].getDescription());
                list.addRemoteData(data);
            }
        }
        
        // The list is stored under a fixed key that the client reads.
        defaultResult.putResultDataMap("monlist", list);
        
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        
        // The result must be assigned before super.finish delivers it.
        this.result = defaultResult;
        
        super.finish(outputMessageTo);
    }
}
