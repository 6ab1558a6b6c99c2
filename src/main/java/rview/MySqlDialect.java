/*
 * MySQL version of DatabaseDialect, covering the driver name, JDBC URL building, a liveness probe
 * and the system-information queries behind the items from getSystemInfoItems. getSystemInfo maps
 * a chosen item name to a SHOW or SELECT statement on the login's registered connection. It hands
 * the open result set to the caller.
 */
package rview;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

import com.solrilor.rview.utils.ConnectionRegistry;

/**
 * This class contains MySQL specific information and queries.
 */
public class MySqlDialect extends DatabaseDialect {

	private final static SimpleLogger logger = new SimpleLogger(MySqlDialect.class);

	/**
	 * Menu entries for DDL operations, turned into a RemoteDataList as given, with dashed entries
	 * separating the groups.
	 */
	private final static String[] ddlOperationNames = new String[] {
		"-------------",
		"Create Database",
		"Drop Database",
		"-------------",
		"Create Table",
		"Rename Table",
		"Empty Table",
		"Rebuild Table",
		"Drop Table",
		"-------------",
		"Create View",
		"Alter View",
		"Drop View",
		"-------------",
		"Create Index",
		"Drop Index",
		"-------------",
		"Create Procedure",
		"Alter Procedure",
		"Drop Procedure",
		"-------------",
		"Create Function",
		"Alter Function",
		"Drop Function",
		"-------------",
		"Create Trigger",
		"Drop Trigger",
		"-------------",
		"Create User",
		"Drop User"
	};
	
	/**
	 * Every name except the separator must match a branch in getSystemInfo, compared ignoring case; a
	 * name with no branch makes getSystemInfo return null.
	 */
	private final static String[] systemInfoNames = new String[] {
		"-------------",
		"Databases",
		"Users",
		"Roles",
		"Processes",
		"Status",
		"Variables",
		"Table Engines",
		"Errors"
	 };

	@Override
	public final String getDatabaseName() {
		return "MySQL";
	}

	@Override
	public final String getDriverClassName() {
		return "com.mysql.jdbc.Driver";
	}
	
	@Override
	public final boolean isConnected(Connection connection) {
		
		if(connection == null) {
			return false;
		}
		
		// Any failure of the probe query is logged and counts as not connected instead of
		// propagating.
		try {
			Statement stmt = connection.createStatement();
			ResultSet rset = stmt.executeQuery(
					"select 1 from mysql.user");
			rset.close();stmt.close();
			return true;
		} catch (Throwable t) {
			logger.errorException(t);
			return false;
		}
		
	}

	@Override
	public final String buildUrl(String host, String port, String databaseName) {
		
		if(port == null) {
			port = "3306";
		}
		return "jdbc:mysql://" + host + ":" + port + "/" + databaseName;
	}
	
	@Override
	public final String getUrlTemplate() {
		return "l_dburl=" + "jdbc:mysql://" + "<host>" + ":" + "<port" + "3306" + ">" +
				"/" + "<database>";
	}

	@Override
	public final RemoteDataList getSystemInfoItems() {
		return toRemoteList(systemInfoNames);
	}

	@Override
	public final RemoteDataList getDdlOperationItems() {
		return toRemoteList(ddlOperationNames);
	}

	@Override
	public final ResultSet getSystemInfo(String selection, UserInformation login) {
	
		Statement stmt = null;
		ResultSet rset = null;
		try {
			// ConnectionRegistry supplies the connection for this login; the statement created
			// here stays open along with any result it produces.
			stmt = ConnectionRegistry.getConnection(login).createStatement();
		
			if("Users".equalsIgnoreCase(selection)) {
				// Builds user@host names and sorts the rows by them.
				rset = stmt.executeQuery(
					"select CONCAT(User, _utf8'@', Host) as UserName, mysql.user.* " +
					"from mysql.user " +
					"where user != '' " +
					"order by UserName");
			} else if ("Roles".equalsIgnoreCase(selection)){
				rset = stmt.executeQuery("show privileges");
			} else if ("Processes".equalsIgnoreCase(selection)) {
				rset = stmt.executeQuery("show processlist");
			} else if ("Status".equalsIgnoreCase(selection)) {
				rset = stmt.executeQuery("show status");
			} else if ("Table Engines".equalsIgnoreCase(selection)) {
				rset = stmt.executeQuery("show engines");
			} else if ("Errors".equalsIgnoreCase(selection)) {
				rset = stmt.executeQuery("show errors");
			} else if ("Databases".equalsIgnoreCase(selection)) {
				rset = stmt.executeQuery("show databases");
			} else if("Variables".equalsIgnoreCase(selection)) {
				rset = stmt.executeQuery("show variables");
			}
		
			// When no branch matched, for example for the separator entry, nothing will read from
			// the statement, so it is closed and null is returned. When a result set is returned,
			// the caller owns it and its statement.
			if(rset == null) {
				stmt.close();
			}
			return rset;
		} catch (Throwable t) {
			// A failure while closing is only logged, so the throwable that gets rethrown is the
			// original one.
			if(stmt != null) {
				try {
					stmt.close();
				} catch (Throwable ignored) {
					logger.errorException(ignored);
				}
			}
			throw sneakyThrow(t);
		} 
		
	}

	/** Rethrows the given throwable unchanged without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// T is inferred as RuntimeException at the call site, so checked exceptions pass through
		// without a throws clause. Callers write throw sneakyThrow(t) so the compiler sees the
		// branch end.
		throw (T) t;
	}
	
}
