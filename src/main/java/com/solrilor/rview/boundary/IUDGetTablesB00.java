/*
 * Lists the tables of the user's connected database as clickable entries. The connection and the
 * table names come from ConnectionRegistry. Each name becomes a div whose click passes the name to
 * q_iud. The fragment is returned as XML in the result that init created and finish publishes.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * List the tables of the connected database.<BR>
 * <BR>
 * <b>Input Data</b><BR>
 * No request parameter<BR>
 * <BR>
 * <b>Result Data</b><BR>
 *      <BR>
 */
public class IUDGetTablesB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(IUDGetTablesB00.class);

    private DefaultResult resultData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.resultData = new DefaultResult();
    }

    protected void execute() {
        logger.info("execute, begin");
        StringBuilder tableItem = new StringBuilder();
        tableItem.append("<div style='display: block;'>");
        try {
            Connection conn = ConnectionRegistry.getConnection(this.input.getUserInformation());
            List<String> tables = ConnectionRegistry.listTables(conn, this.input
                    .getUserInformation());
            for (String o : tables) {
                tableItem.append("<div style='display: block;' id='");
                // The table name is used as the element id and again as the visible label, so
                // q_iud(this.id) receives the name itself.
                tableItem.append(o);
                tableItem
                        .append("' onclick='q_iud(this.id)' class='ob_Object_V' onmouseover='javascript:this.style.background=\"#FAFAFA\"' onmouseout='javascript:this.style.background=\"#EFEFEF\"'>");
                tableItem.append(o);
                tableItem.append("</div>");
            }
        } catch (Throwable t) {
            logger.errorException(t);
            tableItem.append("ERROR: " + t.getLocalizedMessage());
        }
        tableItem.append("</div>");
        this.resultData.ajaxXml(tableItem.toString());
        logger.info("execute, end");
    }

    @Override
    protected void finish(int i) {
        this.result = this.resultData;
        super.finish(i);
    }
}
