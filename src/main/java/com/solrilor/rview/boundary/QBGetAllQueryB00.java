/*
 * Replies with the current user's saved query-builder entries as a bracketed list of alternating
 * quoted ids and names, sent as ajax JSON. The user id comes from the session's user information.
 * init only creates the result holder and finish publishes it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.QueryBuilderEntity;
import rview.QueryBusiness;

/**
 * B00 is the basic module for a function.
 */
public class QBGetAllQueryB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(QBGetAllQueryB00.class);
    private DefaultResult defaultResult = null;

    @Override
    protected void init(int state) {
        super.init(state);
        defaultResult = new DefaultResult();
    }

    protected void execute() {
        logger.info("execute, begin");

        StringBuilder buf = new StringBuilder();

        QueryBusiness queryBusiness = new QueryBusiness();
        queryBusiness.setDatabaseConnection(databaseConnection);
        QueryBuilderEntity[] queryInfos = queryBusiness.findByCreator(new BigDecimal(input.getUserInformation().getUserID()));

        buf.append("[");
        // A null or empty lookup result gives the reply "[]".
        if (queryInfos != null && queryInfos.length > 0) {
            int len = queryInfos.length;
            for (int i = 0; i < len; i++) {
                // Each id is wrapped in single quotes and each name goes through
                // CommonUtils.quote. A separating comma follows every pair except the last.
                buf.append("'" + queryInfos[i].getId() + "'");
                buf.append(",");
                buf.append(CommonUtils.quote(queryInfos[i].getName()));
                if (i != len - 1) {
                    buf.append(",");
                }
            }
        }
        buf.append("]");
        defaultResult.ajaxJson(buf.toString());

        logger.info("execute, end");
    }

    @Override
    protected void finish(int state) {
        result = defaultResult;
        super.finish(state);
    }
}
