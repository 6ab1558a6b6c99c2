/*
 * Stores an uploaded file into one column of one row of a database table or view. init takes the
 * first uploaded data item and the "condition" data, which carries the view name, a 1-based column
 * number and the primary-key names and values. execute checks the table and key names against
 * database metadata and builds a parameterized UPDATE whose WHERE clause joins the key conditions
 * with AND. It binds the file as parameter 1 and the non-null key values after it, then deletes
 * the temporary upload file on success and on failure. finish hands over the result map, which
 * holds a "commonmsg" message.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ColumnUpdateData;
import com.solrilor.rview.relay.CommonMessageData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UploadRemoteData;
import org.tommick.oak.core.utils.FilePart;

/**
 * 上传文件到数据库中
 */
public class EditBlobB01 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(EditBlobB01.class);
	/**
	 * Holds the outcome message under "commonmsg" and becomes the session result in finish.
	 */
	private DefaultResult resultData = null;
	private ColumnUpdateData columnData = null;
	private UploadRemoteData uploadData = null;
	

	@Override
	protected void init(int serverId) {
		super.init(serverId);
		
		resultData = new DefaultResult();
		
		// execute writes only the first file part of this upload.
		uploadData = (UploadRemoteData)input.getTopOfInputDataList();
		columnData = (ColumnUpdateData)input.getInputDataMap().get("condition");
	}
	
	protected void execute() {
		logger.info("execute, begin");
		
		// Only the first uploaded part is written; any further parts are ignored.
		FilePart sent = (FilePart)uploadData.getFilePartList().get(0);
		
		String fileName = sent.getFileName();
		String ext = sent.getFileExtension();
		
		new StringBuffer();
			
		String view_name = columnData.getViewName();
		
		// colNo is 1-based, so column number 3 selects listAll[0].get(2). It is parsed outside the
		// try block, so a non-numeric value propagates as NumberFormatException instead of
		// producing the error message.
		int colNo = Integer.parseInt(columnData.getColumnNo());
		String[] condCol = columnData.getPkColumnNames();
		String[] condVal = columnData.getPkColumnValues();
		
		try {
			Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());

			// The table name and key column names are spliced into the SQL text, so each is
			// matched against metadata before the statement is built; only values go through ?
			// parameters.
			if(!isKnownTable(conn, view_name))
				throw new SQLException("Unknown table: " + view_name);

			List<?>[] listAll = ConnectionRegistry.getMetadataLists(conn, view_name, input.getUserInformation());
			// Element 0 of the metadata lists serves as the column-name list, and the target
			// column is resolved from it by position.
			String column_name = (String)listAll[0].get(colNo - 1);

			for(int i = 0; i < condCol.length; i++) {
				if(!containsName(listAll[0], condCol[i]))
					throw new SQLException("Unknown column: " + condCol[i]);
			}
		
			StringBuilder queryBuffer = new StringBuilder();
			queryBuffer.append("UPDATE ");
			queryBuffer.append(view_name);
			queryBuffer.append(" SET ");
			queryBuffer.append(column_name + " = ? ");
			queryBuffer.append(" WHERE ");
			
			// Example: keys (ID, CODE) with values ("7", null) give "UPDATE V SET C = ?  WHERE  ID
			// = ? AND CODE IS NULL". A null value adds no placeholder, because "= ?" never matches
			// NULL in SQL.
			for(int i = 0; i < condCol.length; i++) {
				//值为null,就没有后续的参数了.
				if(CommonUtils.isSqlNull(condVal[i])) {
					queryBuffer.append(" " + condCol[i] + " IS NULL");
				} else {
					queryBuffer.append(" " + condCol[i] + " = ?");
				}
				if(i != condCol.length - 1)
					queryBuffer.append(" AND");
			}	

			logger.info("UDATE: " + queryBuffer.toString());
			
			PreparedStatement prepstm = conn.prepareStatement(queryBuffer.toString());
			try {
			
			//取得数据类型, 
			int column_type = CommonUtils.getColumnType(conn, view_name, column_name);
			
			// The column's JDBC type is passed so the file is bound in the form that type
			// requires.
			CommonUtils.setLargeData(prepstm, 1, column_type, sent);
			
			// Parameter 1 is the file, so key values start at 2. The counter advances only for
			// non-null values, which keeps it in step with the placeholders appended above.
			int preparedValueCount = 2;
			for(int i = 0; i < condCol.length; i++) {
				if(!CommonUtils.isSqlNull(condVal[i])) {
					prepstm.setObject(preparedValueCount ++, condVal[i]);
					logger.info("setObject === " + condVal[i]);
				}
			}
			
			prepstm.executeUpdate();
			
			} finally {
				// Closing in finally releases the statement even when binding or the update
				// throws.
				prepstm.close();
			}
		} catch(Throwable e) {
			logger.errorException(e);
			CommonMessageData message = new CommonMessageData();
			message.setMessage(Messages.getMessage("error.editblob.upload", e.getLocalizedMessage()));
			resultData.putResultDataMap("commonmsg", message);
			new File(OakConfig.getTmpDir() + fileName).delete();
			logger.info("execute, end with exception.");
			return;
		}
				
		// The upload sits in the framework temp directory under its original name and is deleted
		// once its contents are in the database.
		File file = new File(OakConfig.getTmpDir() + fileName);
		file.delete();
		
		CommonMessageData message = new CommonMessageData();
		message.setMessage(Messages.getMessage("info.editblob.upload"));
		resultData.putResultDataMap("commonmsg", message);
		
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int serverId) {
		result = resultData;
		super.finish(serverId);
	}

	/**
	 * Matches names without regard to case, since metadata may report identifiers in a different
	 * case than the request. A null name or null entries never match.
	 */
	private static boolean containsName(List<?> names, String name) {
		if(name == null)
			return false;
		for(Object n : names) {
			if(n != null && name.equalsIgnoreCase(n.toString()))
				return true;
		}
		return false;
	}

	/**
	 * Splits an optional "schema.table" at the last dot, so "APP.ORDERS" gives schema "APP" and
	 * table "ORDERS", then searches the catalog. The search pattern is folded to the case the
	 * database stores identifiers in. Rows then match on table name ignoring case, and the prefix
	 * may equal either the schema or the catalog column. A null or empty name returns false.
	 */
	private static boolean isKnownTable(Connection conn, String name) throws SQLException {
		if(name == null || name.length() == 0)
			return false;
		String schema = null;
		String table = name;
		int dot = name.lastIndexOf('.');
		if(dot >= 0) {
			schema = name.substring(0, dot);
			table = name.substring(dot + 1);
		}
		DatabaseMetaData md = conn.getMetaData();
		String pattern = table;
		if(md.storesUpperCaseIdentifiers())
			pattern = table.toUpperCase();
		else if(md.storesLowerCaseIdentifiers())
			pattern = table.toLowerCase();
		ResultSet rs = md.getTables(null, null, pattern, null);
		try {
			while(rs.next()) {
				if(!table.equalsIgnoreCase(rs.getString("TABLE_NAME")))
					continue;
				if(schema == null
						|| schema.equalsIgnoreCase(rs.getString("TABLE_SCHEM"))
						|| schema.equalsIgnoreCase(rs.getString("TABLE_CAT")))
					return true;
			}
		} finally {
			rs.close();
		}
		return false;
	}
}
