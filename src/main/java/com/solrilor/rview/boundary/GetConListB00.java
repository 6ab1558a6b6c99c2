/*
 * Builds a list of user-to-connection privileges and stores it under "conprivilegelist" in the
 * result. Each entry carries the user's ID and name and the connection's ID, name and database
 * URL. Names and connection details are looked up one privilege at a time through separate
 * business objects that share the session's database connection.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ConnectionListData;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnPrivilege;
import rview.ConnectionBusiness;
import rview.ConnectionEntity;
import rview.UserBusiness;
import rview.UserConnectionBusiness;

public class GetConListB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(GetConListB00.class);

    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        
        super.init(inputMessageFrom);
        
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        
        logger.info("execute, begin");
        
        UserConnectionBusiness userConnBiz = new UserConnectionBusiness();
        userConnBiz.setDatabaseConnection(databaseConnection);
        UserBusiness userBiz = new UserBusiness();
        userBiz.setDatabaseConnection(databaseConnection);
        ConnectionBusiness conBiz = new ConnectionBusiness();
        conBiz.setDatabaseConnection(databaseConnection);
        
        // getAllPrivileges takes no user or connection argument, so the list is not narrowed to
        // the current user.
        ConnPrivilege[] privs = userConnBiz.getAllPrivileges();
        
        RemoteDataList list = new RemoteDataList();
        
        // A null privilege array leaves the list empty rather than failing.
        if (null != privs) {
            for (int i=0, N=privs.length; i<N; i++) {
                ConnectionListData data = new ConnectionListData();
                // IDs are stored as text through String.valueOf, because the list data holds
                // strings.
                data.setUserID(String.valueOf(privs[i].getUserId()));
                data.setConnID(String.valueOf(privs[i].getConnId()));
                // Each privilege costs two further lookups, one for the user name and one for the
                // connection record, so the work grows with the number of privileges.
                data.setUserName(userBiz.getUserName(privs[i].getUserId()));
                
                ConnectionEntity ce = conBiz.getConnection(privs[i].getConnId());
                data.setConnName(ce.getConnectionName());
                data.setDburl(ce.getDbUrl());
                
                list.addRemoteData(data);
            }
        }
        
        // The list is stored even when empty, so the key is always present in the result.
        defaultResult.putResultDataMap("conprivilegelist", list);
        
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        
        // The result must be assigned before super.finish delivers it.
        this.result = defaultResult;
        
        super.finish(outputMessageTo);
    }
}
