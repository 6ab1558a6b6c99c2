/*
 * Updates the checked columns of the rows matching key column values and replies with a JSON
 * message and success flag. At least one keyCheck entry must equal "1", or nothing happens. For
 * view ID "-1" it reads the table's column names and builds "UPDATE ... SET col = ?" for each
 * checked position, plus a key WHERE clause. It binds the new values first and then the non-null
 * key values through CommonUtils.setParameter. The keyCheck and keyValues arrays are matched to
 * the metadata columns by position.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SearchResultRowData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AbstractInput;
import org.tommick.oak.core.relay.DefaultResult;

import rview.SqlLogBusiness;

/**
 * handle update action.
 *
 */
public class SearchResultUpdateB00 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(SearchResultUpdateB00.class);

	private SearchResultRowData rowData = null;
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int pid) {
		super.init(pid);
		Map condition = input.getInputDataMap();
		this.rowData = (SearchResultRowData) condition.get("condition");
		defaultResult = new DefaultResult();

		Object outParamObj = ((AbstractInput) input).getLastResult();
	}

	protected void execute() {
		logger.info("execute, begin");

		String viewID = rowData.getViewID();
		String origViewNameLite = rowData.getViewName();
		// The row number is parsed outside the try block, so a null or non-numeric value throws
		// out of execute instead of producing the JSON error reply.
		int rowNo = Integer.parseInt(rowData.getRowNo());
		String paramValues = rowData.getParamValues();

		String[] pkColNames = rowData.getPkColumnNames();
		String[] pkColValues = rowData.getPkColumnValues();

		boolean updated = false;
		String message = null;
		try {
			List[] nameAndTypeLists = null;
			String[] columnNames = null;
			String[] columnTypes = null;

			PreparedStatement preparedStatement = null;
			Statement statement = null;
			Connection sqlLabConnection = null;
			Connection connection = ConnectionRegistry.getConnection(input.getUserInformation());
			SqlLogBusiness sqlLogBusiness = new SqlLogBusiness();
			sqlLogBusiness.setDatabaseConnection(this.databaseConnection);
			StringBuilder sb = null;

			// A null keyCheck array throws inside the try block and is reported as an update
			// error.
			String keyChecks[] = rowData.getKeyCheck();
			boolean isChecked = false;
			for (int i = 0; i < keyChecks.length; i++) {
				if ("1".equals(keyChecks[i])) {
					isChecked = true;
					break;
				}
			}

			// With nothing checked, the message explains why and the flag stays "1". A checked row
			// whose view ID is not "-1" leaves the message null.
			if (!isChecked) {
				message = "No Column Selected to Updated!";
			} else if (viewID.equals("-1")) {
				// Index 0 holds the column names and index 1 their types, in the same column
				// order.
				nameAndTypeLists = ConnectionRegistry.getMetadataLists(connection, origViewNameLite, input.getUserInformation());

				columnNames = new String[nameAndTypeLists[0].size()];
				columnNames = (String[]) nameAndTypeLists[0].toArray(columnNames);

				columnTypes = new String[nameAndTypeLists[0].size()];
				columnTypes = (String[]) nameAndTypeLists[1].toArray(columnTypes);

				sb = new StringBuilder("UPDATE " + CommonUtils.renewViewName(origViewNameLite));
				sb.append(" SET ");

				keyChecks = rowData.getKeyCheck();
				// The loop runs over the column count, so keyChecks must have at least that many
				// entries.
				for (int i = 0, size = columnNames.length; i < size; i++) {
					if ("1".equals(keyChecks[i])) {
						sb.append(columnNames[i] + " = ?,");
					}
				}
				// Example: checks "1","0","1" over A, B, C give "SET A = ?,C = ?" before the comma
				// is removed. If every "1" lies beyond the column count, lastIndexOf returns -1
				// and deleteCharAt throws, which is reported as an update error.
				sb.deleteCharAt(sb.lastIndexOf(","));
				sb.append(" WHERE ");
				for (int i = 0; i < pkColNames.length; i++) {
					// Unknown key names abort before the statement is prepared.
					if (!nameAndTypeLists[0].contains(pkColNames[i])) {
						throw new IllegalArgumentException("Unknown key column");
					}
					if (CommonUtils.isSqlNull(pkColValues[i])) {
						sb.append(" " + pkColNames[i] + " IS NULL");
					} else {
						sb.append(" " + pkColNames[i] + " = ?");
					}
					if (i != pkColNames.length - 1) {
						sb.append(" AND");
					}
				}
				logger.info("UDATE: " + sb.toString());

				// A failure while preparing is caught by the outer catch, because the inner try
				// starts afterwards.
				preparedStatement = connection.prepareStatement(sb.toString());
				try {
				String[] keyValues = rowData.getKeyValues();

				// A single counter spans both loops, so SET placeholders come first and WHERE
				// placeholders follow, as in the SQL text. With A and C checked and key ID="7",
				// parameter 1 is A's value, 2 is C's and 3 is "7".
				int j = 0;
				for (int i = 0, size = columnNames.length; i < size; i++) {
					if ("1".equals(keyChecks[i])) {
						CommonUtils.setParameter(preparedStatement, ++j, keyValues[i]);
						System.out.println("SetObject === " + keyValues[i]);
					}
				}

				for (int i = 0; i < pkColNames.length; i++) {
					if (!CommonUtils.isSqlNull(pkColValues[i])) {
						CommonUtils.setParameter(preparedStatement, ++j, pkColValues[i]);
						System.out.println("SetObject === " + pkColValues[i]);
					}
				}

				// A zero count still reports success.
				int effectRow = preparedStatement.executeUpdate();
				message = effectRow + " Row has been updated.";
				updated = true;
				} finally {
					preparedStatement.close();
				}
			}
		} catch (Throwable t) {
			// Any failure sets flag "1" and returns the reason wrapped in red font markup.
			logger.errorException(t);
			updated = false;
			message = "<font color=red>Update Error, Reason:" + t.getLocalizedMessage() + "</font>";
		}

		Map hash = new HashMap();
		hash.put("message", message);
		hash.put("success", updated ? "0" : "1");
		defaultResult.ajaxJson(CommonUtils.makeHashString(hash));

		logger.info("execute, end");

	}

	@Override
	protected void finish(int pid) {
		this.result = defaultResult;
		super.finish(pid);
	}
}
