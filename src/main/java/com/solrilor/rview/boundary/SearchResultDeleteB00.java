/*
 * Deletes the rows matching a set of key column values and reports the outcome as JSON. Work is
 * only done for view ID "-1". For that case it builds a DELETE whose WHERE joins one clause per
 * key column with AND, using IS NULL for SQL-null values and a placeholder otherwise, and binds
 * the non-null values in the same order. The reply holds a message and a success flag, "0" for
 * done and "1" otherwise. Any other view ID keeps the default message with flag "1".
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SearchResultRowData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.SqlLogBusiness;

public class SearchResultDeleteB00 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(SearchResultDeleteB00.class);

	private SearchResultRowData rowData = null;
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int pid) {
		super.init(pid);
		Map condition = input.getInputDataMap();
		this.rowData = (SearchResultRowData) condition.get("condition");
		defaultResult = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");

		// This default survives whenever the view ID is not "-1".
		String message = "No row data has been deleted.";

		String viewID = rowData.getViewID();
		String origViewNameLite = rowData.getViewName();
		String paramValues = rowData.getParamValues();

		String[] pkColNames = rowData.getPkColumnNames();
		String[] pkColValues = rowData.getPkColumnValues();

		boolean deleted = false;
		try {
			Connection connection = ConnectionRegistry.getConnection(input.getUserInformation());
			SqlLogBusiness sqlLogBusiness = new SqlLogBusiness();
			sqlLogBusiness.setDatabaseConnection(this.databaseConnection);

			// A null view ID throws here and is reported through the catch block below.
			if (viewID.equals("-1")) {
				// Index 0 of the metadata lists holds the table's column names. List.contains uses
				// equals, so key names must match them exactly, case included.
				List columns = ConnectionRegistry.getMetadataLists(connection, origViewNameLite, input.getUserInformation())[0];
				StringBuffer sql = new StringBuffer("DELETE FROM " + CommonUtils.renewViewName(origViewNameLite) + " WHERE ");
				for (int i = 0; i < pkColNames.length; i++) {
					// A key name that is not a column aborts before any statement is prepared.
					if (!columns.contains(pkColNames[i])) {
						throw new IllegalArgumentException("Unknown key column");
					}
					// pkColValues is read by position and must be at least as long as pkColNames.
					if (CommonUtils.isSqlNull(pkColValues[i])) {
						sql.append(" " + pkColNames[i] + " IS NULL");
					} else {
						sql.append(" " + pkColNames[i] + " = ?");
					}
					// Example: keys ID="7" and CODE SQL-null give " ID = ? AND CODE IS NULL", with
					// one parameter bound.
					if (i != pkColNames.length - 1) {
						sql.append(" AND");
					}
				}
				System.out.println("DELETE: " + sql.toString());

				PreparedStatement preparedStatement = null;
				try {
					preparedStatement = connection.prepareStatement(sql.toString());
					// j counts only bound placeholders, so indexes stay contiguous when some keys
					// use IS NULL.
					int j = 0;
					for (int i = 0; i < pkColNames.length; i++) {
						if (!CommonUtils.isSqlNull(pkColValues[i])) {
							preparedStatement.setObject(++j, pkColValues[i]);
							System.out.println("SetObject === " + pkColValues[i]);
						}
					}
					int affectedRows = preparedStatement.executeUpdate();
					// The count may be zero or more than one, and the flag still reports success.
					message = affectedRows + " rows has been deleted!";
					deleted = true;
				} finally {
					// The statement is closed whether or not executeUpdate throws.
					if (preparedStatement != null) {
						preparedStatement.close();
					}
				}
				connection.close();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			deleted = false;
			message = "<font color =red>" + t.getLocalizedMessage() + "</font>";
		}

		Map hash = new HashMap();
		hash.put("message", message);
		hash.put("success", deleted ? "0" : "1");
		defaultResult.ajaxJson(CommonUtils.makeHashString(hash));

		logger.info("execute, end");

		logger.info("execute, end");
	}

	@Override
	protected void finish(int pid) {
		this.result = defaultResult;
		super.finish(pid);
	}
}
