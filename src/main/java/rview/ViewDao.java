/*
 * Reads and writes rows of the T_VIEW table through a DatabaseConnection that setConnection
 * supplies beforehand. buildSql assembles the statement text from fragments the caller passes in.
 * Each public method prepares that text as a tag statement, binds every non-null field of the
 * given ViewEntity to the parameter named after its column, runs it and closes the statement.
 * findViews maps each result row back to a new ViewEntity, and the other three return the value of
 * executeUpdate. Any failure, checked or not, leaves the method unchanged through sneakyThrow.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

public final class ViewDao {
    /**
     * Null until setConnection is called. Every query method dereferences it, so calling one
     * earlier throws a NullPointerException, which reaches the caller as is.
     */
    private DatabaseConnection connection = null;

    public final void setConnection(DatabaseConnection connection) {
        this.connection = connection;
    }

    /**
     * Concatenates the statement for one operation, appending each optional fragment with its
     * keyword only when it is non-null and non-empty. For select, where "viewType = 1" and orderBy
     * "viewName" give the fixed column list followed by " WHERE viewType = 1 ORDER BY viewName".
     * An operation name not handled here returns null.
     */
    private String buildSql(String operation, String values, String whereClause, String orderBy, String tail) {
        String sql = null;
        if (operation.equals("select")) {
            // The column names listed here are the same names used for binding and reading in
            // every method below.
            sql = "SELECT viewID, connID, viewType, viewName, viewDescription, formID, cat, sqlContent, listColumns, editableColumns, paramColumnNames, deleteSqlContent, creatorID, createDate FROM T_VIEW";
            if (whereClause != null && whereClause.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + whereClause;
            }
            if (orderBy != null && orderBy.length() > 0) {
                sql = sql + " ORDER BY ";
                sql = sql + orderBy;
            }
            if (tail != null && tail.length() > 0) {
                sql = sql + " ";
                sql = sql + tail;
            }
        } else if (operation.equals("update")) {
            // values is inserted verbatim as the SET list.
            sql = "UPDATE T_VIEW SET ";
            sql = sql + values;
            if (whereClause != null && whereClause.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + whereClause;
            }
        } else if (operation.equals("insert")) {
            // For insert, the tail argument supplies the column list inside parentheses: tail "a,
            // b" with values "1, 2" gives "INSERT INTO T_VIEW (a, b) VALUES(1, 2)".
            sql = "INSERT INTO T_VIEW";
            if (tail != null && tail.length() > 0) {
                sql = sql + " (";
                sql = sql + tail;
                sql = sql + ")";
            }
            sql = sql + " VALUES(";
            sql = sql + values;
            sql = sql + ")";
        } else if (operation.equals("delete")) {
            sql = "DELETE FROM T_VIEW";
            if (whereClause != null && whereClause.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + whereClause;
            }
        } else if (operation.equals("count")) {
            // The count comes back under the column alias NNN.
            sql = "SELECT COUNT(*) NNN FROM T_VIEW";
            if (whereClause != null && whereClause.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + whereClause;
            }
        }
        return sql;
    }

    /**
     * Returns every matching row in a new array, or null (not an empty array) when no row matches.
     * data must be non-null, because its getters are called unconditionally even when none of its
     * fields is set.
     */
    public final ViewEntity[] findViews(String whereClause, String orderBy, String tail, ViewEntity data) {
        try {
            String sql = buildSql("select", null, whereClause, orderBy, tail);

            PreparedQuery tagStatement = null;
            // A failure to prepare is rethrown unchanged and handled by the outer catch, which
            // passes it on.
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                // Only fields that are set are bound, and a null field leaves its parameter
                // unbound. Every block below follows this pattern.
                if (data.getViewId() != null) {
                    tagStatement.setBigDecimal("viewID", data.getViewId());
                }
            }
            {
                if (data.getConnId() != null) {
                    tagStatement.setBigDecimal("connID", data.getConnId());
                }
            }
            {
                if (data.getViewType() != null) {
                    tagStatement.setBigDecimal("viewType", data.getViewType());
                }
            }
            {
                if (data.getViewName() != null) {
                    tagStatement.setString("viewName", data.getViewName());
                }
            }
            {
                if (data.getViewDescription() != null) {
                    tagStatement.setString("viewDescription", data.getViewDescription());
                }
            }
            {
                if (data.getFormId() != null) {
                    tagStatement.setBigDecimal("formID", data.getFormId());
                }
            }
            {
                // The categoryId field maps to the column cat.
                if (data.getCategoryId() != null) {
                    tagStatement.setBigDecimal("cat", data.getCategoryId());
                }
            }
            {
                if (data.getSqlContent() != null) {
                    tagStatement.setString("sqlContent", data.getSqlContent());
                }
            }
            {
                if (data.getListColumns() != null) {
                    tagStatement.setString("listColumns", data.getListColumns());
                }
            }
            {
                if (data.getEditableColumns() != null) {
                    tagStatement.setString("editableColumns", data.getEditableColumns());
                }
            }
            {
                if (data.getParamColumnNames() != null) {
                    tagStatement.setString("paramColumnNames", data.getParamColumnNames());
                }
            }
            {
                if (data.getDeleteSqlContent() != null) {
                    tagStatement.setString("deleteSqlContent", data.getDeleteSqlContent());
                }
            }
            {
                if (data.getCreatorId() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getCreatorId());
                }
            }
            {
                // createDate is the only field bound as a timestamp; each of the others is bound
                // as BigDecimal or String according to its type.
                if (data.getCreateDate() != null) {
                    tagStatement.setTimestamp("createDate", data.getCreateDate());
                }
            }


            ViewEntity retrieved;
            Vector list = new Vector();
            try {
                tagStatement.executeQuery();
                // The first next() already moves to the first row, so the do-while reads that row
                // before advancing; an empty result skips the loop.
                if (tagStatement.next()) {
                    do {
                        // Each row gets a fresh entity, so no two array elements share an
                        // instance.
                        retrieved = new ViewEntity();
                        retrieved.setViewId((java.math.BigDecimal) tagStatement.getBigDecimal("viewID"));
                        retrieved.setConnId((java.math.BigDecimal) tagStatement.getBigDecimal("connID"));
                        retrieved.setViewType((java.math.BigDecimal) tagStatement.getBigDecimal("viewType"));
                        retrieved.setViewName((java.lang.String) tagStatement.getString("viewName"));
                        retrieved.setViewDescription((java.lang.String) tagStatement.getString("viewDescription"));
                        retrieved.setFormId((java.math.BigDecimal) tagStatement.getBigDecimal("formID"));
                        retrieved.setCategoryId((java.math.BigDecimal) tagStatement.getBigDecimal("cat"));
                        retrieved.setSqlContent((java.lang.String) tagStatement.getString("sqlContent"));
                        retrieved.setListColumns((java.lang.String) tagStatement.getString("listColumns"));
                        retrieved.setEditableColumns((java.lang.String) tagStatement.getString("editableColumns"));
                        retrieved.setParamColumnNames((java.lang.String) tagStatement.getString("paramColumnNames"));
                        retrieved.setDeleteSqlContent((java.lang.String) tagStatement.getString("deleteSqlContent"));
                        retrieved.setCreatorId((java.math.BigDecimal) tagStatement.getBigDecimal("creatorID"));
                        retrieved.setCreateDate((java.sql.Timestamp) tagStatement.getTimestamp("createDate"));
                        list.addElement(retrieved);
                    } while (tagStatement.next());
                }
            } finally {
                // This close runs even when the query or reading fails. A failure to close is only
                // printed to standard error, so it cannot replace the exception already in flight.
                try {
                    if (tagStatement != null) {
                        tagStatement.close();
                    }
                } catch (Throwable sqle) {
                    System.err.println(sqle);
                }
            }
            // Copies the Vector into a typed array in row order; an empty result returns null, so
            // callers must check for it.
            if (list.size() > 0) {
                ViewEntity results[] = new ViewEntity[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    results[i] = (ViewEntity) list.elementAt(i);
                }
                return results;
            } else {
                return null;
            }
        } catch (Throwable thrown) {
            // The throw here only satisfies the compiler, because sneakyThrow itself throws the
            // original Throwable, so a checked SQLException reaches the caller undeclared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * values becomes the SET list and whereClause the filter. The entity's fields are bound
     * exactly as in findViews, whether or not the statement text names them, and the value of
     * executeUpdate is returned.
     */
    public final int updateView(String values, String whereClause, ViewEntity data) {
        try {
            String sql = buildSql("update", values, whereClause, null, null);

            PreparedQuery tagStatement = null;
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                // Same binding rules as findViews: a field that is null leaves its parameter
                // unbound.
                if (data.getViewId() != null) {
                    tagStatement.setBigDecimal("viewID", data.getViewId());
                }
            }
            {
                if (data.getConnId() != null) {
                    tagStatement.setBigDecimal("connID", data.getConnId());
                }
            }
            {
                if (data.getViewType() != null) {
                    tagStatement.setBigDecimal("viewType", data.getViewType());
                }
            }
            {
                if (data.getViewName() != null) {
                    tagStatement.setString("viewName", data.getViewName());
                }
            }
            {
                if (data.getViewDescription() != null) {
                    tagStatement.setString("viewDescription", data.getViewDescription());
                }
            }
            {
                if (data.getFormId() != null) {
                    tagStatement.setBigDecimal("formID", data.getFormId());
                }
            }
            {
                if (data.getCategoryId() != null) {
                    tagStatement.setBigDecimal("cat", data.getCategoryId());
                }
            }
            {
                if (data.getSqlContent() != null) {
                    tagStatement.setString("sqlContent", data.getSqlContent());
                }
            }
            {
                if (data.getListColumns() != null) {
                    tagStatement.setString("listColumns", data.getListColumns());
                }
            }
            {
                if (data.getEditableColumns() != null) {
                    tagStatement.setString("editableColumns", data.getEditableColumns());
                }
            }
            {
                if (data.getParamColumnNames() != null) {
                    tagStatement.setString("paramColumnNames", data.getParamColumnNames());
                }
            }
            {
                if (data.getDeleteSqlContent() != null) {
                    tagStatement.setString("deleteSqlContent", data.getDeleteSqlContent());
                }
            }
            {
                if (data.getCreatorId() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getCreatorId());
                }
            }
            {
                if (data.getCreateDate() != null) {
                    tagStatement.setTimestamp("createDate", data.getCreateDate());
                }
            }


            // nn stays 0 only when executeUpdate throws, and in that case it is never returned.
            int nn = 0;
            try {
                nn = tagStatement.executeUpdate();
            } finally {
                try {
                    if (tagStatement != null) {
                        tagStatement.close();
                    }
                } catch (Throwable sqle) {
                    System.err.println(sqle);
                }
            }
            return nn;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The parameter named whereClause is passed as buildSql's tail, so here it carries the insert
     * column list, not a filter; null or empty omits the parenthesised list.
     */
    public final int insertView(String values, String whereClause, ViewEntity data) {
        try {
            String sql = buildSql("insert", values, null, null, whereClause);
            PreparedQuery tagStatement = null;
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                // Bound values line up with the parameters named in values; null fields stay
                // unbound, as in the other methods.
                if (data.getViewId() != null) {
                    tagStatement.setBigDecimal("viewID", data.getViewId());
                }
            }
            {
                if (data.getConnId() != null) {
                    tagStatement.setBigDecimal("connID", data.getConnId());
                }
            }
            {
                if (data.getViewType() != null) {
                    tagStatement.setBigDecimal("viewType", data.getViewType());
                }
            }
            {
                if (data.getViewName() != null) {
                    tagStatement.setString("viewName", data.getViewName());
                }
            }
            {
                if (data.getViewDescription() != null) {
                    tagStatement.setString("viewDescription", data.getViewDescription());
                }
            }
            {
                if (data.getFormId() != null) {
                    tagStatement.setBigDecimal("formID", data.getFormId());
                }
            }
            {
                if (data.getCategoryId() != null) {
                    tagStatement.setBigDecimal("cat", data.getCategoryId());
                }
            }
            {
                if (data.getSqlContent() != null) {
                    tagStatement.setString("sqlContent", data.getSqlContent());
                }
            }
            {
                if (data.getListColumns() != null) {
                    tagStatement.setString("listColumns", data.getListColumns());
                }
            }
            {
                if (data.getEditableColumns() != null) {
                    tagStatement.setString("editableColumns", data.getEditableColumns());
                }
            }
            {
                if (data.getParamColumnNames() != null) {
                    tagStatement.setString("paramColumnNames", data.getParamColumnNames());
                }
            }
            {
                if (data.getDeleteSqlContent() != null) {
                    tagStatement.setString("deleteSqlContent", data.getDeleteSqlContent());
                }
            }
            {
                if (data.getCreatorId() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getCreatorId());
                }
            }
            {
                if (data.getCreateDate() != null) {
                    tagStatement.setTimestamp("createDate", data.getCreateDate());
                }
            }


            int nn = 0;
            try {
                // Returns whatever executeUpdate reports for the insert.
                nn = tagStatement.executeUpdate();
            } finally {
                try {
                    if (tagStatement != null) {
                        tagStatement.close();
                    }
                } catch (Throwable sqle) {
                    System.err.println(sqle);
                }
            }
            return nn;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With a null or empty whereClause the statement has no WHERE, so by SQL rules it deletes
     * every row of T_VIEW.
     */
    public final int deleteView(String whereClause, ViewEntity data) {
        try {
            String sql = buildSql("delete", null, whereClause, null, null);

            PreparedQuery tagStatement = null;
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                // The entity only supplies parameter values for the filter; a null field is not
                // bound.
                if (data.getViewId() != null) {
                    tagStatement.setBigDecimal("viewID", data.getViewId());
                }
            }
            {
                if (data.getConnId() != null) {
                    tagStatement.setBigDecimal("connID", data.getConnId());
                }
            }
            {
                if (data.getViewType() != null) {
                    tagStatement.setBigDecimal("viewType", data.getViewType());
                }
            }
            {
                if (data.getViewName() != null) {
                    tagStatement.setString("viewName", data.getViewName());
                }
            }
            {
                if (data.getViewDescription() != null) {
                    tagStatement.setString("viewDescription", data.getViewDescription());
                }
            }
            {
                if (data.getFormId() != null) {
                    tagStatement.setBigDecimal("formID", data.getFormId());
                }
            }
            {
                if (data.getCategoryId() != null) {
                    tagStatement.setBigDecimal("cat", data.getCategoryId());
                }
            }
            {
                if (data.getSqlContent() != null) {
                    tagStatement.setString("sqlContent", data.getSqlContent());
                }
            }
            {
                if (data.getListColumns() != null) {
                    tagStatement.setString("listColumns", data.getListColumns());
                }
            }
            {
                if (data.getEditableColumns() != null) {
                    tagStatement.setString("editableColumns", data.getEditableColumns());
                }
            }
            {
                if (data.getParamColumnNames() != null) {
                    tagStatement.setString("paramColumnNames", data.getParamColumnNames());
                }
            }
            {
                if (data.getDeleteSqlContent() != null) {
                    tagStatement.setString("deleteSqlContent", data.getDeleteSqlContent());
                }
            }
            {
                if (data.getCreatorId() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getCreatorId());
                }
            }
            {
                if (data.getCreateDate() != null) {
                    tagStatement.setTimestamp("createDate", data.getCreateDate());
                }
            }


            int nn = 0;
            try {
                // The statement is closed in the finally block below whether the delete succeeds
                // or fails.
                nn = tagStatement.executeUpdate();
            } finally {
                try {
                    if (tagStatement != null) {
                        tagStatement.close();
                    }
                } catch (Throwable sqle) {
                    System.err.println(sqle);
                }
            }
            return nn;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original Throwable is thrown
        // as is, and the declared RuntimeException return value is never produced.
        throw (T) thrown;
    }

}
