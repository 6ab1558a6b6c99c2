/*
 * PostgreSQL version of DatabaseDialect, covering the driver name, JDBC URL building, table
 * listing and catalog queries for the system-information items. Tables are listed as schema.table.
 * The metadata methods split that form back into schema and table, then pass the login's "dbname"
 * value as catalog to DatabaseDialect's static helpers. getSystemInfo returns an open result set
 * that the caller must close.
 */
package rview;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

import com.solrilor.rview.utils.ConnectionRegistry;

/**
 * This class contains PostgreSQL specific information and queries.
 */
public final class PostgreSqlDialect extends DatabaseDialect {
	
	/**
	 * The only entry, so getDdlOperationItems offers no operations.
	 */
	private final static String[] separator = new String[] {
		"-------------"
	};
	
	/**
	 * Every name except the separator must match a branch in getSystemInfo, compared ignoring case;
	 * any other name makes getSystemInfo return null.
	 */
	private final static String[] systemInfoNames = new String[] {
	  "-------------",
	  "Catalogs",
	  "Schemas",
	  "Users",
	  "Groups",
	  "Settings",
	  "Locks",
	  "Sessions"
	};

	@Override
	public final String getDatabaseName() {
		return "PostgreSQL";
	}

	@Override
	public final String getDriverClassName() {
		return "org.postgresql.Driver";
	}
	
	@Override
	public final String buildUrl(String host, String port, String databaseName) {
		
		if(port == null) {
			port = "5432";
		}
		return "jdbc:postgresql://" + host + ":" + port + "/" + databaseName;
	}
	
	@Override
	public final String getUrlTemplate() {
		return "l_dburl=" + "jdbc:postgresql://" + "<host>" + ":" + "<port" + "5432" + ">" +
				"/" + "<database>";
	}
	
	@Override
	public final List listTables(Connection con, UserInformation login) {
		List tables = new ArrayList();

		try {

			ResultSet rset;
			DatabaseMetaData dbmd = con.getMetaData();

			// Null catalog and schema patterns with "%" as the table name ask for every table the
			// driver reports, limited to the table types stored under "tabletypes" in the login.
			if ((rset = dbmd.getTables(null, null, "%", login.getStringArray("tabletypes"))) != null) {
				while (rset.next()) {
					// Each entry is schema-qualified, for example public.orders, and the split in
					// the methods below relies on that form.
					tables.add(rset.getString("TABLE_SCHEM") + '.' + rset.getString("TABLE_NAME"));
								}
			}
			rset.close();
		} catch (Throwable t) {
			// SQLExceptions leave the method unchecked and without wrapping.
			throw sneakyThrow(t);
		}

		return tables;
	}

	@Override
	public final RemoteDataList getSystemInfoItems() {
		return toRemoteList(systemInfoNames);
	}

	@Override
	public final RemoteDataList getDdlOperationItems() {
		return toRemoteList(separator);
	}

	@Override
	public final ResultSet getSystemInfo(String selected, UserInformation login) {
		
		ResultSet rset = null;
		Statement stmt;
		try {
			// The statement stays open along with any result it produces; the caller closes both.
			stmt = ConnectionRegistry.getConnection(login).createStatement();
			
			 if ("Catalogs".equalsIgnoreCase(selected)) {
		        rset = stmt.executeQuery("select * from pg_catalog.pg_database");
		       } else if ("Schemas".equalsIgnoreCase(selected)) {
		        // Lists each schema with its owner's name and its comment; the left join keeps
		        // schemas whose owner has no pg_user row.
		        rset = stmt.executeQuery(
		          "SELECT n.nspname AS \"Name\", " +
		          "r.usename AS \"Owner\", " +
		          "pg_catalog.obj_description(n.oid, 'pg_namespace') AS \"Comment\" " +
		          "FROM pg_catalog.pg_namespace n " +
		          "LEFT JOIN pg_catalog.pg_user r " +
		          "ON n.nspowner= r.usesysid " +
		          "ORDER BY 1");
		       } else if ("Users".equalsIgnoreCase(selected)) {
		        rset = stmt.executeQuery("select * from pg_user");
		       } else if ("Groups".equalsIgnoreCase(selected)) {
		        rset = stmt.executeQuery("select * from pg_group");
		       } else if ("Settings".equalsIgnoreCase(selected)) {
		        rset = stmt.executeQuery("select * from pg_settings");
		       } else if ("Locks".equalsIgnoreCase(selected)) {
		        rset = stmt.executeQuery("select * from pg_locks");
		       } else if ("Sessions".equalsIgnoreCase(selected)) {
		        rset = stmt.executeQuery("select * from pg_stat_activity");
		       }
			// When no item matched, for example for the separator, the unused statement is closed
			// and null is returned.
			if (rset == null) {
				stmt.close();
			}
			
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
		return rset;
	}
	
	@Override
	public final List[] getColumnLists(Connection con, String table, UserInformation login) {
		String dbName = login.getString("dbname");
		// split takes a regular expression, so the dot is escaped, and public.orders gives
		// ["public", "orders"]. A name without a dot has no second part, so index 1 throws.
		String[] components = table.split("\\.");
		return DatabaseDialect.getColumnLists(con, dbName, components[0], components[1]);
	}
	
	@Override
	public final ResultSet getColumns2(Connection con, String table, UserInformation login) {
		
		String database = login.getString("dbname");
		String[] components = table.split("\\.");
		
		// Catalog, schema and table go to the shared JDBC metadata helper; the key, index,
		// privilege and row-identifier lookups below follow the same pattern.
		return DatabaseDialect.getColumns3(con, database, components[0], components[1]);
		
	}

	@Override
	public final ResultSet getPrimaryKeys2(Connection con, String table, UserInformation login) {
		String database = login.getString("dbname");
		String[] components = table.split("\\.");

		return DatabaseDialect.getPrimaryKeys3(con, database, components[0], components[1]);
	}
	
	@Override
	public final ResultSet getIndexInfo2(Connection con, String table, UserInformation login) {
		String database = login.getString("dbname");
		String[] components = table.split("\\.");

		return DatabaseDialect.getIndexInfo3(con, database, components[0], components[1]);
	}
	
	@Override
	public final ResultSet getColumnPrivileges2(Connection con, String table, UserInformation login) {
		String dbName = login.getString("dbname");
		String[] components = table.split("\\.");

		return DatabaseDialect.getColumnPrivileges3(con, dbName, components[0], components[1]);
	}
	
	@Override
	public final ResultSet getBestRowIdentifier2(Connection con, String table, UserInformation login) {
		String dbName = login.getString("dbname");
		String[] components = table.split("\\.");
		return DatabaseDialect.getBestRowIdentifier3(con, dbName, components[0], components[1]);
	}

	/** Rethrows the given throwable unchanged without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// T is inferred as RuntimeException at the call site, so checked exceptions are thrown
		// without being declared.
		throw (T) t;
	}
	
}
