package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

public final class ViewDao {
    private DatabaseConnection connection = null;

    public final void setConnection(DatabaseConnection connection) {
        this.connection = connection;
    }

    private String buildSql(String operation, String values, String whereClause, String orderBy, String tail) {
        String sql = null;
        if (operation.equals("select")) {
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
            sql = "UPDATE T_VIEW SET ";
            sql = sql + values;
            if (whereClause != null && whereClause.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + whereClause;
            }
        } else if (operation.equals("insert")) {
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
            sql = "SELECT COUNT(*) NNN FROM T_VIEW";
            if (whereClause != null && whereClause.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + whereClause;
            }
        }
        return sql;
    }

    public final RecordData[] findViews(String whereClause, String orderBy, String tail, RecordData data) {
        try {
            String sql = buildSql("select", null, whereClause, orderBy, tail);

            PreparedQuery tagStatement = null;
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                if (data.getCostLow() != null) {
                    tagStatement.setBigDecimal("viewID", data.getCostLow());
                }
            }
            {
                if (data.getCostHigh() != null) {
                    tagStatement.setBigDecimal("connID", data.getCostHigh());
                }
            }
            {
                if (data.getCostMid() != null) {
                    tagStatement.setBigDecimal("viewType", data.getCostMid());
                }
            }
            {
                if (data.getLabel() != null) {
                    tagStatement.setString("viewName", data.getLabel());
                }
            }
            {
                if (data.getNote() != null) {
                    tagStatement.setString("viewDescription", data.getNote());
                }
            }
            {
                if (data.getRate() != null) {
                    tagStatement.setBigDecimal("formID", data.getRate());
                }
            }
            {
                if (data.getTotal() != null) {
                    tagStatement.setBigDecimal("cat", data.getTotal());
                }
            }
            {
                if (data.getTitle() != null) {
                    tagStatement.setString("sqlContent", data.getTitle());
                }
            }
            {
                if (data.getSummary() != null) {
                    tagStatement.setString("listColumns", data.getSummary());
                }
            }
            {
                if (data.getComment() != null) {
                    tagStatement.setString("editableColumns", data.getComment());
                }
            }
            {
                if (data.getCategory() != null) {
                    tagStatement.setString("paramColumnNames", data.getCategory());
                }
            }
            {
                if (data.getStatus() != null) {
                    tagStatement.setString("deleteSqlContent", data.getStatus());
                }
            }
            {
                if (data.getBalance() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getBalance());
                }
            }
            {
                if (data.getUpdatedAt() != null) {
                    tagStatement.setTimestamp("createDate", data.getUpdatedAt());
                }
            }


            RecordData retrieved;
            Vector list = new Vector();
            try {
                tagStatement.executeQuery();
                if (tagStatement.next()) {
                    do {
                        retrieved = new RecordData();
                        retrieved.setCostLow((java.math.BigDecimal) tagStatement.getBigDecimal("viewID"));
                        retrieved.setCostHigh((java.math.BigDecimal) tagStatement.getBigDecimal("connID"));
                        retrieved.setCostMid((java.math.BigDecimal) tagStatement.getBigDecimal("viewType"));
                        retrieved.setLabel((java.lang.String) tagStatement.getString("viewName"));
                        retrieved.setNote((java.lang.String) tagStatement.getString("viewDescription"));
                        retrieved.setRate((java.math.BigDecimal) tagStatement.getBigDecimal("formID"));
                        retrieved.setTotal((java.math.BigDecimal) tagStatement.getBigDecimal("cat"));
                        retrieved.setTitle((java.lang.String) tagStatement.getString("sqlContent"));
                        retrieved.setSummary((java.lang.String) tagStatement.getString("listColumns"));
                        retrieved.setComment((java.lang.String) tagStatement.getString("editableColumns"));
                        retrieved.setCategory((java.lang.String) tagStatement.getString("paramColumnNames"));
                        retrieved.setStatus((java.lang.String) tagStatement.getString("deleteSqlContent"));
                        retrieved.setBalance((java.math.BigDecimal) tagStatement.getBigDecimal("creatorID"));
                        retrieved.setUpdatedAt((java.sql.Timestamp) tagStatement.getTimestamp("createDate"));
                        list.addElement(retrieved);
                    } while (tagStatement.next());
                }
            } finally {
                try {
                    if (tagStatement != null) {
                        tagStatement.close();
                    }
                } catch (Throwable sqle) {
                    System.err.println(sqle);
                }
            }
            if (list.size() > 0) {
                RecordData results[] = new RecordData[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    results[i] = (RecordData) list.elementAt(i);
                }
                return results;
            } else {
                return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final int updateView(String values, String whereClause, RecordData data) {
        try {
            String sql = buildSql("update", values, whereClause, null, null);

            PreparedQuery tagStatement = null;
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                if (data.getCostLow() != null) {
                    tagStatement.setBigDecimal("viewID", data.getCostLow());
                }
            }
            {
                if (data.getCostHigh() != null) {
                    tagStatement.setBigDecimal("connID", data.getCostHigh());
                }
            }
            {
                if (data.getCostMid() != null) {
                    tagStatement.setBigDecimal("viewType", data.getCostMid());
                }
            }
            {
                if (data.getLabel() != null) {
                    tagStatement.setString("viewName", data.getLabel());
                }
            }
            {
                if (data.getNote() != null) {
                    tagStatement.setString("viewDescription", data.getNote());
                }
            }
            {
                if (data.getRate() != null) {
                    tagStatement.setBigDecimal("formID", data.getRate());
                }
            }
            {
                if (data.getTotal() != null) {
                    tagStatement.setBigDecimal("cat", data.getTotal());
                }
            }
            {
                if (data.getTitle() != null) {
                    tagStatement.setString("sqlContent", data.getTitle());
                }
            }
            {
                if (data.getSummary() != null) {
                    tagStatement.setString("listColumns", data.getSummary());
                }
            }
            {
                if (data.getComment() != null) {
                    tagStatement.setString("editableColumns", data.getComment());
                }
            }
            {
                if (data.getCategory() != null) {
                    tagStatement.setString("paramColumnNames", data.getCategory());
                }
            }
            {
                if (data.getStatus() != null) {
                    tagStatement.setString("deleteSqlContent", data.getStatus());
                }
            }
            {
                if (data.getBalance() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getBalance());
                }
            }
            {
                if (data.getUpdatedAt() != null) {
                    tagStatement.setTimestamp("createDate", data.getUpdatedAt());
                }
            }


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

    public final int insertView(String values, String whereClause, RecordData data) {
        try {
            String sql = buildSql("insert", values, null, null, whereClause);
            PreparedQuery tagStatement = null;
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                if (data.getCostLow() != null) {
                    tagStatement.setBigDecimal("viewID", data.getCostLow());
                }
            }
            {
                if (data.getCostHigh() != null) {
                    tagStatement.setBigDecimal("connID", data.getCostHigh());
                }
            }
            {
                if (data.getCostMid() != null) {
                    tagStatement.setBigDecimal("viewType", data.getCostMid());
                }
            }
            {
                if (data.getLabel() != null) {
                    tagStatement.setString("viewName", data.getLabel());
                }
            }
            {
                if (data.getNote() != null) {
                    tagStatement.setString("viewDescription", data.getNote());
                }
            }
            {
                if (data.getRate() != null) {
                    tagStatement.setBigDecimal("formID", data.getRate());
                }
            }
            {
                if (data.getTotal() != null) {
                    tagStatement.setBigDecimal("cat", data.getTotal());
                }
            }
            {
                if (data.getTitle() != null) {
                    tagStatement.setString("sqlContent", data.getTitle());
                }
            }
            {
                if (data.getSummary() != null) {
                    tagStatement.setString("listColumns", data.getSummary());
                }
            }
            {
                if (data.getComment() != null) {
                    tagStatement.setString("editableColumns", data.getComment());
                }
            }
            {
                if (data.getCategory() != null) {
                    tagStatement.setString("paramColumnNames", data.getCategory());
                }
            }
            {
                if (data.getStatus() != null) {
                    tagStatement.setString("deleteSqlContent", data.getStatus());
                }
            }
            {
                if (data.getBalance() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getBalance());
                }
            }
            {
                if (data.getUpdatedAt() != null) {
                    tagStatement.setTimestamp("createDate", data.getUpdatedAt());
                }
            }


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

    public final int deleteView(String whereClause, RecordData data) {
        try {
            String sql = buildSql("delete", null, whereClause, null, null);

            PreparedQuery tagStatement = null;
            try {
                tagStatement = connection.prepareTagStatement(sql);
            } catch (SQLException sqle) {
                throw sqle;
            }
            {
                if (data.getCostLow() != null) {
                    tagStatement.setBigDecimal("viewID", data.getCostLow());
                }
            }
            {
                if (data.getCostHigh() != null) {
                    tagStatement.setBigDecimal("connID", data.getCostHigh());
                }
            }
            {
                if (data.getCostMid() != null) {
                    tagStatement.setBigDecimal("viewType", data.getCostMid());
                }
            }
            {
                if (data.getLabel() != null) {
                    tagStatement.setString("viewName", data.getLabel());
                }
            }
            {
                if (data.getNote() != null) {
                    tagStatement.setString("viewDescription", data.getNote());
                }
            }
            {
                if (data.getRate() != null) {
                    tagStatement.setBigDecimal("formID", data.getRate());
                }
            }
            {
                if (data.getTotal() != null) {
                    tagStatement.setBigDecimal("cat", data.getTotal());
                }
            }
            {
                if (data.getTitle() != null) {
                    tagStatement.setString("sqlContent", data.getTitle());
                }
            }
            {
                if (data.getSummary() != null) {
                    tagStatement.setString("listColumns", data.getSummary());
                }
            }
            {
                if (data.getComment() != null) {
                    tagStatement.setString("editableColumns", data.getComment());
                }
            }
            {
                if (data.getCategory() != null) {
                    tagStatement.setString("paramColumnNames", data.getCategory());
                }
            }
            {
                if (data.getStatus() != null) {
                    tagStatement.setString("deleteSqlContent", data.getStatus());
                }
            }
            {
                if (data.getBalance() != null) {
                    tagStatement.setBigDecimal("creatorID", data.getBalance());
                }
            }
            {
                if (data.getUpdatedAt() != null) {
                    tagStatement.setTimestamp("createDate", data.getUpdatedAt());
                }
            }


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

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
