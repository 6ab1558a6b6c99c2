/*
 * Lists the categories tied to the connection held in the current user's "connID" property. It
 * returns them as one flat text array that alternates quoted ID and quoted name.
 */
package com.solrilor.rview.boundary;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import com.solrilor.rview.utils.CommonUtils;
import rview.CategoryBusiness;
import rview.CatalogEntity;

public class GetCatsB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(GetCatsB00.class);

    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        super.init(inputMessageFrom);
        
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        logger.info("execute, begin");
        StringBuilder sb = new StringBuilder();
        CategoryBusiness dao = new CategoryBusiness();
        dao.setDatabaseConnection(databaseConnection);
        // The user property is cast to BigDecimal, so it must hold that type or a
        // ClassCastException is thrown.
        CatalogEntity[] records = dao.findByConnection((BigDecimal)(BigDecimal)input.getUserInformation().getUserProperty("connID"));
        sb.append("[");
        // A null or empty result still yields the text "[]".
        if (null != records && records.length > 0) {
            int N = records.length;
            // Each record adds two elements, and the separating comma is skipped after the last
            // record; for example, two records give [id1,name1,id2,name2] with every value quoted.
            for (int i=0; i<N; i++) {
                // String.valueOf turns a null ID or name into the text "null" instead of failing.
                sb.append(CommonUtils.quote(String.valueOf(records[i].getCatId())));
                sb.append(",");
                sb.append(CommonUtils.quote(String.valueOf(records[i].getCatName())));
                if (i != N-1) {
                    sb.append(",");
                }
            }
        }
        sb.append("]");
        defaultResult.ajaxText(sb.toString());
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        this.result = defaultResult;
        super.finish(outputMessageTo);
    }
}
