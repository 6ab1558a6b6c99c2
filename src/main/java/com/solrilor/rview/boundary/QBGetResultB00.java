/*
 * Runs the SQL statement from the request's "condition" data on the user's registered connection.
 * It renders the result as an HTML table: a header row of column names, a capped number of data
 * rows and a status line below. The cap is the user's page line setting, read through ViewSettings
 * on the session's own database connection, not the connection the statement runs on. Any failure
 * replaces the whole output with one red message holding the exception text.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.StatementData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ViewSettings;

public class QBGetResultB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(QBGetResultB00.class);
	private StatementData statementData = null;
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int state) {
		super.init(state);
		defaultResult = new DefaultResult();
		statementData = (StatementData) input.getInputDataMap().get("condition");
	}

	protected void execute() {
		logger.info("execute, begin");
		String sql = statementData.getSql();
		StringBuilder buf = new StringBuilder();
		Connection conn = null;
		Statement stmt = null;
		try {
			buf.append("<table class=\"htmldbStandard3\" border=\"0\" cellpadding=\"0\" cellspacing=\"0\">");
			buf.append("<tbody>");
			conn = ConnectionRegistry.getConnection(input.getUserInformation());
			stmt = conn.createStatement();
			ResultSet rs = stmt.executeQuery(sql);
			int colCount = rs.getMetaData().getColumnCount();

			buf.append("<tr>");
			// JDBC column indexes start at 1, hence i + 1.
			for (int i = 0; i < colCount; i++) {
				buf.append("<th>");
				buf.append(rs.getMetaData().getColumnName(i + 1));
				buf.append("</th>");
			}
			buf.append("</tr>");
			ViewSettings vs = new ViewSettings();
			vs.setDatabaseConnection(databaseConnection);
			int maxRows = vs.getUserViewPageLine();
			int len = 0;
			boolean allRowsFetched = true;
			while (rs.next()) {
				// The post-increment means len also counts the row that crosses the cap. For
				// example, with maxRows 2 and five rows, rows one and two are written. The third
				// read sees len 2 >= 2, so len becomes 3, allRowsFetched becomes false and the
				// loop stops.
				if (len++ >= maxRows) {
					allRowsFetched = false;
					break;
				}
				buf.append("<tr>");
				for (int i = 0; i < colCount; i++) {
					buf.append("<td>");
					// Cell values are HTML-encoded before they go into the table.
					buf.append(CommonUtils.encodeHTML(rs.getString(i + 1)));
					buf.append("</td>");
				}
				buf.append("</tr>");
			}
			String tip = "";
			// With maxRows 0 and at least one row, len ends at 1, so the last branch runs and
			// reports 0 records.
			if (len == 0) {
				tip = "The sql statement has been executed, but no result fetched.";
			} else if (allRowsFetched) {
				tip = "The sql statement executed successfully, and " + len + " records fetched.";
			} else {
				// Subtracting one removes the extra count from the row that stopped the loop, so
				// the example above reports 2.
				tip = "The sql statement executed successfully, only  " + (len - 1) + " records fetched.";
			}
			rs.close();
			stmt.close();
			buf.append("</tbody>");
			buf.append("</table>");
			buf.append("<div class='info-text'>" + tip + "</div>");
		} catch (Throwable t) {
			logger.errorException(t);
			// The buffer is emptied so that a half-built table never reaches the client, only the
			// error message.
			buf.delete(0, buf.length());
			buf.append("<div class='info-text' style='font-size:11px;color:red'>" + CommonUtils.encodeHTML(t.getLocalizedMessage()) + "</div>");
		} finally {
			// The statement is closed again in finally so it is released when an exception comes
			// before the normal close. A failure to close is only logged.
			if (stmt != null) {
				try {
					stmt.close();
				} catch (Throwable t) {
					logger.errorException(t);
				}
			}
		}
		defaultResult.ajaxText(buf.toString());
		logger.info("execute, end");
	}

	@Override
	protected void finish(int state) {
		result = defaultResult;
		super.finish(state);
	}
}
