/*
 * Deletes one report by the id in the request. When the delete returns exactly 1, it rebuilds the
 * report list for the session's connection and returns it under "replist". init reads the request
 * and creates an empty result, execute does the work on the inherited database connection, and
 * finish passes the result on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ReportIndexData;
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
 * 删除报表B00类.
 *
 */
public class DeleteReportB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(DeleteReportB00.class);

    /**
     * indexData.
     */
    private ReportIndexData reportIndexData = null;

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
        reportIndexData = (ReportIndexData) input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
    }

    /**
     * execute.
     */
    protected void execute() {
        logger.info("execute, begin");
        // The id arrives as a string and is parsed into a BigDecimal, so a non-numeric id throws
        // NumberFormatException here before anything is deleted.
        BigDecimal reportID = new BigDecimal(reportIndexData.getRepID());
        ReportBusiness reportBusiness = new ReportBusiness();
        reportBusiness.setDatabaseConnection(this.databaseConnection);
        int result = reportBusiness.deleteReport(reportID);
        // Only a return value of 1 refreshes the list; any other value leaves the result without a
        // "replist" entry.
        if (result == 1) {
            UserBusiness userBusiness = new UserBusiness();
            userBusiness.setDatabaseConnection(this.databaseConnection);
            ConnectionBusiness bsConnection = new ConnectionBusiness();
            bsConnection.setDatabaseConnection(this.databaseConnection);
            // The list is scoped by the "connID" user property, so it holds all remaining reports
            // of the current connection, not just the deleted one.
            ReportInfo[] reports = reportBusiness.findByConnection(
                    (BigDecimal) input.getUserInformation().getUserProperty("connID"));
            RemoteDataList replist = new RemoteDataList();
            if (reports != null) {
                for (int index = 0; index < reports.length; index++) {
                    ReportListData replistData = new ReportListData();
                    replistData.setRepID(String.valueOf(reports[index].getRepId()));
                    replistData.setCreatorName(userBusiness.getUserName(reports[index].getCreatorId()));
                    replistData.setRepName(reports[index].getRepName());
                    // Stored types start at 1 while CHART_TYPES is zero-based, so type 3 maps to
                    // index 2. With four entries, type 5 gives index 4, which is past the end and
                    // falls back to entry 0.
                    int repType = reports[index].getRepType().intValue() - 1;
                    if (repType >= Constants.CHART_TYPES.length) {
                        replistData.setRepType(Constants.CHART_TYPES[0]);
                    } else {
                        replistData.setRepType(Constants.CHART_TYPES[repType]);
                    }
                    replist.addRemoteData(replistData);
                }
            }
            defaultResult.putResultDataMap("replist", replist);
        }
        logger.info("execute, end");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finish(int pLevel) {
        // Stores the built result in the inherited result field before the parent finish runs.
        result = defaultResult;
        super.finish(pLevel);
    }

}
