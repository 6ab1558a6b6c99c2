/*
 * Lists the views for the current user's database connection. The connection id comes from the
 * "connID" user property, and ViewBusiness supplies the views for it. Each view becomes a
 * UserViewListData with its id, name, description and its creator's name from UserBusiness. The
 * list is stored under "userviewlist" in the result that init created and finish publishes.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.UserViewListData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.ViewEntity;
import rview.UserBusiness;
import rview.ViewBusiness;

/**
 * Get user view list data business session.<BR>
 * <BR>
 * <b>Input Data:</b><BR>
 * Connection id of the user information <BR>
 * <BR>
 * <b>Result Data:</b><BR>
 * 
 * @see com.solrilor.rview.relay.UserViewListData <BR>
 *      <BR>
 */
public class GetUserViewListB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(GetUserViewListB00.class);
    private DefaultResult resultData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.resultData = new DefaultResult();
    }

    protected void execute() {
        logger.info("execute, begin");

        ViewBusiness vb = new ViewBusiness();
        vb.setDatabaseConnection(this.databaseConnection);
        UserBusiness ub = new UserBusiness();
        ub.setDatabaseConnection(this.databaseConnection);
        ConnectionBusiness cb = new ConnectionBusiness();
        cb.setDatabaseConnection(this.databaseConnection);

        // The cast requires the property to hold a BigDecimal; any other type throws
        // ClassCastException.
        BigDecimal connID = (BigDecimal) this.input.getUserInformation().getUserProperty("connID");
        ViewEntity[] viewArr = vb.findByConnection(connID);

        RemoteDataList rdl = new RemoteDataList();
        // A null array leaves the list empty, but "userviewlist" is still stored.
        if (viewArr != null) {
            for (int i = 0; i < viewArr.length; i++) {
                UserViewListData item = new UserViewListData();
                item.setViewID(String.valueOf(viewArr[i].getViewId()));
                // One user-name lookup is made for each view row.
                item.setCreatorName(ub.getUserName(viewArr[i].getCreatorId()));
                item.setViewName(viewArr[i].getViewName());
                item.setViewDetail(viewArr[i].getViewDescription());
                rdl.addRemoteData(item);
            }
        }
        this.resultData.putResultDataMap("userviewlist", rdl);
        logger.info("execute, end");
    }

    @Override
    protected void finish(int i) {
        this.result = this.resultData;
        super.finish(i);
    }
}
