/*
 * Inserts the rows held in the "importtabledata" user property, a list of string arrays, into the
 * table named in the condition data as one transaction. The name is matched against the
 * connection's listed tables. A "select *" on that table yields the column names and JDBC types,
 * and these shape an INSERT with one placeholder per column, which runs once per row. The rows are
 * then committed together and the earlier auto-commit mode is restored. The reply is an HTML div
 * holding either the inserted-row count or the failure reason.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ImportTableData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * import data into target table from a csv file
 * 
 */
public class ImportDataB01 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(ImportDataB01.class);

    private DefaultResult resultData = null;
    private ImportTableData conditionData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.resultData = new DefaultResult();
        this.conditionData = (ImportTableData) this.input.getInputDataMap().get("condition");
    }

    @SuppressWarnings("unchecked")
    protected void execute() {
        try {
            logger.info("execute, begin");
            String tableName = this.conditionData.getTableName();

            List<String[]> dataList = (List<String[]>) this.input.getUserInformation().getUserProperty(
                    "importtabledata");

            StringBuilder messageHolder = new StringBuilder();
            Connection conn = ConnectionRegistry.getConnection(this.input.getUserInformation());
            // Saved so the connection's mode can be put back after either the commit or the
            // rollback.
            boolean oldAutoCommit = conn.getAutoCommit();

            /*
             * not auto commit
             */
            conn.setAutoCommit(false);
            messageHolder.append("<div id =\"message\">");
            StringBuilder msg = new StringBuilder();
            PreparedStatement psInsert = null;
            try {
                List<String> tables = ConnectionRegistry.listTables(conn, this.input
                        .getUserInformation());
                // The match ignores case and the listed spelling replaces the input, so "orders"
                // becomes "ORDERS" if the table is listed that way; a name that is not listed ends
                // in the rollback path.
                String listedName = findListedTable(tables, tableName);
                if (listedName == null) {
                    throw new IllegalArgumentException("The target table does not exist.");
                }
                tableName = listedName;
                Statement st = conn.createStatement();
                String usql = "select * from " + tableName;
                // The query is run only for its metadata, and its column order fixes the order of
                // both the INSERT columns and each row's values.
                ResultSet rs = st.executeQuery(usql);
                ResultSetMetaData rm = rs.getMetaData();
                int colNum = rm.getColumnCount();
                String[] cols = new String[colNum];
                int[] colTypes = new int[colNum];
                for (int i = 0; i < colNum; i++) {
                    /*
                     * column name
                     */
                    cols[i] = rm.getColumnName(i + 1);
                    colTypes[i] = rm.getColumnType(i + 1);
                }
                rs.close();
                st.close();

                // For columns A, B and C this builds "INSERT INTO T(A,B,C) values (?,?,?)".
                StringBuilder insertSBsql = new StringBuilder("INSERT INTO " + tableName + "("
                        + cols[0]);
                for (int i = 1; i < colNum; i++) {
                    insertSBsql.append("," + cols[i]);
                }
                insertSBsql.append(") values (?");
                for (int i = 1; i < colNum; i++) {
                    insertSBsql.append(",?");
                }
                insertSBsql.append(")");
                int dataRows = dataList.size();
                psInsert = conn.prepareStatement(insertSBsql.toString());
                for (int rowIndex = 0; rowIndex < dataRows; rowIndex++) {
                    psInsert.clearParameters();
                    // Each row array must hold at least colNum values in the table's column order.
                    // A shorter row throws ArrayIndexOutOfBoundsException, which rolls back every
                    // row, while any values beyond colNum are ignored.
                    String[] rowVals = dataList.get(rowIndex);
                    for (int colIndex = 0; colIndex < colNum; colIndex++) {
                        // A value that CommonUtils.isSqlNull accepts, or the text "NULL" in any
                        // case, is bound with setNull using that column's JDBC type; any other
                        // value is bound as a String through setObject.
                        if (!CommonUtils.isSqlNull(rowVals[colIndex])
                                && !"NULL".equalsIgnoreCase(rowVals[colIndex])) {
                            psInsert.setObject(colIndex + 1, rowVals[colIndex]);
                        } else {
                            psInsert.setNull(colIndex + 1, colTypes[colIndex]);
                        }
                    }
                    psInsert.execute();
                }
                // The commit comes only after every row has run, so one failing row undoes all
                // earlier inserts.
                conn.commit();
                psInsert.close();
                msg.append("CSV data has been imported. " + dataRows + " rows inserted.");
            } catch (Throwable t) {
                logger.errorException(t);
                // psInsert is still null when the failure happened before prepareStatement.
                if (psInsert != null) {
                    psInsert.close();
                }
                /*
                 * roll back
                 */
                conn.rollback();
                msg.append("Import data fail, Reason:" + t.getLocalizedMessage());
            }
            // Runs after both the success path and the rollback path.
            conn.setAutoCommit(oldAutoCommit);
            messageHolder.append(msg);
            messageHolder.append("</div>");
            this.resultData.ajaxHtml(messageHolder.toString());
            logger.info("execute, end");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void finish(int i) {
        this.result = this.resultData;
        super.finish(i);
    }

    /**
     * Returns the table name as listed by the connection, or null if it is not listed.
     */
    private static String findListedTable(List<String> tables, String name) {
        // A null list or name returns null, which execute treats as a missing table.
        if (tables == null || name == null) {
            return null;
        }
        for (String t : tables) {
            if (t != null && t.equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets the original throwable pass through unwrapped.
        throw (T) thrown;
    }
}
