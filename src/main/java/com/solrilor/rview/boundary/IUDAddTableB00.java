/*
 * Builds the HTML box that the insert/update/delete builder shows for one table. The table name
 * comes from param1 of the "condition" input, and its columns come from
 * ConnectionRegistry.getColumns. Each column becomes a row with a checkbox, the column name and a
 * type icon. Those rows are placed under a radio group for choosing the statement kind, and the
 * whole box is returned through ajaxHtml. Any throwable, checked ones included, leaves execute
 * unwrapped through rethrow.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.ResultSet;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * Add table to IUD's object explorer.<BR>
 * <BR>
 * <b>Input Data</b><BR>
 * 
 * @see com.solrilor.rview.relay.CommonData<BR>
 * <BR>
 * <b>Result Data</b><BR>
 *      <BR>
 */
public class IUDAddTableB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(IUDAddTableB00.class);

    private CommonData conditionData = null;
    private DefaultResult resultData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.resultData = new DefaultResult();
        this.conditionData = (CommonData) this.input.getInputDataMap().get("condition");
    }

    protected void execute() {
        try {
            logger.info("execute, begin");
            String tableName = this.conditionData.getParam1();
            // tbRID is the prefix for every element id in the box ("_0_thold", "_0_data",
            // "_0_tog") and for every checkbox value, while tableName is still what the column
            // lookup uses.
            String tbRID = CommonUtils.renewViewName(tableName);

            StringBuilder columnItem = new StringBuilder();
            Connection conn = ConnectionRegistry.getConnection(this.input.getUserInformation());
            ResultSet rsColumn = ConnectionRegistry.getColumns(conn, tableName, this.input
                    .getUserInformation());

            String columnName, columnType;
            String newColumnID;
            String imgType = null;
            // Each row of the column result set must offer COLUMN_NAME and TYPE_NAME.
            while (rsColumn.next()) {
                columnName = rsColumn.getString("COLUMN_NAME");
                // With a tbRID of T1 and a column ID, this gives "T1.ID", used both as the
                // checkbox id suffix and as its value.
                newColumnID = tbRID + "." + columnName;
                columnType = rsColumn.getString("TYPE_NAME");

                // The type names are compared without regard to case. Names outside the listed
                // ones, such as DECIMAL, get the unknown-type icon, because only INTEGER and int
                // select the number icon.
                imgType = null;
                if ("VARCHAR".equalsIgnoreCase(columnType) || "CHAR".equalsIgnoreCase(columnType)) {
                    imgType = "<img src='/solrilor/tmview/img/qb/varchar.gif' title='" + columnType
                            + "' alt='" + columnType + "'/>";
                } else if ("INTEGER".equalsIgnoreCase(columnType) || "int".equalsIgnoreCase(columnType)) {
                    imgType = "<img src='/solrilor/tmview/img/qb/number.gif' title='" + columnType
                            + "' alt='" + columnType + "'/>";
                } else if ("DATE".equalsIgnoreCase(columnType) || "TIME".equalsIgnoreCase(columnType)
                        || "DATETIME".equalsIgnoreCase(columnType)
                        || "TIMESTAMP".equalsIgnoreCase(columnType)) {
                    imgType = "<img src='/solrilor/tmview/img/qb/date.gif' title='" + columnType
                            + "' alt='" + columnType + "'/>";
                } else {
                    imgType = "<img src='/solrilor/tmview/img/qb/unknowtype.gif' title='" + columnType
                            + "' alt='" + columnType + "'/>";
                }
                columnItem.append("<tr>");
                // The checkbox alt carries the column's type name, and each click calls iud_g_sql
                // so the page rebuilds its statement.
                columnItem
                        .append("<td class='qbtd1'><input id='selectColumns_"
                                + newColumnID
                                + "' type='checkbox' onclick='iud_g_sql()' value='"
                                + newColumnID
                                + "' alt='"
                                + columnType
                                + "'/></td>");
                columnItem.append("<td class='qbtd2'>" + columnName + "</td>");
                columnItem.append("<td class='qbtd3'>");
                columnItem.append(imgType);
                columnItem.append("</td>");
                columnItem.append("</tr>");
            }
            // The result set is closed only after every column has been read into columnItem.
            rsColumn.close();

            StringBuilder tableItem = new StringBuilder();
            tableItem.append("<div class='qbDataTableHolder' dbname='" + tbRID + "' id='" + tbRID
                    + "_0_thold'>");
            tableItem.append("<table id='" + tbRID + "_0_data'  "
                    + "cellpadding='0' cellspacing='0' border='0' class='qbDataTable'>");
            tableItem.append("<tr style='cursor:default'>");
            tableItem.append("<th class='qbth2' colspan='2'>" + tbRID + "</th>");
            tableItem.append("<th style='padding:0px;'>");
            tableItem
                    .append("<img src='/solrilor/tmview/img/common/close.gif' width='9' height='9' onclick='iud_removeTable();' />");
            tableItem.append("</th></tr>");
            tableItem.append("<tr>");
            tableItem.append("<td colspan='3'>");
            tableItem.append("<div class='qbTableBody' id='" + tbRID + "_0_tog'>");
            tableItem
                    .append("<table class='qbData' cellpadding='0' cellspacing='0' border='0' width='100%'>");

            tableItem.append("<tr>");
            // Radio values 0, 1 and 2 carry the Insert, Update and Delete choices; Insert starts
            // checked, and changing the choice also calls iud_g_sql.
            tableItem
                    .append("<td class='qbtd2'>Select Type:</td><td colspan='2' class='qbtd2'><input type='radio' name='sqltype' value='0' onclick='javascript:iud_g_sql();' checked/>Insert");
            tableItem
                    .append("<br/><input type='radio' name='sqltype' value='1' onclick='javascript:iud_g_sql();'/>Update");
            tableItem
                    .append("<br/><input type='radio' name='sqltype' value='2' onclick='javascript:iud_g_sql();'/>Delete");
            tableItem.append("</td>");
            tableItem.append("</tr>");

            // The column rows go inside the inner qbData table, below the type-selection row.
            tableItem.append(columnItem.toString());
            tableItem.append("</table>");
            tableItem.append("</div> ");
            tableItem.append("</td>");
            tableItem.append("</tr>");
            tableItem.append("</table>");
            tableItem.append("</div> ");
            this.resultData.ajaxHtml(tableItem.toString());
            logger.info("execute, end");
        } catch (Throwable thrown) {
            // The throwable leaves execute as it is, neither wrapped nor logged here.
            throw rethrow(thrown);
        }
    }

    @Override
    protected void finish(int i) {
        this.result = this.resultData;
        super.finish(i);
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable object is thrown and the
        // return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
