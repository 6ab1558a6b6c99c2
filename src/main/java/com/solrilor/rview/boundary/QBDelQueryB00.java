/*
 * Deletes one saved query-builder entry, but only if it belongs to the current user, then replies
 * with the user's remaining entries. The reply is a flat bracketed list of alternating quoted ids
 * and names. The entry id comes from the "condition" data read in init. Ownership is decided by
 * isOwnedBy against the entries findByCreator returns for the user's id. isOwnedBy is static so
 * that QBUpdateQueryB00 can make the same check before updating.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.QueryData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.QueryBuilderEntity;
import rview.QueryBusiness;

public class QBDelQueryB00 extends GeneralSession {
    private final static SimpleLogger logger = new SimpleLogger(QBDelQueryB00.class);
    private QueryData queryData = null;
    private DefaultResult defaultResult = null;
    
    @Override
    protected void init(int state) {
        super.init(state);
        queryData = (QueryData) input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
    }

    protected void execute() {
        logger.info("execute, begin");
        
        QueryBusiness queryBusiness = new QueryBusiness();
        queryBusiness.setDatabaseConnection(databaseConnection);
        // A non-numeric qbID makes the BigDecimal constructor throw NumberFormatException here,
        // before any lookup.
        BigDecimal qbID = new BigDecimal(queryData.getQbID());
        BigDecimal creatorID = new BigDecimal(input.getUserInformation().getUserID());
        // If the id is not among the user's entries, nothing is deleted and the reply is still the
        // current list.
        if (isOwnedBy(queryBusiness.findByCreator(creatorID), qbID)) {
            queryBusiness.deleteQuery(qbID);
        }
        
        StringBuilder buf = new StringBuilder();

        // The list is read again after the delete so the reply no longer contains the removed
        // entry.
        QueryBuilderEntity[] queryInfos = queryBusiness.findByCreator(new BigDecimal(input.getUserInformation().getUserID()));
        buf.append("[");
        if (queryInfos != null && queryInfos.length > 0) {
            int len = queryInfos.length;
            if (queryInfos != null && queryInfos.length > 0) {
                for (int i = 0; i < len; i++) {
                    // For example, entries (1, A) and (2, B) give ['1',qA,'2',qB], where qA and qB
                    // are whatever CommonUtils.quote returns for each name.
                    buf.append("'" + queryInfos[i].getId() + "'");
                    buf.append(",");
                    buf.append(CommonUtils.quote(queryInfos[i].getName()));
                    if (i != len - 1) {
                        buf.append(",");
                    }
                }
            }
        }
        buf.append("]");
        // Sent as ajax text, while QBGetAllQueryB00 sends the same format as ajax JSON.
        defaultResult.ajaxText(buf.toString());
        
        logger.info("execute, end");
    }
    
    /**
     * Ids are compared numerically with compareTo, which ignores scale, so an id of 1.0 matches 1.
     * A null array, an empty array or no match returns false. Null records and ids that don't
     * parse as numbers are skipped.
     */
    static boolean isOwnedBy(QueryBuilderEntity[] records, BigDecimal id) {
        if (records != null) {
            for (QueryBuilderEntity record : records) {
                if (record == null) {
                    continue;
                }
                try {
                    if (new BigDecimal(String.valueOf(record.getId())).compareTo(id) == 0) {
                        return true;
                    }
                } catch (NumberFormatException e) {
                    // not a numeric id, cannot match
                }
            }
        }
        return false;
    }

    @Override
    protected void finish(int state) {
        result = defaultResult;
        super.finish(state);
    }
}
