/*
 * Builds an HTML fragment that shows one database table as a box in the query builder. The box has
 * a title, a select-all checkbox, an editable alias field, and one row per column: a checkbox, the
 * column name, a type icon and a link cell. init reads the table name holder from the request's
 * "condition" data and creates the result holder. execute reads the column metadata through
 * ConnectionRegistry and stores the markup as an ajax HTML result, which finish hands to the
 * session. execute relies on init having run, because both fields start as null.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.ResultSet;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * B00 is the basic module for a function.
 */
public class QBAddTableB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(QBAddTableB00.class);
    private CommonData commonData = null;
    private DefaultResult defaultResult = null;

    @Override
    protected void init(int state) {
        super.init(state);
        defaultResult = new DefaultResult();
        commonData = (CommonData)input.getInputDataMap().get("condition");
    }

    /**
     * SneakyThrows lets checked SQL exceptions from the metadata calls leave execute without a
     * throws clause, so a failure aborts the whole fragment.
     */
    @SneakyThrows
    protected void execute() {
        logger.info("execute, begin");

        String tableName = commonData.getParam1();
        // The view name is renewViewName applied to the table name, then HTML-encoded. It prefixes
        // every element id below, so client handlers can address a column as viewName.columnName.
        String viewName = CommonUtils.encodeHTML(CommonUtils.renewViewName(tableName));

        Connection dbConn = ConnectionRegistry.getConnection(input.getUserInformation());
        // The metadata lookup uses the raw table name, not the renamed view name.
        ResultSet rs = ConnectionRegistry.getColumns(dbConn, tableName, input.getUserInformation());
        // Column rows are collected here first and inserted at the end of the outer markup, which
        // is built after the loop.
        StringBuilder colRows = new StringBuilder();
        while (rs.next()) {
            String columnName = rs.getString("COLUMN_NAME");
            // For example, view name "EMP" and column "ID" give "EMP.ID". That value becomes the
            // checkbox id suffix, the checkbox value and the id of the link cell.
            String columnFullName = viewName + "." + columnName;
            String dataType = rs.getString("TYPE_NAME");
            String img = null;
            // Type names are compared ignoring case. VARCHAR and CHAR get the text icon, INTEGER
            // and int get the number icon, and DATE, TIME, DATETIME and TIMESTAMP get the date
            // icon. Any other name, including a null TYPE_NAME, gets the unknown-type icon.
            if ("VARCHAR".equalsIgnoreCase(dataType) || "CHAR".equalsIgnoreCase(dataType)) {
                img = "<img src='/solrilor/tmview/img/qb/varchar.gif' title='" + dataType + "' alt='" + dataType + "'/>";
            } else if ("INTEGER".equalsIgnoreCase(dataType) || "int".equalsIgnoreCase(dataType)) {
                img = "<img src='/solrilor/tmview/img/qb/number.gif' title='" + dataType + "' alt='" + dataType + "'/>";
            } else if ("DATE".equalsIgnoreCase(dataType) || "TIME".equalsIgnoreCase(dataType) || "DATETIME".equalsIgnoreCase(dataType) || "TIMESTAMP".equalsIgnoreCase(dataType)) {
                img = "<img src='/solrilor/tmview/img/qb/date.gif' title='" + dataType + "' alt='" + dataType + "'/>";
            } else {
                img = "<img src='/solrilor/tmview/img/qb/unknowtype.gif' title='" + dataType + "' alt='" + dataType + "'/>";
            }

            colRows.append("<tr>");
            // The data type is also put in the checkbox alt attribute, next to the title on the
            // icon.
            colRows.append("<td class='qbtd1'><input id='selectColumns_" + columnFullName + "' type='checkbox' onclick='qb_checkColumn(this)' value='" + columnFullName + "' alt='" + dataType + "'/></td>");
            colRows.append("<td class='qbtd2'>" + columnName + "</td>");
            colRows.append("<td class='qbtd3'>");
            colRows.append(img);
            colRows.append("</td>");
            colRows.append("<td class='qbtd4' id='" + columnFullName + "'>");
            // The clickable div inside the link cell has the cell's id with "_jbox" appended.
            colRows.append("<div id='" + columnFullName + "_jbox' class='htmldbPseudoButton' onclick='qb_linkTable(this);'>　</div>");
            colRows.append("</td>");
            colRows.append("</tr>");
        }
        rs.close();

        StringBuilder html = new StringBuilder();
        // The holder, inner table, toggle body and alias input all use the view name plus a fixed
        // suffix ("_0_thold", "_0_data", "_0_tog", "_alias"). The holder also carries the view
        // name in its dbname attribute.
        html.append("<div class='qbDataTableHolder' dbname='" + viewName + "' id='" + viewName + "_0_thold'>");
        html.append("<table id='" + viewName + "_0_data'  cellpadding='0' cellspacing='0' border='0' class='qbDataTable'>");
        html.append("<tr style='cursor:default'>");
        html.append("<th class='qbth2' colspan='3'>" + viewName + "</th>");
        html.append("<th style='padding:0px;'>");
        html.append("<img src='/solrilor/tmview/img/common/close.gif' width='9' height='9' onclick='qb_removeTable(this);' />");
        html.append("</th>");
        html.append("</tr>");
        html.append("<tr>");
        html.append("<td colspan='4'>");
        html.append("<div class='qbTableBody' id='" + viewName + "_0_tog'>");
        html.append("<table class='qbData' cellpadding='0' cellspacing='0' border='0' width='100%'>");
        html.append("<tr>");
        html.append("<td><input id='checkColumns_" + viewName + "' type='checkbox' onclick='javascript:qb_switchCheckAllColumns(this);'/></td>");
        // The alias field starts out equal to the view name.
        html.append("<td colspan='3'><input type='text' id='" + viewName + "_alias' value='" + viewName + "' /></td>");
        html.append("</tr>");
        // If the table has no columns, the box still contains its header and the select-all and
        // alias row.
        html.append(colRows.toString());
        html.append("</table>");
        html.append("</div> ");
        html.append("</td>");
        html.append("</tr>");
        html.append("</table>");
        html.append("</div> ");
        defaultResult.ajaxHtml(html.toString());

        logger.info("execute, end");
    }

    @Override
    protected void finish(int state) {
        // The result is published only here, so whatever execute stored in defaultResult is what
        // the session returns.
        result = defaultResult;
        super.finish(state);
    }
}
