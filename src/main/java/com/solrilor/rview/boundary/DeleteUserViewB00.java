/*
 * Deletes one user view by id. When exactly one row is reported deleted, it returns the refreshed
 * view list of the session's connection under "userviewlist"; otherwise it returns the previous
 * result unchanged. init captures both the request and that earlier result, so the fallback is
 * ready when execute needs it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.UserViewIndexData;
import com.solrilor.rview.relay.UserViewListData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AbstractInput;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.ViewEntity;
import rview.UserBusiness;
import rview.ViewBusiness;

/**
 * 删除用户视图B00类.
 *
 */
public class DeleteUserViewB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(DeleteUserViewB00.class);

    /**
     * User view index info.
     */
    private UserViewIndexData userViewIndexData = null;

    /**
     * result to client.
     */
    private DefaultResult defaultResult = null;

    /**
     * previous result.
     */
    private DefaultResult previousResult = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(int pLevel) {
        super.init(pLevel);
        //get indexData
        userViewIndexData = (UserViewIndexData) input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
        // Keeps the last result held by the input so a failed delete can hand it back in place of
        // the new, empty result.
        previousResult = (DefaultResult) ((AbstractInput) input).getLastResult();
    }

    /**
     * {@inheritDoc}
     */
    protected void execute() {
        logger.info("execute, begin");
        // The view id is parsed from a string; a non-numeric id throws NumberFormatException
        // before the delete.
        BigDecimal viewID = new BigDecimal(userViewIndexData.getViewID());
        ViewBusiness bs = new ViewBusiness();
        bs.setDatabaseConnection(this.databaseConnection);
        // A count of 1 means the view was deleted; any other count takes the fallback path below.
        int result = bs.deleteByView(viewID);
        if (result == 1) {
            UserBusiness userBusiness = new UserBusiness();
            userBusiness.setDatabaseConnection(this.databaseConnection);
            ConnectionBusiness bsConnection = new ConnectionBusiness();
            bsConnection.setDatabaseConnection(this.databaseConnection);
            // The list is scoped by the "connID" user property, so it shows every remaining view
            // of the current connection.
            ViewEntity[] views = bs.findByConnection(
                    (BigDecimal) input.getUserInformation().getUserProperty("connID"));
            RemoteDataList viewList = new RemoteDataList();
            if (views != null) {
                for (int index = 0; index < views.length; index++) {
                    UserViewListData viewListData = new UserViewListData();
                    viewListData.setViewID(String.valueOf(views[index].getViewId()));
                    // Each row's creator id is resolved to a name, which costs one user lookup per
                    // view.
                    viewListData.setCreatorName(userBusiness.getUserName(views[index].getCreatorId()));
                    viewListData.setViewName(views[index].getViewName());
                    viewListData.setViewDetail(views[index].getViewDescription());
                    viewList.addRemoteData(viewListData);
                }
            }
            defaultResult.putResultDataMap("userviewlist", viewList);
            logger.info("execute, end");
        } else {
            logger.info("execute, end with fail");
            // The fresh result is discarded, so the client receives the same data its previous
            // request returned.
            defaultResult = previousResult;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finish(int pLevel) {
        // The assignment must come before super.finish so the chosen result, new or previous, is
        // the one passed on.
        result = defaultResult;
        super.finish(pLevel);
    }

}
