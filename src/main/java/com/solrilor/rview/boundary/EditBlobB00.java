/*
 * Reads one column of a single table row, selected by its primary-key values, and returns
 * CommonUtils' edit markup for that value as ajax HTML. execute takes the table, the 1-based
 * column number and the key names and values from the "condition" input, checks each key name
 * against the table's metadata, builds a parameterised SELECT, and hands the first matching row to
 * editLargeData. Errors reach the client as a localized message rather than being thrown.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ColumnUpdateData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * Return edit blob data.
 */
public class EditBlobB00 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(EditBlobB00.class);
	private ColumnUpdateData columnUpdateData = null;
	private DefaultResult defaultResult = null;

	protected void init(int tag) {
		super.init(tag);
		defaultResult = new DefaultResult();
		columnUpdateData = (ColumnUpdateData) input
				.getInputDataMap().get("condition");
	}

	protected void execute() {
		log.info("execute, begin");

		String tableName = columnUpdateData.getViewName();
		// A non-numeric columnNo throws here, before the try block, so it is not turned into an
		// error message.
		int columnNu = Integer.parseInt(columnUpdateData.getColumnNo());
		// support multiple primary keys;
		String[] pkColumnNames = columnUpdateData.getPkColumnNames();
		// Must have at least as many entries as pkColumnNames, because values are read by the same
		// index.
		String[] pkColumnValues = columnUpdateData.getPkColumnValues();
    	
    	StringBuilder sb = new StringBuilder();

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			// connect to the target database
			conn = ConnectionRegistry.getConnection(this.input
					.getUserInformation());

			// The first returned list is treated as the table's column names, both for picking the
			// column to read (column 3 is index 2) and for checking key names.
			List[] metaDataLists = ConnectionRegistry.getMetadataLists(conn,
					tableName, this.input.getUserInformation());

			StringBuilder sb2 = new StringBuilder("SELECT ");
			// column to read;
			sb2.append((String) metaDataLists[0].get(columnNu - 1));
			sb2.append(" FROM ");
			sb2.append(tableName);
			sb2.append(" WHERE ");

			for (int i = 0; i < pkColumnNames.length; i++) {
				// Key names are spliced into the SQL text, so each must match a known column,
				// ignoring case, before it is appended; any other name aborts with an error
				// message.
				if (!isKnownColumn(metaDataLists[0], pkColumnNames[i])) {
					throw new IllegalArgumentException("unknown column");
				}
				// Null keys need IS NULL because = ? never matches SQL NULL; with keys A, B and
				// values null, 5 the clause becomes A IS NULL AND B = ? with one parameter.
				if (CommonUtils.isSqlNull(pkColumnValues[i])) {
					sb2.append(" " + pkColumnNames[i] + " IS NULL");
										
				} else {
					sb2.append(" " + pkColumnNames[i] + " = ?");
				}

				if (i != pkColumnNames.length - 1) {
					sb2.append(" AND");
				}
			}
			log.info("SELECT: " + sb2.toString());
			ps = conn.prepareStatement(sb2.toString());

			// The counter advances only for non-null values, keeping parameter positions aligned
			// with the ? marks written above; in the example, 5 is bound to position 1.
			int parameterIndex = 1;
			for (int i = 0; i < pkColumnNames.length; i++) {
				if (!CommonUtils.isSqlNull(pkColumnValues[i])) {
					ps.setObject(parameterIndex++, pkColumnValues[i]);
					log.info("setObject === " + pkColumnValues[i]);
				}
			}

			rs = ps.executeQuery();
			// Only the first row is used; if none matches, the result gets no HTML at all.
			if (rs.next()) {
				String updateField = CommonUtils.editLargeData(rs,
						1, tableName, columnNu, pkColumnNames, pkColumnValues);
				rs.close();
				ps.close();
				
				sb.append(updateField);
				defaultResult.ajaxHtml(sb.toString());
			}

		} catch (Throwable ae) {
			log.errorException(ae);
			
			sb.append(Messages.getMessage("error.editblob.readdata", ae.getLocalizedMessage()));
			defaultResult.ajaxHtml(sb.toString());
			
			log.info("execute, end with exception.");
			return;
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
			} catch (Exception e) {
				log.errorException(e);
			}
			try {
				if (ps != null) {
					ps.close();
				}
			} catch (Exception e) {
				log.errorException(e);
			}
		}

		log.info("execute, end.");
	}

	/**
	 * Entries that are not Strings are skipped, and the comparison ignores case, so id matches ID.
	 */
	private static boolean isKnownColumn(List columns, String name) {
		for (Object c : columns) {
			if (c instanceof String && ((String) c).equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}

	protected void finish(int tag) {
		this.result = defaultResult;
		super.finish(tag);
	}

}
