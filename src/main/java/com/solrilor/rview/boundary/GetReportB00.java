/*
 * Lists the reports for the current user's database connection. The connection id comes from the
 * "connID" user property, and ReportBusiness supplies the reports for it. Each report becomes a
 * ReportListData with its id, its name, its creator's name from UserBusiness and a type label from
 * Constants.CHART_TYPES. The list is stored under "replist" in the result that init created and
 * finish hands over.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ReportListData;
import com.solrilor.rview.utils.Constants;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.ReportBusiness;
import rview.ReportInfo;
import rview.UserBusiness;

/**
 * Get reports information business session.<BR>
 * <BR>
 * <b>Input Data</b><BR>
 * No parameter<BR>
 * <BR>
 * <b>Result Data</b><BR>
 * 
 * @see com.solrilor.rview.relay.ReportListData
 * @see org.tommick.oak.core.relay.RemoteDataList
 * 
 *      <BR>
 */

public class GetReportB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(GetReportB00.class);
    private DefaultResult resultData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.resultData = new DefaultResult();
    }

    protected void execute() {
        logger.info("execute, begin");

        ReportBusiness rd = new ReportBusiness();
        rd.setDatabaseConnection(this.databaseConnection);
        UserBusiness ub = new UserBusiness();
        ub.setDatabaseConnection(this.databaseConnection);
        ConnectionBusiness cb = new ConnectionBusiness();
        cb.setDatabaseConnection(this.databaseConnection);

        // The cast requires the property to hold a BigDecimal; any other type throws
        // ClassCastException.
        BigDecimal connID = (BigDecimal) this.input.getUserInformation().getUserProperty("connID");
        ReportInfo[] reportArr = rd.findByConnection(connID);

        RemoteDataList rdl = new RemoteDataList();
        // A null array leaves the list empty, but "replist" is still stored.
        if (reportArr != null) {
            for (int i = 0; i < reportArr.length; i++) {
                ReportListData item = new ReportListData();
                item.setRepID(String.valueOf(reportArr[i].getRepId()));
                // One user-name lookup is made for each report, using the same connection.
                item.setCreatorName(ub.getUserName(reportArr[i].getCreatorId()));
                item.setRepName(reportArr[i].getRepName());
                // Report types count from 1, so type 1 maps to CHART_TYPES[0]. A type past the end
                // of the array falls back to the first label; with 10 labels, type 12 gives index
                // 11, which is at least 10, so label 0 is used.
                int reportTypeIndex = reportArr[i].getRepType().intValue();
                if (reportTypeIndex - 1 >= Constants.CHART_TYPES.length) {
                    item.setRepType(Constants.CHART_TYPES[0]);
                } else {
                    item.setRepType(Constants.CHART_TYPES[reportTypeIndex - 1]);
                }
                rdl.addRemoteData(item);
            }
        }
        this.resultData.putResultDataMap("replist", rdl);
        logger.info("execute, end");
    }

    @Override
    protected void finish(int i) {

        this.result = this.resultData;
        super.finish(i);
    }
}
