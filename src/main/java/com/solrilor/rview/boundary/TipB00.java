/*
 * Builds the HTML of a clickable suggestion table for an Ajax popup and returns it in the result
 * map under "oakAjaxResponse". init must run before execute, because it creates the result and
 * reads the TipData request from the "condition" input entry. execute picks a branch by tip type:
 * "dbinfo" emits one of four static string lists chosen by param "0" to "3", while "GetDBNames"
 * connects with fields packed into param and lists the server's database or catalog names. Each
 * row calls the page function selectTipItem with a target field name and the value, and finish
 * hands the built result to the superclass.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.TipData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

public class TipB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(TipB00.class);

	private TipData tipData = null;

	private DefaultResult result = null;

	@Override
    protected void init(int pFunctionCode) {
		super.init(pFunctionCode);
		result = new DefaultResult();
		// A missing "condition" entry leaves tipData null, and execute then fails with a
		// NullPointerException on its first access.
		tipData = (TipData) input.getInputDataMap().get("condition");
	}

	/**
	 * Static suggestion lists for the "dbinfo" branch; each is looped by its own length, so
	 * entries are not matched by index across the arrays.
	 */
	private static final String[] DB_NAMES = { "MySQL Driver", "Oracle", "Microsoft MSSQL Server JDBC Driver",
			"IBM DB2", "HSQLDB Server", "Sybase", "JDBC ODBC Bridge", "Apache Derby", "Axion", "Firebird JayBird",
			"FrontBase", "H2", "Informix", "InstantDB", "InterClient", "Intersystems Cache", "jTDS Microsoft SQL",
			"jTDS Sybase", "Mckoi", "Mimer SQL", "Pointbase", "PostgreSQL", "SAPDB", "Sunopsis XML", "ThinkSQL" };

	private static final String[] URL_PATTERNS = { "jdbc:mysql://<host>:<port>/<database>",
			"jdbc:oracle:thin:@<host>:<port>:<database>", "jdbc:microsoft:sqlserver://<host>:<port>;databaseName=<database>",
			"jdbc:hsqldb:hsql://<host>:<port>", "jdbc:db2://<host>:<port>/<database>",
			"jdbc:sybase:Tds:<host>:<port>/<database>", "jdbc:odbc:< file>", "jdbc:derby://<host>:<port>/<database>",
			"jdbc:derby:< file>;create=true", "jdbc:axiondb:<database>:<host>",
			"jdbc:firebirdsql://<host>:<port>/<database>", "jdbc:FrontBase://<host>/<database>",
			"jdbc:h2://<host>:<port>/<database>", "jdbc:h2://< file>", "jdbc:h2:mem:", "jdbc:hsqldb:.",
			"jdbc:hsqldb:< file>", "jdbc:hsqldb:http://<host>:<port>", "jdbc:db2:< file>",
			"jdbc:informix-sqli://<host>:<port>/<database>:INFORMIXSERVER=<host>", "jdbc:idb:< file>",
			"jdbc:interbase://<host>/<database>", "jdbc:Cache://<host>:<port>/<database>",
			"jdbc:freetds:sqlserver://<host>:<port>/<database>", "jdbc:jtds:sqlserver://<host>:<port>/<database>",
			"jdbc:jtds:sybase://<host>:<port>/<database>", "jdbc:mckoi://<host>:<port>/<database>/",
			"jdbc:mimer://<host>:<port>/<database>", "jdbc:oracle:oci8:@< file>", "jdbc:pointbase:embedded:< file>",
			"jdbc:pointbase:server://<host>/<database>", "jdbc:postgresql://<host>:<port>/<database>",
			"jdbc:sapdb://<host>/<database>", "jdbc:snps:xml?f=<host>&s=<database>",
			"jdbc:sybase:Tds:<host>:<port>?ServiceName=<database>", "jdbc:thinksql://<host>:<port>",
			"jdbc:db2://<hostname>:<port>/<database>" };

	private static final String[] DRIVER_CLASSES = { "com.mysql.jdbc.Driver", "oracle.jdbc.driver.OracleDriver",
			"com.microsoft.sqlserver.jdbc.SQLServerDriver", "org.hsqldb.jdbcDriver",
			"COM.ibm.db2.jdbc.app.DB2Driver", "com.sybase.jdbc3.jdbc.SybDriver", "sun.jdbc.odbc.JdbcOdbcDriver",
			"org.apache.derby.jdbc.ClientDriver", "org.apache.derby.jdbc.EmbeddedDriver", "org.axiondb.jdbc.AxionDriver",
			"org.firebirdsql.jdbc.FBDriver", "jdbc.FrontBase.FBJDriver", "org.h2.Driver", "org.hsqldb.jdbcDriver",
			"COM.ibm.db2.jdbc.app.DB2Driver", "com.informix.jdbc.IfxDriver", "org.enhydra.instantdb.jdbc.idbDriver",
			"interbase.interclient.Driver", "com.intersys.jdbc.CacheDriver", "com.internetcds.jdbc.tds.Driver",
			"net.sourceforge.jtds.jdbc.Driver", "com.mckoi.JDBCDriver", "com.mimer.jdbc.Driver",
			"org.gjt.mm.mysql.Driver", "oracle.jdbc.driver.OracleDriver", "com.pointbase.net.netJDBCDriver",
			"org.postgresql.Driver", "com.sap.dbtech.jdbc.DriverSapDB", "com.sunopsis.jdbc.driver.xml.SnpsXmlDriver",
			"com.sybase.jdbc3.jdbc.SybDriver", "uk.co.thinksql.ThinkSQLDriver", "com.ibm.db2.jcc.DB2Driver" };

	private static final String[] WEB_SITES = { "http://dev.mysql.com",
			"http://www.oracle.com/technology/tech/java/sqlj_jdbc/htdocs/jdbc_faq.htm",
			"http://msdn.microsoft.com/sql", "http://www.hsqldb.org", "http://www-306.ibm.com/software/data/db2",
			"http://www.sybase.com/products/middleware/jconnectforjdbc",
			"http://java.sun.com/j2se/1.3/docs/guide/jdbc/getstart/bridge.doc.html", "http://db.apache.org/derby",
			"http://axion.tigris.org", "http://www.firebirdsql.org",
			"http://www.frontbase.com/cgi-bin/WebObjects/FrontBase", "http://www.h2database.com",
			"http://www.hsqldb.org/", "http://www-306.ibm.com/software/data/db2", "http://www.informix.com",
			"http://www.instantdb.com", "http://info.borland.com/devsupport/interbase/opensource",
			"http://www.intersystems.com/cache/index.html", "http://jtds.sourceforge.net",
			"http://www.mckoi.com/database", "http://developer.mimer.com",
			"http://www.datamirror.com/products/pointbase", "http://jdbc.postgresql.org",
			"http://www.sapdb.org/sap_db_jdbc.htm", "http://www.sunopsis.com/corporate/us/products/jdbcforxml",
			"http://www.thinksql.com", "http://www.ibm.comn" };

	/**
	 * Replaces the five HTML-special characters with entities so a value can sit inside element
	 * text or a double-quoted attribute, for example a<b becomes a&lt;b. String.valueOf turns a
	 * null argument into the text "null" instead of throwing.
	 */
	private static String escapeHtml(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Makes a value fit a single-quoted JavaScript string inside a double-quoted onclick
	 * attribute. JavaScript escaping runs first and HTML escaping last, because the browser
	 * decodes entities in the attribute before running the script: O'Hara becomes O\'Hara, then
	 * O\&#39;Hara, which the browser decodes back to O\'Hara.
	 */
	private static String escapeJsArg(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '\\': sb.append("\\\\"); break;
			case '\'': sb.append("\\'"); break;
			case '"': sb.append("\\\""); break;
			case '\n': sb.append("\\n"); break;
			case '\r': sb.append("\\r"); break;
			default: sb.append(c);
			}
		}
		return escapeHtml(sb.toString());
	}

	/**
	 * Closes in dependent-first order, result set, statement, then connection, each in its own try
	 * so one failure does not skip the rest; null arguments are skipped.
	 */
	private static void closeQuietly(ResultSet rs, Statement stmt, Connection conn) {
		try { if (rs != null) rs.close(); } catch (Exception e) { }
		try { if (stmt != null) stmt.close(); } catch (Exception e) { }
		try { if (conn != null) conn.close(); } catch (Exception e) { }
	}

	protected void execute() {
		logger.info("execute, begin");

		AjaxResponseData ajaxData = new AjaxResponseData();

		// Both values come from the request; param holds either a list selector or the packed
		// connection fields.
		String dbinfoType = tipData.getTipType();
		String param = tipData.getParam();

		StringBuffer buf = new StringBuffer();
		// The opening tag here and the closing tag at the end are written on every path, so an
		// unknown tip type, an unmatched param or an empty listing still gives an empty but
		// complete table.
		buf.append("<table id=\"autoCompTable\" class=\"autoComp\"><tbody>");

		// Tip types are compared ignoring case, so "DBINFO" also matches; params are compared
		// exactly.
		if ("dbinfo".equalsIgnoreCase(dbinfoType)) {
			if ("0".equals(param)) {

				// show the db names.
				for (int i = 0; i < DB_NAMES.length; i++) {
					// The first argument of selectTipItem names the field the chosen value fills;
					// the static entries go into the row as they stand.
					buf.append("<tr onclick=" + "\"javascript:selectTipItem('dbName', '" + DB_NAMES[i] + "')\"" + "><td class=\"autoComp0\" nowrap=\"nowrap\">" + DB_NAMES[i] + "</td></tr>");
				}

			} else if ("1".equals(param)) {

				// show the url patterns.
				for (int i = 0; i < URL_PATTERNS.length; i++) {
					// Only the visible cell goes through CommonUtils.replaceEntry; the onclick
					// argument takes the raw pattern text.
					buf.append("<tr onclick=" + "\"javascript:selectTipItem('urlPattern', '" + URL_PATTERNS[i] + "')\"" + "><td class=\"autoComp0\" nowrap=\"nowrap\">" + CommonUtils.replaceEntry(URL_PATTERNS[i]) + "</td></tr>");
				}

			} else if ("2".equals(param)) {

				// show the driver class.
				for (int i = 0; i < DRIVER_CLASSES.length; i++) {
					buf.append("<tr onclick=" + "\"javascript:selectTipItem('driverClass', '" + DRIVER_CLASSES[i] + "')\"" + "><td class=\"autoComp0\" nowrap=\"nowrap\">" + DRIVER_CLASSES[i] + "</td></tr>");
				}

			} else if ("3".equals(param)) {

				// show the web sites.
				for (int i = 0; i < WEB_SITES.length; i++) {
					buf.append("<tr onclick=" + "\"javascript:selectTipItem('webSite', '" + WEB_SITES[i] + "')\"" + "><td class=\"autoComp0\" nowrap=\"nowrap\">" + WEB_SITES[i] + "</td></tr>");
				}

			}
		} else if ("GetDBNames".equalsIgnoreCase(dbinfoType)) {

			// param is "type;host;port;user;password", e.g. "1;localhost;3306;root;pw".
			// String.split drops trailing empty strings, so "1;h;;;" yields two elements and the
			// length checks below default port, user and password to "".
			String[] args = param.split(";");
			int url_type = CommonUtils.parseInt(args[0]);

			// Type 1 lists names by running a SQL statement; every other type asks the driver
			// through the standard JDBC catalog metadata.
			if (url_type == 1) {

				String host = args.length > 1 ? args[1] : "";
				String port = args.length > 2 ? args[2] : "";
				String userName = args.length > 3 ? args[3] : "";
				String password = args.length > 4 ? args[4] : "";

				Connection conn = null;
				Statement stmt = null;
				ResultSet rs = null;
				try {
					// The raw type text from args[0] is passed on, not the parsed number, so
					// ConnectionRegistry picks the driver from it.
					conn = ConnectionRegistry.openConnection(args[0], host, port, userName, password);

					stmt = conn.createStatement();
					rs = stmt.executeQuery("show databases");

					while (rs.next()) {

						String databaseName = rs.getString(1);
						// Database names come from the server, so they are escaped for both the
						// script argument and the cell text.
						buf.append("<tr onclick=" + "\"javascript:selectTipItem('connName', '" + escapeJsArg(databaseName) + "')\"" + "><td class=\"autoComp0\">" + escapeHtml(databaseName) + "</td></tr>");

					}

					// The finally block closes these again; JDBC defines close on an already
					// closed object as a no-op, so the repeat is harmless.
					rs.close();
					stmt.close();
					conn.close();

				} catch (Throwable error) {
					// Catching Throwable turns any failure, such as a missing driver or refused
					// login, into an error row inside the table instead of a failed response; a
					// null message is rendered as "null".
					buf.append("<tr><td nowrap=\"nowrap\">ERROR:&nbsp;" + escapeHtml(error.getLocalizedMessage()) + "</td></tr>");
				} finally {
					closeQuietly(rs, stmt, conn);
				}

			} else {

				String host = args.length > 1 ? args[1] : "";
				String port = args.length > 2 ? args[2] : "";
				String userName = args.length > 3 ? args[3] : "";
				String password = args.length > 4 ? args[4] : "";

				Connection conn = null;
				ResultSet rs = null;
				try {
					conn = ConnectionRegistry.openConnection(args[0], host, port, userName, password);

					DatabaseMetaData metaData = conn.getMetaData();
					// Column 1 of the getCatalogs result is the catalog name, read the same way as
					// the statement branch.
					rs = metaData.getCatalogs();

					while (rs.next()) {

						String databaseName = rs.getString(1);
						buf.append("<tr onclick=" + "\"javascript:selectTipItem('connName', '" + escapeJsArg(databaseName) + "')\"" + "><td class=\"autoComp0\">" + escapeHtml(databaseName) + "</td></tr>");

					}

					rs.close();
					conn.close();

				} catch (Throwable error) {
					buf.append("<tr><td nowrap=\"nowrap\">ERROR:&nbsp;" + escapeHtml(error.getLocalizedMessage()) + "</td></tr>");
				} finally {
					// No Statement exists on this path, so null is passed and skipped.
					closeQuietly(rs, null, conn);
				}

			}
		}

		buf.append("</tbody></table>");

		// The HTML table is delivered as the Ajax response body.
		ajaxData.setResponseXML(buf.toString());
		result.putResultDataMap("oakAjaxResponse", ajaxData);

		logger.info("execute, end");
	}

	@Override
    protected void finish(int pFunctionCode) {
		// The locally built result must be handed to the superclass field before super.finish
		// runs, or the framework would not see it.
		super.result = result;
		super.finish(pFunctionCode);
	}
}
