/*
 * Writes the edited form values back into one row of a stored operation's query result. execute
 * finds the operation for the user's connection and runs its SQL on the target connection with
 * request values bound. It moves the updatable cursor to the chosen row, copies each request value
 * named "c_" plus a column label into that column, and commits the change with updateRow. The
 * response is a success or failure message; only an unknown operation raises an exception. init
 * must run first to supply the operation index, and finish publishes the result.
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
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.OperationEntity;
import rview.OperationLogBusiness;

public class OpB05 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(OpB05.class);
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
        BigDecimal connID = (BigDecimal) input.getUserInformation().getUserProperty("connID");
        OperationLogBusiness business = new OperationLogBusiness();
        business.setDatabaseConnection(databaseConnection);
        OperationEntity operation = business.findOperation(connID, new BigDecimal(opID));
        if (operation == null) {
            // Here the not-found message receives the op ID, where the other sessions pass the
            // operation name.
            throw new Exception(
                    Messages.getMessage("error.operation.delete", opID));
        }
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
            // Both scrollable and updatable, so the cursor can jump with absolute() and write with
            // updateRow().
            stmt = conn.prepareStatement((String) div.get(div.size() - 1), ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_UPDATABLE);
            logger.debug("Executing: " + opSql);
            ParameterMetaData pmd = stmt.getParameterMetaData();
            int paraCount = pmd.getParameterCount();
            String[] paraValues = new String[paraCount];
            // The binding reads the same request map that carries the c_ fields, so the query's
            // parameters must select the same rows as when the form was built.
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
            // The 0-based index from the form plus 1 gives the JDBC row, e.g. 4 becomes row 5. The
            // query must return rows in the same order as when the form was built, or a different
            // row is changed.
            rs.absolute(operationIndex.getRowNo() + 1);
            ResultSetMetaData meta = rs.getMetaData();
            Map map = input.getMap();
            int columnCount = meta.getColumnCount();
            String columnName;
            String parameter;
            // edited values arrive as "c_" + column label
            for (int i = 0; i < columnCount; i++) {
                columnName = meta.getColumnLabel(i + 1);
                parameter = "c_" + columnName;
                if (map.containsKey(parameter)) {
                    // isSqlNull decides which request values mean SQL NULL; those columns are set
                    // to NULL instead of to the submitted text.
                    if (CommonUtils.isSqlNull(map.get(parameter))) {
                        rs.updateNull(i + 1);
                    } else {
                        rs.updateObject(i + 1, map.get(parameter));
                    }
                }
            }
            // updateRow writes all pending column changes of the current row to the database;
            // without it, the update calls above have no effect.
            rs.updateRow();
            html.append(Messages.getMessage("info.operation.rowupdatesuccess"));
        } catch (Throwable e) {
            logger.errorException(e);
            // Any failure yields the rowupdatefail message with the operation name, the encoded
            // error text and the statement.
            html.append(Messages.getMessage("error.operation.rowupdatefail", operation.getOpName(), CommonUtils.encodeHTML(e.getLocalizedMessage()), opSql));
        } finally {
            // Close errors are logged and swallowed, so the response message is still sent.
            if (rs != null) {
                try {
                    rs.close();
                } catch (Exception e) {
                    logger.errorException(e);
                }
            }
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (Exception e) {
                    logger.errorException(e);
                }
            }
        }
        defaultResult.ajaxText(html.toString());
        logger.info("execute, end");
    }

    @Override
    protected void finish(int type) {
        // Hands the DefaultResult created in init to the framework.
        this.result = defaultResult;
        super.finish(type);
    }

}
