/*
 * Deletes a connection, a user, or only the grant between them, choosing by which of the two
 * request ids is -1. It answers with a message tagged with the "connlist" parameter id. Each
 * delete goes through a business object bound to the session's database connection. init reads the
 * request, execute deletes and builds the message, and finish hands the result on, in that order.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonMessageData;
import com.solrilor.rview.relay.ConnectionListData;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ConnectionBusiness;
import rview.OperationLogBusiness;
import rview.MonitorBusiness;
import rview.BookmarkBusiness;
import rview.SqlLogBusiness;
import rview.UserBusiness;
import rview.UserConnectionBusiness;
import rview.ViewBusiness;

/**
 * 删除用户连接B00类.
 *
 */
public class DeleteUserConnB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(DeleteUserConnB00.class);

    /**
     * Connection or user List Info.
     */
    private ConnectionListData connectionListData = null;

    /**
     * result to client.
     */
    private DefaultResult defaultResult = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(int pLevel) {
        super.init(pLevel);
        //get indexData
        connectionListData = (ConnectionListData) input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
    }

    /**
     * execute.
     */
    protected void execute() {
        logger.info("execute, begin");
        // Both ids are parsed from strings, so a non-numeric value throws here before any row is
        // deleted.
        BigDecimal userID = new BigDecimal(connectionListData.getUserID());
        BigDecimal connID = new BigDecimal(connectionListData.getConnID());
        UserConnectionBusiness userConnectionBusiness = new UserConnectionBusiness();
        userConnectionBusiness.setDatabaseConnection(this.databaseConnection);
        String msg = null;
        //-1 marks an id that is not given
        if (userID.intValue() == -1
                && connID.intValue() != -1) {
            //delete connection
            userConnectionBusiness.deleteByConnection(connID);

            // With only a connection id, the connection's user links are removed first. The
            // connection row, its SQL logs, views, operation logs and monitor entries then follow
            // in that order, all keyed by connID.
            ConnectionBusiness bsConnection = new ConnectionBusiness();
            bsConnection.setDatabaseConnection(this.databaseConnection);
            bsConnection.deleteConnection(connID);

            SqlLogBusiness bsSqlLog = new SqlLogBusiness();
            bsSqlLog.setDatabaseConnection(this.databaseConnection);
            bsSqlLog.deleteSqlLogs(connID);

            ViewBusiness bsView = new ViewBusiness();
            bsView.setDatabaseConnection(this.databaseConnection);
            bsView.deleteByConnection(connID);

            OperationLogBusiness bsOpeLog = new OperationLogBusiness();
            bsOpeLog.setDatabaseConnection(this.databaseConnection);
            bsOpeLog.deleteOperations(connID);

            MonitorBusiness mntBs = new MonitorBusiness();
            mntBs.setDatabaseConnection(this.databaseConnection);
            mntBs.deleteByConnection(connID);

            // Each branch picks its own message key, so the client can tell which of the three
            // deletes ran.
            msg = Messages.getMessage("info.deleteuserconn.delconn");
        } else if (userID.intValue() != -1
                && connID.intValue() == -1) {
            //deleteuser
            userConnectionBusiness.deleteByUser(userID);
            // With only a user id, the user's links go first, then the user row, then the
            // bookmarks that user created.
            UserBusiness userBusiness = new UserBusiness();
            userBusiness.setDatabaseConnection(this.databaseConnection);
            userBusiness.deleteUser(userID);

            BookmarkBusiness rptBs = new BookmarkBusiness();
            rptBs.setDatabaseConnection(this.databaseConnection);
            rptBs.deleteByCreator(userID);
            msg = Messages.getMessage("info.deleteuserconn.deluser");
        } else if (userID.intValue() != -1
                && connID.intValue() != -1) {
            //deleteauth
            userConnectionBusiness.deleteUserConnection(userID, connID);
            // With both ids given, only the link between this user and this connection is removed;
            // the user and the connection themselves stay.
            msg = Messages.getMessage("info.deleteuserconn.delauth");
        }

        // When both ids are -1, no branch runs and nothing is deleted. msg stays null, so the
        // message data is still returned but with a null message.
        CommonMessageData commonMessageData = new CommonMessageData();
        commonMessageData.setMessage(msg);
        commonMessageData.setParamID("connlist");
        defaultResult.putResultDataMap("commonmsg", commonMessageData);
        logger.info("execute, end");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finish(int pLevel) {
        // Assigns the inherited result field before the parent finish runs, so the message reaches
        // the response.
        result = defaultResult;
        super.finish(pLevel);
    }

}
