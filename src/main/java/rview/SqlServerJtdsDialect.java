/*
 * Supplies the DatabaseDialect operations for SQL Server through the jTDS driver: driver name,
 * connection URLs, table listing, menu items, per-table metadata and server system views.
 * listTables returns names of the form schema.table. Each per-table method splits such a name back
 * into schema and table, then calls the inherited helper with the catalog from getCatalog2.
 * getSystemInfo turns a label from serverItems into one query on a connection from
 * ConnectionRegistry. Checked JDBC failures leave unchanged through rethrow without being
 * declared.
 */
package rview;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.solrilor.rview.utils.ConnectionRegistry;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

public final class SqlServerJtdsDialect extends DatabaseDialect {
    
    /**
     * Menu entries in display order; the dashed entries act as separators. getDdlOperationItems
     * returns this list.
     */
    private static final String[] databaseItems = {
        "-------------",
        "Create Database",
        "Rename Database",
        "-------------",
        "New Schema",
        "Drop Schema",
        "-------------",
        "Create Table",
        "Rename Table",
        "Empty Table",
        "Drop Table",
        "-------------",
        "Create View",
        "Drop View"
    };
    
    /**
     * Each label except the separator must match a branch in getSystemInfo(String, UserInformation),
     * compared case-insensitively. A label with no branch, the separator included, makes that
     * method return null.
     */
    private static final String[] serverItems = {
        "-------------",
        "Server Info",
        "Logins",
        "Database Devices",
        "Remote Servers",
        "Processes",
        "Roles",
        "Locks"
    };

    /** {@inheritDoc} */
    @Override
    public final String getDatabaseName() {
        return "SQL Server (jTDS)";
    }
    
    /** {@inheritDoc} */
    @Override
    public final String getDriverClassName() {
        // This is the same jTDS driver class as SybaseAseJtdsDialect; only the URL sub-protocol
        // differs.
        return "net.sourceforge.jtds.jdbc.Driver";
    }
    
    /** {@inheritDoc} */
    @Override
    public final String buildUrl(String host, String port, String database) {
        if (port == null) {
            port = "1433";
        }
        return "jdbc:jtds:sqlserver://" + host + ":" + port + "/;DatabaseName=" + database;
    }

    /** {@inheritDoc} */
    @Override
    public final String getUrlTemplate() {
        // The l_dburl= prefix comes before a pattern whose angle-bracket fields name the parts to
        // fill in, with the port field carrying its default.
        return "l_dburl=" + "jdbc:jtds:sqlserver://<host>:<port1433>;DatabaseName=<database>";
    }
    
    /** {@inheritDoc} */
    @Override
    public final List listTables(Connection con, UserInformation ui) {
        try {
            List tableList = new ArrayList();
            final String catalog = getCatalog2(ui);
            ResultSet rs;
            // A null schema pattern and the % table pattern match every table in the catalog; the
            // table types are read from ui under tabletypes.
            if ((rs = con.getMetaData().getTables(catalog, null, "%", ui.getStringArray("tabletypes"))) != null) {
                while (rs.next()) {
                    String schemaName = rs.getString("TABLE_SCHEM");
                    String tableName = rs.getString("TABLE_NAME");
                    // Example: schema dbo and table Orders give dbo.Orders; a null schema gives
                    // the text null before the dot.
                    tableList.add(schemaName + "." + tableName);
                }
            }
            rs.close();
            return tableList;
        } catch (Throwable t) {
            // Any failure, checked or not, leaves as the original Throwable.
            throw rethrow(t);
        }
    }

    /** {@inheritDoc} */
    @Override
    public final List[] getColumnLists(Connection con, String item, UserInformation ui) {
        final String catalog = getCatalog2(ui);
        
        // split takes a regex, so the dot is escaped. An item without a dot is a bare table name
        // with a null schema. Otherwise the first two parts are schema and table and later parts
        // are ignored, so a.b.c gives schema a and table b.
        final String[] full = item.split("\\.");
        String schema = null, tableName = null;
        if (full.length == 1) {
            tableName = full[0];
        } else {
            schema = full[0];
            tableName = full[1];
        }
        
        return getColumnLists(con, catalog, schema, tableName);
    }
    
    /** {@inheritDoc} */
    @Override
    public final ResultSet getColumns2(Connection con, String item, UserInformation ui) {
        final String catalog = getCatalog2(ui);
        
        // Splits item the same way as getColumnLists; getPrimaryKeys2, getIndexInfo2,
        // getColumnPrivileges2 and getBestRowIdentifier2 repeat this split before calling their
        // own helper.
        final String[] full = item.split("\\.");
        String schema = null, tableName = null;
        if (full.length == 1) {
            tableName = full[0];
        } else {
            schema = full[0];
            tableName = full[1];
        }
        
        return getColumns3(con, catalog, schema, tableName);
    }
    
    /** {@inheritDoc} */
    @Override
    public final ResultSet getPrimaryKeys2(Connection con, String item, UserInformation ui) {
        final String catalog = getCatalog2(ui);
        final String[] full = item.split("\\.");
        String schema = null, tableName = null;
        if (full.length == 1) {
            tableName = full[0];
        } else {
            schema = full[0];
            tableName = full[1];
        }
        return getPrimaryKeys3(con, catalog, schema, tableName);
    }

    /** {@inheritDoc} */
    @Override
    public final ResultSet getIndexInfo2(Connection con, String item, UserInformation ui) {
        final String catalog = getCatalog2(ui);
        final String[] full = item.split("\\.");
        String schema = null, tableName = null;
        if (full.length == 1) {
            tableName = full[0];
        } else {
            schema = full[0];
            tableName = full[1];
        }
        return getIndexInfo3(con, catalog, schema, tableName);
    }
    
    /** {@inheritDoc} */
    @Override
    public final ResultSet getColumnPrivileges2(Connection con, String item, UserInformation ui) {
        final String catalog = getCatalog2(ui);
        final String[] full = item.split("\\.");
        String schema = null, tableName = null;
        if (full.length == 1) {
            tableName = full[0];
        } else {
            schema = full[0];
            tableName = full[1];
        }
        return getColumnPrivileges3(con, catalog, schema, tableName);
    }
    
    /** {@inheritDoc} */
    @Override
    public final ResultSet getBestRowIdentifier2(Connection con, String item, UserInformation ui) {
        final String catalog = getCatalog2(ui);
        final String[] full = item.split("\\.");
        String schema = null, tableName = null;
        if (full.length == 1) {
            tableName = full[0];
        } else {
            schema = full[0];
            tableName = full[1];
        }
        return getBestRowIdentifier3(con, catalog, schema, tableName);
    }
    
    /** {@inheritDoc} */
    @Override
    public final RemoteDataList getSystemInfoItems() {
        // Both menu lists go through toRemoteList, separators included.
        return toRemoteList(serverItems);
    }
    
    /** {@inheritDoc} */
    @Override
    public final RemoteDataList getDdlOperationItems() {
        return toRemoteList(databaseItems);
    }

    /** {@inheritDoc} */
    @Override
    public final ResultSet getSystemInfo(String item, UserInformation ui) {
        Statement st = null;
        try {
            Connection con;
            // The statement stays open when a ResultSet is returned, because closing a JDBC
            // Statement also closes the ResultSet returned from it.
            st = (con = ConnectionRegistry.getConnection(ui)).createStatement();
            ResultSet rs = null;
            // Labels are matched case-insensitively; a null item matches none, so null is
            // returned.
            if ("Server Info".equalsIgnoreCase(item)) {
                rs = st.executeQuery("exec sp_server_info");
            } else if ("Logins".equalsIgnoreCase(item)) {
                StringBuffer sb;
                (sb = new StringBuffer("SELECT")).append(" loginname 'Login ID Name',");
                sb.append(" dbname 'Default Database',");
                sb.append(" language 'Default Language',");
                sb.append(" 'Account Type' =");
                sb.append(" CASE");
                sb.append("     WHEN isntname = 1");
                sb.append("    THEN 'NT Account'");
                sb.append("    ELSE 'SQL Login'");
                sb.append(" END");
                sb.append(",");
                sb.append(" 'Group Account' =");
                sb.append(" CASE");
                sb.append("     WHEN isntgroup = 1");
                sb.append("     THEN 'Yes'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(" ,");
                sb.append(" 'User Account' =");
                sb.append(" CASE");
                sb.append("    WHEN isntuser = 1");
                sb.append("    THEN 'Yes'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(",");
                sb.append(" 'SysAdmin Member' =");
                sb.append(" CASE");
                sb.append("    WHEN sysadmin = 1");
                sb.append("    THEN 'X'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(",");
                sb.append(" 'SecurityAdmin Member' =");
                sb.append(" CASE");
                sb.append("    WHEN securityadmin = 1");
                sb.append("     THEN 'X'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(",");
                sb.append(" 'ServerAdmin Member' =");
                sb.append(" CASE");
                sb.append("    WHEN serveradmin = 1");
                sb.append("    THEN 'X'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(",");
                sb.append(" 'SetupAdmin Member' =");
                sb.append(" CASE");
                sb.append("   WHEN setupadmin = 1");
                sb.append("    THEN 'X'");
                sb.append("   ELSE ' '");
                sb.append(" END");
                sb.append(" ,");
                sb.append(" 'ProcessAdmin Member' =");
                sb.append(" CASE");
                sb.append("   WHEN processadmin = 1");
                sb.append("   THEN 'X'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(",");
                sb.append(" 'DiskAdmin Member' =");
                sb.append(" CASE");
                sb.append("    WHEN diskadmin = 1");
                sb.append("    THEN 'X'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(",");
                sb.append(" 'DbCreator Member' =");
                sb.append(" CASE");
                sb.append("    WHEN dbcreator = 1");
                sb.append("    THEN 'X'");
                sb.append("    ELSE ' '");
                sb.append(" END");
                sb.append(" FROM");
                sb.append(" master.dbo.syslogins");
                rs = st.executeQuery(sb.toString());
            } else if ("Remote Servers".equalsIgnoreCase(item)) {
                rs = st.executeQuery("select * from master.dbo.sysservers");
            } else if ("Processes".equalsIgnoreCase(item)) {
                // order by 1 sorts processes by the table's first column.
                rs = st.executeQuery("select * from master.dbo.sysprocesses order by 1");
            } else if ("Roles".equalsIgnoreCase(item)) {
                rs = st.executeQuery("exec sp_helprole");
            } else if ("Locks".equalsIgnoreCase(item)) {
                rs = st.executeQuery("exec sp_lock");
            } else if ("Database Devices".equalsIgnoreCase(item)) {
                rs = st.executeQuery("select * from master.dbo.sysdevices");
            }
            // With no matching label nothing was run, so the statement is closed here and null is
            // returned. A returned ResultSet keeps its statement open until the caller closes
            // them.
            if (rs == null) {
                st.close();
            }
            return rs;
        } catch (Throwable t) {
            // A failure before or during the query closes the statement, if one was created, and
            // then rethrows.
            if (st != null) {
                try {
                    st.close();
                } catch (SQLException e) {
                    // The original Throwable is the one passed on.
                }
            }
            throw rethrow(t);
        }
    }
    
    /**
     * Returns one row per schema with its id, name, owning principal's name and description text,
     * ordered by name. The outer joins keep schemas that have no principal row or MS_Description
     * property, with null in those columns. The CAST gives the property value as varchar text. The
     * Statement is left open for the returned ResultSet and is not closed here.
     */
    public static ResultSet getSchemas(Connection con) throws SQLException {
        Statement st;
        ResultSet rs = (st = con.createStatement()).executeQuery(
        "SELECT " + 
        "s.schema_id AS id, " +
        "s.name, " +
        "pr.name AS principal, " +
        "CAST(p.[value] AS varchar(8000)) AS cmt " +
        "FROM sys.schemas s " +
        "LEFT OUTER JOIN sys.database_principals pr ON pr.principal_id = s.principal_id " +
        "LEFT OUTER JOIN sys.extended_properties p ON p.class = 3 AND p.major_id = s.schema_id AND p.name = 'MS_Description' " +
        "ORDER BY s.name"
        );
        return rs;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
   
}
