/*
 * Sends database work to a per-vendor dialect chosen by an integer code, and opens and caches JDBC
 * connections. The static handler map is filled at class load with nine dialects under codes 1 to
 * 8 and 99. Most metadata methods read the code from the session's "DT-TYPE" value and pass their
 * arguments straight on to that dialect. getConnection reuses a connection cached by URL and
 * reopens it through connect when the dialect judges it not connected. openConnection and
 * connectWith load the driver class and open a new connection that is not cached. Failures are
 * rethrown unchecked, except in testConnection and getPrimaryKeyNames.
 */
package com.solrilor.rview.utils;

import com.solrilor.rview.relay.ConnectionData;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

import rview.DatabaseDialect;
import rview.DefaultDatabaseDialect;
import rview.ConnectionEntity;
import rview.Db2Vendor;
import rview.DerbyDatabaseType;
import rview.InformixDatabaseInfo;
import rview.MySqlDialect;
import rview.OracleThinDatabase;
import rview.PostgreSqlDialect;
import rview.SqlServerJtdsDialect;
import rview.SybaseAseJtdsDialect;

public class ConnectionRegistry {

	private static final SimpleLogger logger = 
		new SimpleLogger(ConnectionRegistry.class);
	
	/**
	 * Maps URL to Connection and is written only by getConnection. The key is the URL alone, so
	 * later callers with the same URL share the connection opened with the first caller's
	 * credentials.
	 */
	private static Map connectionCache = new HashMap();

	/**
	 * Maps dialect code to dialect. LinkedHashMap keeps registration order, so handlerIterator
	 * yields codes 1 to 8 and then 99.
	 */
	private static Map handlers = new LinkedHashMap();

	static {
		// Runs at class load, so every static lookup below finds the dialects without any setup
		// call.
		initHandlers();
	}

	/**
	 * Clears and refills the shared map, so a later call replaces the dialect instances for all
	 * codes. It returns the live map, not a copy. Each index is set before the put because the key
	 * is read back through getIndex.
	 */
	public static synchronized Map initHandlers() {

		handlers.clear();
		DatabaseDialect dialister = new MySqlDialect();
		dialister.setIndex(1);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new OracleThinDatabase();
		dialister.setIndex(2);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new SqlServerJtdsDialect();
		dialister.setIndex(3);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new Db2Vendor();
		dialister.setIndex(4);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new PostgreSqlDialect();
		dialister.setIndex(5);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new SybaseAseJtdsDialect();
		dialister.setIndex(6);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new DerbyDatabaseType();
		dialister.setIndex(7);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new InformixDatabaseInfo();
		dialister.setIndex(8);
		handlers.put(dialister.getIndex(), dialister);
		dialister = new DefaultDatabaseDialect();
		// Code 99 is the generic dialect. Nothing falls back to it; it is used only when a caller
		// passes 99.
		dialister.setIndex(99);
		handlers.put(dialister.getIndex(), dialister);


		return handlers;
	}

	public static Iterator handlerIterator() {

		return handlers.values().iterator();
	}

	public static String getUrl(ConnectionEntity conn) {

		return conn.getDbUrl();
	}

	/**
	 * The code must be one of the registered codes, because the lookup result is used without a
	 * check.
	 */
	public static String getUrlTemplate(int code) {

		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);
		return locator.getUrlTemplate();
	}


	/**
	 * Looks up the connection cached under the session's "connectionurl". If the dialect for
	 * "DT-TYPE" rejects it, a connection is opened with the session's credentials and stored under
	 * that URL. The method is synchronized, so two threads cannot open and cache a connection for
	 * the same URL at once.
	 */
	public static synchronized Connection getConnection(UserInformation light) {

		try {
			String url = light.getString("connectionurl");

			Connection conn = (Connection) connectionCache.get(url);

			int code = light.getInt("DT-TYPE");
			DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

			if (!locator.isConnected(conn)) {
				conn = connect(url, light.getString("accessusername"), light.getString("accessuserpassword"));
				connectionCache.put(url, conn);
			}
			return conn;
		} catch (Throwable Excep) {
			// rethrow throws by itself; the throw keyword only tells the compiler that this path
			// does not return.
			throw rethrow(Excep);
		}
	}

	private static Connection connect(String url, String user, String password) throws java.sql.SQLException {
		// The sessions bind every cell as a String: PostgreSQL is to read it as the column's
		// type, and MySQL is to describe the parameters that CommonUtils.setParameter asks.
		// The metadata calls pass a null catalog for the connection's own database, which
		// MySQL reads so only with nullDatabaseMeansCurrent.
		java.util.Properties info = new java.util.Properties();
		info.setProperty("stringtype", "unspecified");
		info.setProperty("generateSimpleParameterMetadata", "true");
		info.setProperty("nullDatabaseMeansCurrent", "true");
		if (user != null)
			info.setProperty("user", user);
		if (password != null)
			info.setProperty("password", password);
		return DriverManager.getConnection(url, info);
	}

	/**
	 * Like the wrappers that follow, this picks the dialect by "DT-TYPE" and hands the connection,
	 * table name and session on unchanged.
	 */
	public static ResultSet getColumns(Connection conn, String tableName,
			UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

		return locator.getColumns2(conn, tableName, light);
	}

	public static ResultSet getPrimaryKeys(Connection conn, String tableName,
			UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

		return locator.getPrimaryKeys2(conn, tableName, light);
	}

	public static ResultSet getIndexes(Connection conn, String tableName,
			UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

		return locator.getIndexInfo2(conn, tableName, light);
	}

	public static ResultSet getColumnPrivileges(Connection conn, String tableName,
			UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

		return locator.getColumnPrivileges2(conn, tableName, light);
	}

	public static ResultSet getBestRowIdentifier(Connection conn, String tableName,
			UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

		return locator.getBestRowIdentifier2(conn, tableName, light);
	}

	/**
	 * Collects COLUMN_NAME from the dialect's primary-key result set in row order. Errors are
	 * logged, not thrown, so a failure partway through returns the names read so far, possibly
	 * none. The result set is closed in every case.
	 */
	public static List getPrimaryKeyNames(Connection conn, String tableName,
			UserInformation light) {

		List columnNames = new ArrayList();
		ResultSet rs = null;
		try {
			rs = getPrimaryKeys(conn, tableName, light);
			while (rs.next()) {
				columnNames.add(rs.getString("COLUMN_NAME"));
			}
		} catch (Throwable te) {
			logger.errorException(te);
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (Throwable closeError) {
					logger.errorException(closeError);
				}
			}
		}
		return columnNames;
	}

	public static List[] getMetadataLists(Connection connection,
			String tableName, UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

		return locator.getColumnLists(connection, tableName, light);
	}

	/**
	 * Takes the connection from getConnection, so this call may open and cache one for the
	 * session's URL.
	 */
	public static List listTableTypes(UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);

		Connection conn = ConnectionRegistry.getConnection(light);

		return locator.getTableTypes2(conn);
	}

	/**
	 * Returns null on success and an HTML message on failure. The probe connection is closed at
	 * once. connectWith picks the dialect by connection source, not by connection type.
	 */
	public static String testConnection(ConnectionData datalist) {

		String msg = null;

		try {
			ConnectionEntity bean = new ConnectionEntity();
			bean.setConnectionName(datalist.getConnName());
			bean.setConnectionType(new BigDecimal(datalist.getConnType()));
			bean.setConnectionSource(new BigDecimal(datalist.getConnSource()));
			bean.setDbUrl(datalist.getDburl());
			bean.setAccessUserName(datalist.getConnAccessUserName());
			bean.setAccessPassword(datalist.getConnAccessPassword());

			Connection connection = connectWith(bean);
			if (connection == null) {
				msg = "<p>Sorry, It can not connect to any database with your input, please check and try again!</p>";
			} else {
				if (!connection.isClosed()) {
					connection.close();
				}
			}
		} catch (Throwable Excep) {
			msg = "<p>System error occured, when connect to the database with your input, Reason:</p>";
			String errDetail = Excep.getLocalizedMessage();
			// The driver message is passed through CommonUtils.getSummary and then HTML-encoded
			// before it goes into the markup.
			errDetail = CommonUtils.encodeHTML(CommonUtils.getSummary(
					errDetail, 100, true));
			msg += "<p>" + errDetail + "</p>";
		}

		return msg;
	}

	/**
	 * Builds the URL through the dialect for the parsed type, aimed at a default database: type 3
	 * gives "master", type 5 gives "postgres", and every other type gives "information_schema".
	 */
	public static Connection openConnection(String dbTypeStr, String hosturl,
			String port, String accessUserName, String accessPassword) {

		try {
			int dbType = CommonUtils.parseInt(dbTypeStr);

			String defaultDatabase = "information_schema";
			if (dbType == 3) {
				defaultDatabase = "master";
			} else if (dbType == 5) {
				defaultDatabase = "postgres";
			}
			DatabaseDialect handler = (DatabaseDialect) handlers.get(dbType);
			String dbUrl = handler.buildUrl(hosturl, port, defaultDatabase);

			String connectClassName = handler.getDriverClassName();
			try {
				// Loading and instantiating the driver class runs its static initialiser, which
				// registers the driver with DriverManager before connect runs. A missing class
				// becomes an exception carrying the install message.
				Class.forName(connectClassName).newInstance();
			} catch (ClassNotFoundException e) {
				throw new Exception("Database JDBC driver has not been installed.");
			}
			// A new connection on each call, never put in the cache, so the caller owns it and
			// must close it.
			Connection connection = connect(dbUrl, accessUserName, accessPassword);
			return connection;
		} catch (Throwable Excep) {
			throw rethrow(Excep);
		}
	}

	public static String getDriverClassName(int connectionType) {

		DatabaseDialect handler = (DatabaseDialect) handlers.get(connectionType);
		return handler.getDriverClassName();
	}

	/**
	 * The dialect is chosen by the entity's connection source. The stored URL is used as is.
	 */
	public static Connection connectWith(ConnectionEntity bean) {
		try {
			int dbType = bean.getConnectionSource().intValue();
			String accessUserName = bean.getAccessUserName();
			String accessPassword = bean.getAccessPassword();
			Connection connection = null;

			DatabaseDialect handler = (DatabaseDialect) handlers.get(dbType);
			String dbUrl = bean.getDbUrl();

			String connectClassName = handler.getDriverClassName();

			try {
				Class.forName(connectClassName).newInstance();
			} catch (ClassNotFoundException e) {
				throw new Exception("Database JDBC driver has not been installed.");
			}

			connection = connect(dbUrl, accessUserName, accessPassword);
			return connection;
		} catch (Throwable Excep) {
			throw rethrow(Excep);
		}
	}

	public static List listTables(Connection con, UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);
		return locator.listTables(con, light);
	}

	public static RemoteDataList getSystemInfoItems(UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);
		return locator.getSystemInfoItems();
	}

	public static RemoteDataList getDdlOperationItems(UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);
		return locator.getDdlOperationItems();
	}

	public static ResultSet getSystemInfo(String item, UserInformation light) {

		int code = light.getInt("DT-TYPE");
		DatabaseDialect locator = (DatabaseDialect) handlers.get(code);
		return locator.getSystemInfo(item, light);
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original throwable propagates
		// unchanged. The RuntimeException return type only lets callers write "throw rethrow(e)".
		throw (T) thrown;
	}
}
