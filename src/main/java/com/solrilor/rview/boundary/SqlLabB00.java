/*
 * Prepares the SQL lab page. It takes the submitted statement and may expand a colon shorthand
 * naming a command and a table into a statement template built from that table's columns. If the
 * statement is null and the user has bookmarks, the first bookmark's name is used instead. The
 * chosen statement is stored under "condition", together with an empty search result, a first-page
 * search header and the bookmark list.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.relay.StatementData;
import com.solrilor.rview.relay.ViewSearchHeadData;
import com.solrilor.rview.relay.ViewSearchResultData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.BookmarkBusiness;

/**
 * Get favorite statement
 * 
 * 
 */
public class SqlLabB00 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(SqlLabB00.class);

	private StatementData statementData = null;
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int pid) {
		super.init(pid);
		Map condition = input.getInputDataMap();
		this.statementData = (StatementData) condition.get("condition");
		defaultResult = new DefaultResult();
	}

	protected void execute() {
		logger.info("exeucte, begin");
		StatementData data = new StatementData();

		String sql = statementData.getSql();
		// Null, empty, one-character and non-colon statements pass through unchanged.
		if (CommonUtils.isEmpty(sql) || sql.length() <= 1) {
			;
		} else if (sql.charAt(0) != ':') {
			;
		} else {
			// Splitting on square brackets turns ":[SELECT][EMP]" into "", "SELECT", "", "EMP",
			// because split drops trailing empty strings. A space between the brackets fills slot
			// 2 instead. Only exactly four pieces are expanded.
			String params[] = sql.substring(1).split("\\[|\\]");
			if (params != null && params.length == 4) {
				String tableName = params[3];
				String command = params[1];

				Connection con = ConnectionRegistry.getConnection(input.getUserInformation());
				// This needs a registered connection and readable metadata. A table with no
				// columns makes columnNames[0] throw for SELECT and INSERT, and nothing here
				// catches it.
				List[] nameAndTypeLists = ConnectionRegistry.getMetadataLists(con, tableName, input.getUserInformation());
				String[] columnNames = new String[nameAndTypeLists[0].size()];
				columnNames = (String[]) nameAndTypeLists[0].toArray(columnNames);
				if ("SELECT".equalsIgnoreCase(command)) {
					// For EMP with columns ID and NAME this yields "SELECT ID, NAME FROM EMP".
					sql = "SELECT " + columnNames[0];
					for (int i = 1; i < columnNames.length; i++) {
						sql += ", " + columnNames[i];
					}
					sql += " FROM " + tableName;
				} else if ("SELECT ALL".equalsIgnoreCase(command)) {
					sql = "SELECT * FROM " + tableName;
				} else if ("INSERT".equalsIgnoreCase(command)) {
					// Example: "INSERT INTO EMP(ID, NAME) VALUES(, )". The n-1 separators leave
					// one blank slot per column for the user to fill.
					String fore = "INSERT INTO " + tableName + "(" + columnNames[0];
					for (int i = 1; i < columnNames.length; i++) {
						fore += ", " + columnNames[i];
					}
					fore += ") VALUES(";
					for (int i = 1; i < columnNames.length; i++) {
						fore += ", ";
					}
					fore += ")";
					sql = fore;
				} else if ("UPDATE".equalsIgnoreCase(command)) {
					// The UPDATE and DELETE templates use no column names and leave bracketed
					// placeholders for the user to replace. An unrecognised command keeps the
					// original shorthand text.
					String fore = "UPDATE " + tableName;
					fore += " SET [UPDATE COLUMN]\n";
					fore += " WHERE [CONDITION]";
					sql = fore;
				} else if ("DELETE".equalsIgnoreCase(command)) {
					String fore = "DELETE FROM " + tableName;
					fore += " WHERE [CONDITION]";
					sql = fore;
				}
			}
		}
		BookmarkBusiness reportRepository = new BookmarkBusiness();
		reportRepository.setDatabaseConnection(this.databaseConnection);
		RemoteDataList bookMark = reportRepository.buildSelectList(new BigDecimal(input.getUserInformation().getUserID()), null);
		// Only a null statement triggers the fallback; an empty string is kept as it is.
		if (sql == null && bookMark.getDataList().size() > 0) {
			data.setSql(((SelectData) bookMark.getDataList().get(0)).getList_name());
		} else {
			data.setSql(sql);
		}
		defaultResult.putResultDataMap("condition", data);

		// Empty arrays let the page draw an empty result grid.
		ViewSearchResultData searchResultData = new ViewSearchResultData();
		searchResultData.setColumnNames(new String[] {});
		searchResultData.setSortable(new String[] {});
		searchResultData.setSearchResult(new String[][] {});
		defaultResult.putResultDataMap("searchresult", searchResultData);

		ViewSearchHeadData searchHeadData = new ViewSearchHeadData();
		// Page 1 of zero pages, with zero rows and ten lines per page.
		searchHeadData.setPageNum("0");
		searchHeadData.setPageNo("1");
		searchHeadData.setTotalNum("0");
		searchHeadData.setPageLineNum("10");
		defaultResult.putResultDataMap("searchhead", searchHeadData);

		defaultResult.putResultDataMap("bookmark", bookMark);

		logger.info("execute, end");
	}

	@Override
	protected void finish(int pid) {
		this.result = defaultResult;
		super.finish(pid);

	}
}
