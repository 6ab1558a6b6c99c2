/*
 * Inserts one row into the table or view named in the request and answers with a one-line status
 * text. init takes the SearchResultRowData stored under "condition". execute reads the column
 * names for that name from ConnectionRegistry, runs a select to learn each column's JDBC type,
 * builds a parameterised INSERT with one placeholder per column, binds each submitted key value by
 * its column type, writes the statement and its values to the SQL log, then runs it. The insert
 * happens only when the view id is "-1", and finish publishes what execute built, so init, execute
 * and finish must run in that order.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SearchResultRowData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.SqlLogBusiness;

public class InsertRowB01 extends GeneralSession {
	/**
	 * The Logger instance
	 */
	private final static SimpleLogger logger = new SimpleLogger(InsertRowB01.class);

	/**
	 * Request data set in init; execute reads the view id, view name and the values to insert from
	 * it.
	 */
	private SearchResultRowData rowData = null;
	/**
	 * Created in init, given the reply text at the end of execute, and handed to the framework in
	 * finish.
	 */
	private DefaultResult resultData = null;

	@Override
	protected void init(int Len) {
		super.init(Len);
		rowData = (SearchResultRowData) input.getInputDataMap().get(
				"condition");
		resultData = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");

		Connection conn;
		// These reads sit before the try block, so a null row or a failing parse here leaves
		// execute without the error text being set.
		String viewID = rowData.getViewID();
		String viewName = rowData.getViewName();
		int returnCap = Integer.parseInt(rowData.getRowNo());
		String viewConditions = rowData.getParamValues();
		String[] allParas = null;
		if (viewConditions != null) {
			allParas = viewConditions.split(",");
		}
		String orderMethod = rowData.getOrderMethod();
		boolean ascending = true;
		if ("0".equals(orderMethod))
			ascending = false;

		// Stored as a BigDecimal by the login session; it tags the SQL log entry written below.
		BigDecimal connID = (BigDecimal) input.getUserInformation()
				.getUserProperty("connID");

		// Target database for the insert; the inherited databaseConnection is separate and only
		// backs the SQL log.
		conn = ConnectionRegistry.getConnection(input.getUserInformation());
		SqlLogBusiness sqlLogIns = new SqlLogBusiness();
		sqlLogIns.setDatabaseConnection(databaseConnection);
		StringBuilder buf = new StringBuilder();
		try {
			List<?>[] tmpAll;
			tmpAll = ConnectionRegistry.getMetadataLists(conn, viewName, input
					.getUserInformation());
			// Any view id other than "-1" skips the whole insert, leaving buf empty, so the reply
			// is empty text.
			if (viewID.equals("-1")) {
				StringBuilder querySql, insertSql;
				List<?> fNameLst = null;
				fNameLst = tmpAll[0];

				int fLen = fNameLst.size();
				Statement st = null;
				ResultSet rs = null;
				PreparedStatement ps = null;
				// The select is used only for its metadata (column count and types); the columns
				// are taken to be in the same order as fNameLst.
				querySql = new StringBuilder("select * from "
						+ CommonUtils.renewViewName(viewName));

				try {
				st = conn.createStatement();
				rs = st.executeQuery(querySql.toString());

				insertSql = new StringBuilder("INSERT INTO "
						+ CommonUtils.renewViewName(viewName));
				insertSql.append(" ( ");
				// The loop runs to the result set's column count but takes names from fNameLst, so
				// that list needs at least that many entries; otherwise the outer catch reports
				// the exception.
				for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
					insertSql.append(fNameLst.get(i) + ",");
				}
				// Drops the trailing comma; for columns A and B the finished text reads "INSERT
				// INTO X ( A,B ) values( ?,? ) ".
				insertSql.deleteCharAt(insertSql.lastIndexOf(","));
				insertSql.append(" ) values( ");
				for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
					insertSql.append("?,");
				}
				insertSql.deleteCharAt(insertSql.lastIndexOf(","));
				insertSql.append(" ) ");

				logger.info("execute sql: " + insertSql.toString());

				// Starts as the SQL text, and every bound value is appended to it, so the log
				// shows the statement with its parameters.
				StringBuilder sqlBuf = new StringBuilder(insertSql);
				ps = conn.prepareStatement(insertSql
						.toString());
				ResultSetMetaData md = rs.getMetaData();
				int columnCount = md.getColumnCount();

				// 1-based parameter index; every branch increments it once per column, so it
				// always equals i + 1 when the value is bound.
				int pNum = 0;
				// One value per column, in column order; fewer values raise an index exception,
				// which the outer catch reports.
				String keys[] = rowData.getKeyValues();
				String value;
				for (int i = 0; i < columnCount; i++) {
					int columnType = md.getColumnType(i + 1);
					value = keys[i];
					// The SQL-null check runs before the type checks, so a null marker binds NULL
					// whatever the column type.
					if (CommonUtils.isSqlNull(value)) {
						pNum++;
						ps.setNull(pNum, columnType);
						sqlBuf.append(pNum + ": NULL ");
						continue;
					}
					if (columnType == Types.VARCHAR
							|| columnType == Types.CHAR
							|| columnType == Types.LONGVARCHAR) {
						pNum++;
						ps.setString(pNum, value);
						sqlBuf.append(pNum + ": String(" + value + ") ");
						continue;
					}
					// A non-numeric value throws NumberFormatException here, and the outer catch
					// turns it into the error text.
					if (columnType == Types.BIGINT) {
						pNum++;
						ps.setBigDecimal(pNum, new BigDecimal(value));
						sqlBuf.append(pNum + ": BIGDECIMAL(" + value + ") ");
						continue;
					}

					if (columnType == Types.INTEGER
							|| columnType == Types.TINYINT
							|| columnType == Types.SMALLINT) {
						pNum++;
						ps.setInt(pNum, Integer.parseInt(value));
						sqlBuf.append(pNum + ": INTEGER(" + value + ") ");
						continue;
					}
					if (columnType == Types.DECIMAL || columnType == Types.NUMERIC) {
						pNum++;
						// Only DECIMAL and NUMERIC values are trimmed, so " 3.50 " binds 3.50
						// here, while the integer branch would reject " 3".
						ps.setBigDecimal(pNum, new BigDecimal(value.trim()));
						sqlBuf.append(pNum + ": BIGDECIMAL(" + value + ") ");
						continue;
					}
					if (columnType == Types.DOUBLE || columnType == Types.REAL) {
						pNum++;
						ps.setDouble(pNum, Double.parseDouble(value));
						sqlBuf.append(pNum + ": DOUBLE(" + value + ") ");
						continue;
					}
					if (columnType == Types.FLOAT) {
						pNum++;
						ps.setFloat(pNum, Float.parseFloat(value));
						sqlBuf.append(pNum + ": FLOAT(" + value + ") ");
						continue;
					}
					if (columnType == Types.BOOLEAN) {
						pNum++;
						// new Boolean(value) is true only for "true" in any letter case; any other
						// text binds false.
						ps.setBoolean(pNum, new Boolean(value).booleanValue());
						sqlBuf.append(pNum + ": BOOLEAN(" + value + ") ");
						continue;
					}
					if (columnType == Types.BIT) {

						pNum++;

						// Byte.parseByte accepts only -128 to 127.
						ps.setByte(pNum, Byte.parseByte(value));
						continue;
					}
					if (columnType == Types.DATE || columnType == Types.TIME
							|| columnType == Types.TIMESTAMP) {
						// An empty date or time string binds NULL; other text is passed through
						// setObject as a String, leaving the conversion to the driver.
						if (CommonUtils.isEmpty(value)) {
							pNum++;
							ps.setNull(pNum, columnType);
							sqlBuf.append(pNum + ": NULL(" + value + ") ");
						} else {
							pNum++;
							ps.setObject(pNum, value);
							sqlBuf.append(pNum + ": TIME(" + value + ") ");
						}
						continue;
					}
					// Types not matched above get the raw string through setObject.
					pNum++;
					ps.setObject(pNum, value);
				}
				// The log entry is written before the statement runs, so a failed insert is still
				// logged.
				sqlLogIns.addSqlLog(connID, sqlBuf.toString(), new BigDecimal(
						input.getUserInformation().getUserID()));
				// retInit is the driver's count of affected rows; an insert failure is caught here
				// and becomes the same error text, without reaching the outer catch.
				try {
					int retInit = ps.executeUpdate();
					buf
							.append(Messages.getMessage("info.insertrow.success",
									retInit));
				} catch (Throwable t) {
					logger.errorException(t);
					buf.append(Messages.getMessage("error.insertrow.exception", t
							.getLocalizedMessage()));
				}
				} finally {
					// Each resource closes in its own try, so a failing close does not stop the
					// others.
					if (rs != null) { try { rs.close(); } catch (Exception e) { } }
					if (st != null) { try { st.close(); } catch (Exception e) { } }
					if (ps != null) { try { ps.close(); } catch (Exception e) { } }
				}
			}
		} catch (Throwable t) {
			// Covers the metadata lookup, statement building and value parsing, turning any of
			// their failures into the error text.
			logger.errorException(t);
			buf.append(Messages.getMessage("error.insertrow.exception",
					t.getLocalizedMessage()));
		}
		resultData.ajaxText(buf.toString());
		logger.info("execute, end");
	}

	@Override
	protected void finish(int Len) {
		// The framework takes the reply from result, so it must be set before super.finish runs.
		result = resultData;
		super.finish(Len);
	}
}
