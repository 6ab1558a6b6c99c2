package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

/**
 * Data access object for the Table "T_SUPPORT".
 */
public final class SupportTableDao {

    /**
     * Default constructor
     */
    public SupportTableDao() { }

    /**
     * Database connection for the table
     */
    private DatabaseConnection connection = null;

	/**
	 * Set connection to the table
	 *
	 * @param conn Connection
	 */
    public void setConnection(DatabaseConnection conn) {
        // Must be called before any query method, since each one uses this connection directly.
        this.connection = conn;
    }


    /**
     * Build a dynamic SQL
     *
     * @param oper Operator of this SQL
     * @param value Values of this SQL
     * @param where Where clause of this SQL
     * @param orderby OrderBy clause of this SQL
     * @param column Columns of this SQL
     *
     * @return String SQL
     */
    private String buildSql(String oper, String value, String where, String orderby, String column) {
        // Text arguments are appended as given, so callers pass ready SQL fragments. Null or empty
        // optional parts are skipped, and an unknown oper returns null.
        String sql = null;
        if (oper.equals("select")) {
            sql = "SELECT dBID, dBName, urlPattern, driverClass, webSite"
                + " FROM T_SUPPORT";
            if (where != null && where.length() > 0) {
                sql += " WHERE ";
                sql += where;
            }
            if (orderby != null && orderby.length() > 0) {
                sql += " ORDER BY ";
                sql += orderby;
            }
            // For select, column is appended after ORDER BY rather than used as a column list.
            // With where "dBID = 1", orderby "dBName" and column "X", this gives "... FROM
            // T_SUPPORT WHERE dBID = 1 ORDER BY dBName X".
            if (column != null && column.length() > 0) {
                sql += " ";
                sql += column;
            }
        } else if (oper.equals("update")) {
            sql = "UPDATE T_SUPPORT SET ";
            // value is the SET list and is always appended. A null value adds the text "null".
            sql += value;
            if (where != null && where.length() > 0) {
                sql += " WHERE ";
                sql += where;
            }
        } else if (oper.equals("insert")) {
            sql = "INSERT INTO T_SUPPORT";
            // For insert, column becomes the column list in parentheses. value is the VALUES
            // content and also becomes "null" when null.
            if (column != null && column.length() > 0) {
                sql += " (";
                sql += column;
                sql += ")";
            }
            sql += " VALUES(";
            sql += value;
            sql += ")";
        } else if (oper.equals("delete")) {
            sql = "DELETE FROM T_SUPPORT";
            if (where != null && where.length() > 0) {
                sql += " WHERE ";
                sql += where;
            }
        } else if (oper.equals("count")) {
            sql = "SELECT COUNT(*) NNN FROM T_SUPPORT";
            if (where != null && where.length() > 0) {
                sql += " WHERE ";
                sql += where;
            }
        }
        return sql;
    }

    /**
     * Search the records matching the where clause
     */

    public SupportedDatabase[] findAll(
            String where, String orderby, String column) {
        try {
            /* Build the sql */
            String sql = buildSql("select", null, where, orderby, column);

            /* For holding the statement */
            PreparedQuery pstmt = null;

            try {
                /* Get the statement */
                pstmt = connection.prepareTagStatement(sql);
            } catch (SQLException pe) {
                throw pe;
            }

            /* This vector will hold the SupportedDatabase objects returned by the query */
            Vector<SupportedDatabase> result = new Vector<SupportedDatabase>();

            /* This is the object that is added to the vector */
            SupportedDatabase rObject = null;

            /* Run the query and read the rows */
            try {
                pstmt.executeQuery();
                // The first next() detects an empty result. The do/while then reads that row and
                // every later one.
                if (pstmt.next()) {
                    do {
                        // Columns map onto SupportedDatabase as dBID to id, dBName to name,
                        // urlPattern to description, driverClass to query and webSite to template.
                        rObject = new SupportedDatabase();
                        rObject.setId(pstmt.getBigDecimal("dBID"));
                        rObject.setName(pstmt.getString("dBName"));
                        rObject.setUrlPattern(pstmt.getString("urlPattern"));
                        rObject.setDriverClass(pstmt.getString("driverClass"));
                        rObject.setWebSite(pstmt.getString("webSite"));
                        result.addElement(rObject);
                    } while (pstmt.next());
                }
            } finally {
                // A failure while closing is printed and swallowed, so it cannot replace the
                // query's result or its exception.
                try {
                    if (pstmt != null) {
                        pstmt.close();
                    }
                } catch (Throwable t) {
                    System.err.println(t);
                }
            }
            // No rows gives null, not an empty array, so callers must check for null.
            if (result.size() > 0) {
                SupportedDatabase[] pva = new SupportedDatabase[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    pva[i] = (SupportedDatabase) result.elementAt(i);
                }
                return pva;
            } else {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Search records by example object
     */
    public SupportedDatabase[] findMatching(
            String where, String orderby, String column, SupportedDatabase rObject) {
        try {
            /* Build the sql */
            String sql = buildSql("select", null, where, orderby, column);

            /* For holding the statement */
            PreparedQuery pstmt = null;

            try {
                /* Get the statement */
                pstmt = connection.prepareTagStatement(sql);
            } catch (SQLException pe) {
                throw pe;
            }

            /* Set all the parameters */
            if (rObject.getId() != null) {
                // rObject must not be null. Only its non-null fields are bound, each under the
                // column name it maps to. Null fields stay unbound.
                pstmt.setBigDecimal("dBID", rObject.getId());
            }
            if (rObject.getName() != null) {
                pstmt.setString("dBName", rObject.getName());
            }
            if (rObject.getUrlPattern() != null) {
                pstmt.setString("urlPattern", rObject.getUrlPattern());
            }
            if (rObject.getDriverClass() != null) {
                pstmt.setString("driverClass", rObject.getDriverClass());
            }
            if (rObject.getWebSite() != null) {
                pstmt.setString("webSite", rObject.getWebSite());
            }

            /* This vector will hold the SupportedDatabase objects returned by the query */
            Vector<SupportedDatabase> result = new Vector<SupportedDatabase>();

            /* This is the object that is added to the vector */
            SupportedDatabase obj = null;

            /* Run the query and read the rows */
            try {
                pstmt.executeQuery();
                if (pstmt.next()) {
                    do {
                        obj = new SupportedDatabase();
                        obj.setId(pstmt.getBigDecimal("dBID"));
                        obj.setName(pstmt.getString("dBName"));
                        obj.setUrlPattern(pstmt.getString("urlPattern"));
                        obj.setDriverClass(pstmt.getString("driverClass"));
                        obj.setWebSite(pstmt.getString("webSite"));
                        result.addElement(obj);
                    } while (pstmt.next());
                }
            } finally {
                try {
                    if (pstmt != null) {
                        pstmt.close();
                    }
                } catch (Throwable t) {
                    System.err.println(t);
                }
            }
            if (result.size() > 0) {
                SupportedDatabase[] pva = new SupportedDatabase[result.size()];
                for (int i = 0; i < result.size(); i++) {
                    pva[i] = (SupportedDatabase) result.elementAt(i);
                }
                return pva;
            } else {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Update records with the example object
     */
    public int update(String value, String where, SupportedDatabase rObject) {
        try {
            /* Build the sql */
            String sql = buildSql("update", value, where, null, null);

            /* For holding the statement */
            PreparedQuery pstmt = null;

            try {
                /* Get the statement */
                pstmt = connection.prepareTagStatement(sql);
            } catch (SQLException pe) {
                throw pe;
            }

            /* Set all the parameters */
            if (rObject.getId() != null) {
                pstmt.setBigDecimal("dBID", rObject.getId());
            }
            if (rObject.getName() != null) {
                pstmt.setString("dBName", rObject.getName());
            }
            if (rObject.getUrlPattern() != null) {
                pstmt.setString("urlPattern", rObject.getUrlPattern());
            }
            if (rObject.getDriverClass() != null) {
                pstmt.setString("driverClass", rObject.getDriverClass());
            }
            if (rObject.getWebSite() != null) {
                pstmt.setString("webSite", rObject.getWebSite());
            }
            // Returns the row count from executeUpdate, and the statement is closed either way.
            int i = 0;
            try {
                i = pstmt.executeUpdate();
            } finally {
                try {
                    if (pstmt != null) {
                        pstmt.close();
                    }
                } catch (Throwable t) {
                    System.err.println(t);
                }
            }
            return i;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Insert one record by the example object
     */
    public int insert(String value, String orderby, SupportedDatabase rObject) {
        // The parameter named orderby becomes the insert column list. With "dBID, dBName" the SQL
        // starts with INSERT INTO T_SUPPORT (dBID, dBName) VALUES(.
        try {
            /* Build the sql */
            String sql = buildSql("insert", value, null, null, orderby);

            /* For holding the statement */
            PreparedQuery pstmt = null;

            try {
                /* Get the statement */
                pstmt = connection.prepareTagStatement(sql);
            } catch (SQLException pe) {
                throw pe;
            }

            /* Set all the parameters */
            if (rObject.getId() != null) {
                pstmt.setBigDecimal("dBID", rObject.getId());
            }
            if (rObject.getName() != null) {
                pstmt.setString("dBName", rObject.getName());
            }
            if (rObject.getUrlPattern() != null) {
                pstmt.setString("urlPattern", rObject.getUrlPattern());
            }
            if (rObject.getDriverClass() != null) {
                pstmt.setString("driverClass", rObject.getDriverClass());
            }
            if (rObject.getWebSite() != null) {
                pstmt.setString("webSite", rObject.getWebSite());
            }
            int i = 0;
            try {
                i = pstmt.executeUpdate();
            } finally {
                try {
                    if (pstmt != null) {
                        pstmt.close();
                    }
                } catch (Throwable t) {
                    System.err.println(t);
                }
            }
            return i;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Delete records in the database by the example object
     */
    public int delete(String where, SupportedDatabase rObject) {
        try {
            /* Build the sql */
            String sql = buildSql("delete", null, where, null, null);

            /* For holding the statement */
            PreparedQuery pstmt = null;

            try {
                /* Get the statement */
                pstmt = connection.prepareTagStatement(sql);
            } catch (SQLException pe) {
                throw pe;
            }
            /* Set all the parameters */
            if (rObject.getId() != null) {
                // Binding follows the same rule as findMatching: only non-null fields of rObject
                // are set.
                pstmt.setBigDecimal("dBID", rObject.getId());
            }
            if (rObject.getName() != null) {
                pstmt.setString("dBName", rObject.getName());
            }
            if (rObject.getUrlPattern() != null) {
                pstmt.setString("urlPattern", rObject.getUrlPattern());
            }

            if (rObject.getDriverClass() != null) {
                pstmt.setString("driverClass", rObject.getDriverClass());
            }
            if (rObject.getWebSite() != null) {
                pstmt.setString("webSite", rObject.getWebSite());
            }
            int i = 0;
            try {
                i = pstmt.executeUpdate();
            } finally {
                try {
                    if (pstmt != null) {
                        pstmt.close();
                    }
                } catch (Throwable t) {
                    System.err.println(t);
                }
            }
            return i;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
