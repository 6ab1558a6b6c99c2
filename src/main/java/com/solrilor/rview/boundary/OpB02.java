/*
 * Answers an Ajax request for a stored operation with an HTML fragment. init takes the operation
 * index from the request's "condition" entry. execute loads the operation for the user's
 * connection ID and builds markup in a StringBuilder. finish hands the DefaultResult back as the
 * session result, so execute depends on init having run first. An operation of type 0 yields its
 * tip text with Confirm and Cancel buttons. Type 1 runs the operation's SQL with request values
 * bound to its parameters and lists the rows as a table with Edit and Delete links, or as an error
 * block if anything fails.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.OperationIndexData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.List;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.OperationEntity;
import rview.OperationLogBusiness;

public class OpB02 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(OpB02.class);
    private OperationIndexData operationIndex = null;
    private DefaultResult defaultResult = null;

    @Override
    protected void init(int type) {
        super.init(type);
        defaultResult = new DefaultResult();
        // The cast expects an OperationIndexData under "condition"; a null here only surfaces
        // later, when execute reads the op ID from it.
        operationIndex = (OperationIndexData) input.getInputDataMap().get("condition");
    }

    @SneakyThrows
    protected void execute() {
        logger.info("execute, begin");
        String opID = operationIndex.getOpID();
        String opName = operationIndex.getOpName();
        BigDecimal connID = (BigDecimal) input.getUserInformation().getUserProperty("connID");
        OperationLogBusiness business = new OperationLogBusiness();
        business.setDatabaseConnection(databaseConnection);
        // opID must parse as a decimal number, otherwise new BigDecimal throws
        // NumberFormatException, which @SneakyThrows lets leave execute unchecked.
        OperationEntity operation = business.findOperation(connID, new BigDecimal(opID));
        // An unknown operation aborts the request with an exception instead of an HTML message, so
        // no Ajax text is set.
        if (operation == null) {
            throw new Exception(
                    Messages.getMessage("error.operation.delete", opName));
        }
        // This local input shadows the session field: from here on, this.input is the framework
        // input and input is the map of request parameters.
        RequestData input = (RequestData) this.input.getInputDataMap().get("key_requestdata");
        int opType = operation.getType().intValue();
        AjaxResponseData responseData = new AjaxResponseData();
        StringBuilder html = new StringBuilder();

        // type 0: show a confirmation message, type 1: run the query and list its rows
        if (opType == 0) {
            String messageText = operation.getOpTip();
            // Variable tags in the tip are filled from request parameters before HTML encoding, so
            // the substituted values are encoded as well.
            messageText = CommonUtils.parseVarTag(messageText, input.getMap());
            messageText = CommonUtils.encodeHTML(messageText);
            html.append(messageText);
            logger.info("show tip message:" + messageText);
            html.append(
                    "<hr/><br/><p><div align='center'><input type='button' onclick='javascript:exeop();' class='inputsubmit' value='Confirm'/>&nbsp;&nbsp;");
            html.append(
                    "<input type='button' onclick='javascript:hideElement(\"error\");' class='inputaux' value='Cancel'/></div></p>");
        } else if (opType == 1) {
            String opSql = operation.getSqlContent();
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                // The query runs on the user's registered target connection; databaseConnection
                // above serves only the operation lookup.
                Connection conn = ConnectionRegistry.getConnection(this.input.getUserInformation());
                // the last element is the statement text, the ones before are the request keys of its parameters
                List div = CommonUtils.varDivide(opSql, input.getMap());
                // Example: with div ["id", "SELECT * FROM t WHERE id=?"], the SELECT is prepared
                // and parameter 1 is bound from request key "id".
                stmt = conn.prepareStatement((String) div.get(div.size() - 1));
                logger.debug("Executing: " + opSql);
                // The binding is chosen per parameter from the driver's reported SQL type. INTEGER
                // goes through getInt, VARCHAR is set as a string, and any other type gets the raw
                // request string through setObject, leaving the conversion to the driver.
                ParameterMetaData pmd = stmt.getParameterMetaData();
                int paraCount = pmd.getParameterCount();
                String[] paraValues = new String[paraCount];
                for (int i = 0; i < paraCount; i++) {
                    int paraType = pmd.getParameterType(i + 1);
                    if (paraType == java.sql.Types.INTEGER) {
                        if (input != null) {
                            stmt.setInt(i + 1, input.getInt((String) div.get(i)));
                            paraValues[i] = input.get((String) div.get(i));
                        } else {
                            stmt.setInt(i + 1, 1);
                            paraValues[i] = "0";
                        }
                    } else if (paraType == java.sql.Types.VARCHAR) {
                        if (input != null) {
                            stmt.setString(i + 1, input.get((String) div.get(i)));
                            paraValues[i] = input.get((String) div.get(i));
                        } else {
                            stmt.setString(i + 1, "");
                            paraValues[i] = "";
                        }
                    } else {
                        if (input != null) {
                            stmt.setObject(i + 1, input.get((String) div.get(i)));
                        }
                    }
                }

                rs = stmt.executeQuery();
                // The default forward-only, read-only cursor is enough here because the rows are
                // walked once.
                renderResultTable(rs, html);
                rs.close();
                stmt.close();
            } catch (Throwable e) {
                html.append("[MSG]<h1>The 'search for update' operation " + operation.getOpName() + " execution failure, please make sure your the sql statement is valid:</h1>");
                html.append("<p>" + escapeMarkup(e.getLocalizedMessage()) + "</p><p/>");
                html.append("<p>" + opSql + "</p>");
            } finally {
                // This block also runs after a failure, when the try's own close calls were
                // skipped; closing an already closed JDBC object is allowed, and close errors are
                // ignored.
                if (rs != null) {
                    try {
                        rs.close();
                    } catch (SQLException ignore) {
                    }
                }
                if (stmt != null) {
                    try {
                        stmt.close();
                    } catch (SQLException ignore) {
                    }
                }
            }
        }

        defaultResult.ajaxText(html.toString());
        logger.info("execute, end");
    }

    /**
     * rowNo is the 0-based position in this result, and the edit and delete requests send it back.
     * Those sessions turn it into absolute(rowNo + 1), so it points at the same row only if the
     * query returns its rows in the same order on each run.
     */
    private static void renderResultTable(ResultSet rs, StringBuilder html) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        String[] columns = new String[meta.getColumnCount()];
        for (int i = 0; i < columns.length; i++) {
            columns[i] = meta.getColumnName(i + 1);
        }
        html.append("<table id='databody' class='gridAreaTable' cellpadding='0' cellspacing='0'>");
        html.append("<tbody>");
        html.append("<tr>");
        html.append("<td class='colHead' style='width:100px'>&nbsp</td>");
        for (String s : columns) {
            html.append("<td class='colHead'>");
            html.append(escapeMarkup(s));
            html.append("</td>");
        }
        html.append("</tr>");
        int rowNo = 0;
        while (rs.next()) {
            html.append("<tr class='tetr' onmouseover='javascript:this.className=\"tetrhover\";' onmouseout='javascript:this.className=\"tetr\";'>");
            // op_editrow also receives the row element, reached two parents up from the link,
            // while op_delrow receives only the index.
            html.append("<td class='dataCell' style='width:100px'><a class='row-edit' onclick='javascript:op_editrow(this.parentNode.parentNode, " + rowNo + ")'>&nbsp;Edit&nbsp;</a>"
                    + "&nbsp;&nbsp;<a class='row-edit' onclick='javascript:op_delrow(" + rowNo + ")'>&nbsp;Delete&nbsp;</a></td>");
            for (int i = 0; i < columns.length; i++) {
                html.append("<td class='dataCell'>");
                // Every cell value is escaped; a null value prints as the text "null" because
                // escapeMarkup uses String.valueOf.
                Object val = CommonUtils.getColumn(rs, i + 1);
                html.append(escapeMarkup(val));
                html.append("</td>");
            }
            html.append("</tr>");
            rowNo++;
        }
        html.append("</tbody>");
        html.append("</table>");
        // After the loop, rowNo equals the number of rows rendered, e.g. 3 after three rows.
        html.append("<p/><span class='info-text'>" + rowNo + " items match your query, please notice that some columns may not be editable.</span>");
    }

    /**
     * Besides HTML encoding, single quotes become &#39; because the generated attributes are
     * single-quoted; e.g. O'Brien becomes O&#39;Brien.
     */
    private static String escapeMarkup(Object value) {
        return CommonUtils.encodeHTML(String.valueOf(value)).replace("'", "&#39;");
    }

    @Override
    protected void finish(int type) {
        // Hands the DefaultResult created in init to the framework, whether or not execute filled
        // it.
        this.result = defaultResult;
        super.finish(type);
    }

}
