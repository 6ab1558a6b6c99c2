package rview;

import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

/**
 * Base dialect; the defaults read plain JDBC DatabaseMetaData. Subclasses supply the product name
 * and query building.
 */
public abstract class DatabaseDialect {
    /**
     * The separator items
     */
    private static String[] SEPARATOR_ITEMS = new String[]{"-------------"};

    /**
     * The index.
     */
    private int index;

    /**
     * Gets the index.
     *
     * @return the index
     */
    public final int getIndex() {
        return index;
    }

    /**
     * Sets the index.
     *
     * @param index the new index
     */
    public final void setIndex(int index) {
        this.index = index;
    }

    /**
     * Gets the database name.
     *
     * @return the database name
     */
    public String getDatabaseName() {
        return "GENERIC_DATABASENAME";
    }

    /**
     * Gets the product name.
     *
     * @return the product name
     */
    public abstract String getDriverClassName();

    /**
     * Builds the query.
     *
     * @param schema the schema
     * @param table  the table
     * @param sort   the sort
     * @return the string
     */
    public abstract String buildUrl(String host, String port, String database);

    /**
     * An empty pattern by default.
     */
    public String getUrlTemplate() {
        return "";
    }

    /**
     * Lists the names of the tables whose types are given by the "tabletypes" entry of the user information.
     *
     * @param c            the connection
     * @param userDatabase the user information
     * @return the list
     */
    public List listTables(Connection c, UserInformation userDatabase) {
        try {
            DatabaseMetaData databaseMetaData = null;
            List tables = new ArrayList();
            databaseMetaData = c.getMetaData();

            // A null catalog and schema, with "%", match every table; the types come from the
            // "tabletypes" entry.
            ResultSet tablesRs = databaseMetaData.getTables(null, null, "%",
                    userDatabase.getStringArray("tabletypes"));
            if (tablesRs != null) {
                while (tablesRs.next()) {
                    tables.add(tablesRs.getString("TABLE_NAME"));
                }
            }

            tablesRs.close();

            return tables;
        } catch (Throwable ex) {
            // rethrow never returns; writing throw keeps the compiler satisfied while checked
            // exceptions pass unchanged.
            throw rethrow(ex);
        }
    }

    /**
     * Gets the column lists: names, type names and SQL types of the matching columns.
     *
     * @return the column lists
     */
    protected static List[] getColumnLists(Connection c, String catalog,
                                           String schemaPattern, String tableNamePattern) {
        // JDBC's order is catalog, schema pattern, table pattern, column pattern. A null column
        // pattern matches all columns.
        try {
            ResultSet rsMetaData = c.getMetaData().getColumns(catalog, schemaPattern,
                    tableNamePattern, null);
            // Three parallel lists; index i of each describes the same column. DATA_TYPE is kept
            // as a string.
            ArrayList[] columns = new ArrayList[3];
            columns[0] = new ArrayList();
            columns[1] = new ArrayList();
            columns[2] = new ArrayList();

            while (rsMetaData.next()) {
                columns[0].add(rsMetaData.getString("COLUMN_NAME"));
                columns[1].add(rsMetaData.getString("TYPE_NAME"));
                columns[2].add(rsMetaData.getString("DATA_TYPE"));
            }

            rsMetaData.close();

            return columns;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Gets the column lists of a table.
     *
     * @return the column lists
     */
    public List[] getColumnLists(Connection c, String tableName, UserInformation userInfo) {
        // With null catalog and schema, tableName acts as the table-name pattern.
        return getColumnLists(c, null, null, tableName);
    }

    /**
     * Gets the column metadata of the matching columns.
     *
     * @return the column metadata
     */
    protected static ResultSet getColumns3(Connection c, String catalog,
                                           String schemaPattern, String tableNamePattern) {
        try {
            ResultSet rsMetaData = c.getMetaData().getColumns(catalog, schemaPattern,
                    tableNamePattern, null);

            // The result set is returned open; the caller must close it.
            return rsMetaData;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Gets the column metadata of a table.
     *
     * @return the column metadata
     */
    public ResultSet getColumns2(Connection c, String tableName, UserInformation userInfo) {
        return getColumns3(c, null, null, tableName);
    }

    /**
     * Gets the primary keys3.
     *
     * @return the primary keys3
     */
    protected static ResultSet getPrimaryKeys3(Connection c, String catalog,
                                               String schemaPattern, String tableNamePattern) {
        try {
            ResultSet rsMetaData = c.getMetaData().getPrimaryKeys(catalog,
                    schemaPattern, tableNamePattern);

            return rsMetaData;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Gets the primary keys2.
     *
     * @return the primary keys2
     */
    public ResultSet getPrimaryKeys2(Connection c, String tableName, UserInformation userInfo) {
        return getPrimaryKeys3(c, null, null, tableName);
    }

    /**
     * Gets the index info3.
     *
     * @return the index info3
     */
    protected static ResultSet getIndexInfo3(Connection c, String catalog,
                                             String schemaPattern, String tableNamePattern) {
        try {
            // unique=false returns all indexes; approximate=false asks for exact statistics.
            ResultSet rsMetaData
                    = c.getMetaData().getIndexInfo(catalog, schemaPattern, tableNamePattern, false, false);

            return rsMetaData;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Gets the index info2.
     *
     * @return the index info2
     */
    public ResultSet getIndexInfo2(Connection c, String tableName, UserInformation userInfo) {
        return getIndexInfo3(c, null, null, tableName);
    }

    /**
     * Gets the column privileges3.
     *
     * @return the column privileges3
     */
    protected static ResultSet getColumnPrivileges3(Connection c,
                                                    String catalog, String schemaPattern, String tableNamePattern) {
        try {
            ResultSet rsMetaData = c.getMetaData().getColumnPrivileges(catalog,
                    schemaPattern, tableNamePattern, null);

            return rsMetaData;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Gets the column privileges2.
     *
     * @return the column privileges2
     */
    public ResultSet getColumnPrivileges2(Connection c, String tableName, UserInformation userInfo) {
        return getColumnPrivileges3(c, null, null, tableName);
    }

    /**
     * Gets the best row identifier3.
     *
     * @return the best row identifier3
     */
    protected static ResultSet getBestRowIdentifier3(Connection c,
                                                     String catalog, String schemaPattern, String tableNamePattern) {
        try {
            // Session scope; true includes nullable columns.
            ResultSet rsMetaData = c.getMetaData().getBestRowIdentifier(catalog,
                    schemaPattern, tableNamePattern, DatabaseMetaData.bestRowSession, true);

            return rsMetaData;
        } catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Gets the best row identifier2.
     *
     * @return the best row identifier2
     */
    public ResultSet getBestRowIdentifier2(Connection c, String tableName, UserInformation userInfo) {
        return getBestRowIdentifier3(c, null, null, tableName);
    }

    /**
     * To remote list.
     *
     * @param listNodes the list nodes
     * @return the remote data list
     */
    protected static RemoteDataList toRemoteList(String[] listNodes) {
        // Only non-separator entries advance the counter. For example, {"A", "-------------", "B"}
        // gives codes 0, -1, 1.
        RemoteDataList selectList = new RemoteDataList();
        int counter = 0;

        for (int i = 0; i < listNodes.length; i++) {
            SelectData itemObj = new SelectData();

            //separator rule..
            if (listNodes[i].equals("-------------")) {
                itemObj.setList_code("-1");
            } else {
                itemObj.setList_code(String.valueOf(counter++));
            }
            itemObj.setList_name(listNodes[i]);
            selectList.addRemoteData(itemObj);
        }

        return selectList;
    }

    /**
     * Gets the select list.
     *
     * @return the select list
     */
    public RemoteDataList getSystemInfoItems() {
        // The default lists hold only the separator, with code "-1".
        return toRemoteList(SEPARATOR_ITEMS);
    }

    /**
     * Gets the default select list.
     *
     * @return the default select list
     */
    public RemoteDataList getDdlOperationItems() {
        return toRemoteList(SEPARATOR_ITEMS);
    }

    /**
     * Schemas; none by default.
     *
     * @return the result set
     */
    public ResultSet getSystemInfo(String schemaPattern, UserInformation userDatabase) {
        // Null means no schemas for this dialect.
        return null;
    }

    /**
     * Checks if is connected.
     *
     * @param connection the connection
     * @return true, if is connected
     */
    public boolean isConnected(Connection connection) {
        // Null, closed, or an exception from isClosed all count as not connected.
        try {
            if (connection != null) {
                if (connection.isClosed()) {
                    return false;
                }
            } else {
                return false;
            }
        } catch (Throwable ex) {
            return false;
        }

        return true;
    }

    public static String getCatalog2(UserInformation userInfo) {
        try {
            // Any failure, including the lookup, gives null instead of an exception.
            Connection c = ConnectionRegistry.getConnection(userInfo);

            return c.getCatalog();
        } catch (Throwable ex) {
            return null;
        }
    }

    /**
     * Gets the table types2.
     *
     * @param c the c
     * @return the table types2
     */
    public final List getTableTypes2(Connection c) {
        try {
            // Any Exception gives null, not an empty list.
            List tableTypesV = new ArrayList();
            ResultSet rsMeta = c.getMetaData().getTableTypes();

            while (rsMeta.next()) {
                tableTypesV.add(rsMeta.getString("TABLE_TYPE"));
            }

            rsMeta.close();

            return tableTypesV;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Rethrows any throwable, checked or not, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is erased, so any throwable leaves unchecked. The return type lets callers
        // write throw rethrow(ex).
        throw (T) thrown;
    }
}
