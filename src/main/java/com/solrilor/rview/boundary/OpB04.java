/*
 * Builds an HTML edit form for one row of a stored operation's query result. init reads the
 * operation index. execute finds the operation for the user's connection ID and runs its SQL on
 * the user's target connection with request values bound. It then moves to the row picked in the
 * listing and has renderEditForm emit one labelled input per column, plus Update and Cancel
 * buttons. finish publishes the result. The field names and the row index carry over to the update
 * request, which reads the edited values back under the same c_ names.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.OperationIndexData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.utils.ColumnDisplayType;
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

public class OpB04 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(OpB04.class);
    private OperationIndexData operationIndex = null;
    private DefaultResult defaultResult = null;

    @Override
    protected void init(int type) {
        super.init(type);
        defaultResult = new DefaultResult();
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
        OperationEntity operation = business.findOperation(connID, new BigDecimal(opID));
        if (operation == null) {
            throw new Exception(
                    Messages.getMessage("error.operation.delete", opName));
        }
        // This local input shadows the session field and holds the request parameters used for
        // binding.
        RequestData input = (RequestData) this.input.getInputDataMap().get("key_requestdata");
        int opType = operation.getType().intValue();
        AjaxResponseData responseData = new AjaxResponseData();
        StringBuilder html = new StringBuilder();

        String opSql = operation.getSqlContent();
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            Connection conn = ConnectionRegistry.getConnection(this.input.getUserInformation());
            // the last element is the statement text, the ones before are the request keys of its parameters
            List div = CommonUtils.varDivide(opSql, input.getMap());
            // A scrollable cursor lets absolute() jump straight to the chosen row.
            stmt = conn.prepareStatement((String) div.get(div.size() - 1), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            logger.debug("Executing: " + opSql);
            ParameterMetaData pmd = stmt.getParameterMetaData();
            int paraCount = pmd.getParameterCount();
            String[] paraValues = new String[paraCount];
            // Example: for WHERE dept=? AND name=? with div ["dept", "name", sql], parameter 1 is
            // bound from request key dept and parameter 2 from name, each according to its
            // reported SQL type.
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
            int rowIndex = operationIndex.getRowNo();
            // The 0-based index from the listing plus 1 gives the JDBC row number. If that row no
            // longer exists, the cursor is off the rows, reading the columns throws, and the error
            // message is produced.
            rs.absolute(rowIndex + 1);
            renderEditForm(rs, html, rowIndex);
            rs.close();
            stmt.close();
        } catch (Throwable e) {
            logger.errorException(e);
            // The failure is logged and reported through the searchforupdatefail message, with
            // opName and the error text escaped.
            html.append(Messages.getMessage("error.operation.searchforupdatefail", 
                    escapeMarkup(opName), escapeMarkup(e.getLocalizedMessage()), opSql));
        } finally {
            // Close failures here are not caught, so they leave execute as exceptions through
            // @SneakyThrows.
            if (rs != null) {
                rs.close();
            }
            if (stmt != null) {
                stmt.close();
            }
        }
        defaultResult.ajaxText(html.toString());
        logger.info("execute, end");
    }

    /**
     * Emits a two-column table, label then input, for each column of the current row. rs must
     * already sit on a valid row, since every column value is read from it.
     */
    private static void renderEditForm(ResultSet rs, StringBuilder html, int rowIndex) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        int columnCount = meta.getColumnCount();
        String columnName;
        int columnLength, columnType;
        html.append("<table>");
        for (int i = 0; i < columnCount; i++) {
            // The escaped label serves as both the visible text and the field name. The update
            // session looks up "c_" plus the raw label, so the two match only for labels that
            // escaping leaves unchanged.
            columnName = escapeMarkup(meta.getColumnLabel(i + 1));
            columnLength = meta.getColumnDisplaySize(i + 1);
            // getDisplayType maps the SQL type, the display size and 80 to one of the codes
            // handled below; any other code falls to the default wide text field.
            columnType = ColumnDisplayType.getDisplayType(meta.getColumnType(i + 1), columnLength, 80);
            html.append("<tr>");
            html.append("<td class='config-label' style='width:10%'>");
            html.append(columnName);
            html.append(":</td>");
            html.append("<td>");
            // 0: text field, 1: text area, 100: integer, 101: decimal, 102: date with calendar picker
            switch (columnType) {
                case 0:
                    html.append("<input type='text' size='80' value='" + escapeMarkup(CommonUtils.getColumn(rs, i + 1))
                            + "' class='config-textfield' name='c_" + columnName + "'>");
                    break;
                case 1:
                    html.append("<textarea class='config-textarea' rows='2' style='width:70%;font-size:10px' name='c_" + columnName + "'>"
                            + escapeMarkup(CommonUtils.getColumn(rs, i + 1)) + "</textarea>");
                    break;
                // The numeric and decimal fields attach the browser-side key filters checkNumeric
                // and checkDecimal.
                case 100:
                    html.append("<input type='text' size='30' value='" + escapeMarkup(CommonUtils.getColumn(rs, i + 1))
                            + "' class='config-textfield' name='c_" + columnName + "' onkeypress='return checkNumeric(event);'>");
                    break;
                case 101:
                    html.append("<input type='text' size='30' value='" + escapeMarkup(CommonUtils.getColumn(rs, i + 1))
                            + "' class='config-textfield' name='c_" + columnName + "' onkeypress='return checkDecimal(event);'>");
                    break;
                case 102:
                    // The date field needs an id as well as a name because setupCalendar is called
                    // with that id; the icon gets the id c_c_ plus the label.
                    html.append("<input type='text' id='c_" + columnName + "' name='c_" + columnName + "' value='" + escapeMarkup(CommonUtils.getColumn(rs, i + 1)) + "' size='30' class='config-textfield'/>"
                            + "<a href='javascript:;' onmouseover='javascript:setupCalendar(\"c_" + columnName
                            + "\");'><img id='c_c_" + columnName + "' src='/solrilor/tmview/img/form/date_icon.gif' width='16' height='17' border='0' title='Insert Date' style='vertical-align:middle;'/></a>");
                    break;
                default:
                    html.append("<input type='text' size='80' value='" + escapeMarkup(CommonUtils.getColumn(rs, i + 1))
                            + "' class='config-textfield' name='c_" + columnName + "'>");
            }
            html.append("</td>");
            html.append("</tr>");
        }
        // Both buttons carry the row index so the update and cancel handlers address the same row,
        // e.g. row 2 yields op_updateform(2).
        html.append("<tr align='center'><td colspan='2'>"
                + "<input type='button' class='inputsubmit' onclick='javascript:op_updateform("+rowIndex+");' value='Update'/>&nbsp;"
                + "<input type='button' class='inputaux' onclick='javascript:removeOPEditRow("+rowIndex+");' value='Cancel'/>"
                + "</td></tr>");
        html.append("</table>");
    }

    /**
     * Single quotes become &#39; because the value and name attributes are single-quoted.
     */
    private static String escapeMarkup(Object value) {
        return CommonUtils.encodeHTML(String.valueOf(value)).replace("'", "&#39;");
    }

    @Override
    protected void finish(int type) {
        // Hands the DefaultResult created in init to the framework.
        this.result = defaultResult;
        super.finish(type);
    }

}
