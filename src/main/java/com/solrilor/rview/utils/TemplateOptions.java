/*
 * Builds HTML option lists from a live connection's metadata and renders classpath text templates.
 * The populate methods put escaped String values into the options map, and renderTemplate sets
 * every map entry as a template variable. The MySQL variant also runs "show engines". The SQL
 * Server variant adds a schema list from SqlServerJtdsDialect.
 */
package com.solrilor.rview.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Map;

import org.tommick.te.Templator;

import rview.SqlServerJtdsDialect;

public final class TemplateOptions {

	public static String renderTemplate(String template, Map options) {
		// The template is read through the context class loader from the
		// com/solrilor/rview/resource/ folder. Every option value must be a String, because each
		// one is cast.
		InputStream stream = Thread.currentThread().getContextClassLoader()
				.getResourceAsStream(
						"com/solrilor/rview/resource/" + template);
		BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
		try {
		Templator generator = new Templator(reader);
		for (Iterator i = options.keySet().iterator(); i.hasNext();) {
			String key = (String) i.next();
			generator
					.setVariable(key, (String) options.get(key));
		}
		return generator.generateOutput();
		} finally {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * Fills the engine, data type and table lists for MySQL. Each value is escaped and used as
	 * both the option value and its label.
	 */
	public static void populateMysqlOptions(Connection conn, Map options) throws SQLException {
		Statement statement = null;
		statement = conn.createStatement();		
		ResultSet rs = null;
		try {
		rs = statement.executeQuery("show engines");
		StringBuilder buffer = new StringBuilder();
		while (rs.next()) {
			String value = escapeHtml(rs.getString(1));
			buffer.append("<option value=\"" + value + "\">" + value
					+ "</option>");
		}
		options.put("mysql_engine_options", buffer.toString());
		rs.close();
		DatabaseMetaData meta = conn.getMetaData();
		buffer = new StringBuilder();
		rs = meta.getTypeInfo();
		while (rs.next()) {
			String value = escapeHtml(rs.getString("TYPE_NAME"));
			buffer.append("<option value=\"" + value + "\">" + value
					+ "</option>");
		}
		options.put("mysql_datatype_options", buffer.toString());
		rs.close();
		// A null catalog and schema with the pattern "%" lists every table of type TABLE.
		rs = meta.getTables(null, null, "%", new String[] { "TABLE" });
		buffer = new StringBuilder();
		while (rs.next()) {
			String value = escapeHtml(rs.getString("TABLE_NAME"));
			buffer.append("<option value=\"" + value + "\">" + value
					+ "</option>");
		}
		options.put("mysql_table_options", buffer.toString());
		rs.close();
		
		} finally {
			// Closes the last result set and the statement even when a step fails. Closing a
			// result set that is already closed has no effect in JDBC.
			if (rs != null) rs.close();
			statement.close();
		}
	}

	public static void populateSqlServerOptions(Connection connection, Map options) throws SQLException {
		Statement statement = null;
		DatabaseMetaData meta = connection.getMetaData();
		
		StringBuilder buffer = new StringBuilder();
		ResultSet results = meta.getTypeInfo();
		while (results.next()) {
			String value = escapeHtml(results.getString("TYPE_NAME"));
			buffer.append("<option value=\"" + value + "\">" + value
					+ "</option>");
		}
		options.put("sqlserver_datatype_options", buffer.toString());
		results.close();
		results = meta.getTables(null, null, "%", new String[] { "TABLE" });
		buffer = new StringBuilder();
		while (results.next()) {
			String value = escapeHtml(results.getString("TABLE_NAME"));
			buffer.append("<option value=\"" + value + "\">" + value
					+ "</option>");
		}
		// Uses the same key as the MySQL variant, so templates read table options under a single
		// name for both vendors.
		options.put("mysql_table_options", buffer.toString());
		results.close();
		results = SqlServerJtdsDialect.getSchemas(connection); 
		buffer = new StringBuilder();
		while (results.next()) {
			// The schema name is taken from column 2 of the dialect's schema result set.
			String value = escapeHtml(results.getString(2));
			buffer.append("<option value=\"" + value + "\">" + value
					+ "</option>");
		}
		options.put("sqlserver_schema_options", buffer.toString());
		results.close();
	}

	/**
	 * Escapes the five HTML-special characters; for example, a<b becomes a&lt;b. String.valueOf
	 * turns null into the text "null".
	 */
	private static String escapeHtml(String text) {
		String s = String.valueOf(text);
		StringBuilder out = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '&': out.append("&amp;"); break;
			case '<': out.append("&lt;"); break;
			case '>': out.append("&gt;"); break;
			case '"': out.append("&quot;"); break;
			case '\'': out.append("&#39;"); break;
			default: out.append(c);
			}
		}
		return out.toString();
	}

}
