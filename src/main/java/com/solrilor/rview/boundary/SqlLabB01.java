/*
 * Runs a statement typed by the user against the user's registered connection and returns one page
 * of the outcome for display. init takes the statement from the "condition" input, so it must run
 * before execute. execute handles the statement in one of three ways. An "@show" command is
 * answered from in-process data and never touches the user's connection. A query is fully read,
 * but only the rows of the requested page are kept, while all rows are counted. Any other
 * statement reports its update count. The @show exit, the error exit and the normal exit each fill
 * the same four result keys: searchresult, searchhead, condition and bookmark. finish publishes
 * them.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.PageNoData;
import com.solrilor.rview.relay.StatementData;
import com.solrilor.rview.relay.ViewSearchHeadData;
import com.solrilor.rview.relay.ViewSearchResultData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Constants;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.BookmarkEntity;
import rview.BookmarkBusiness;
import rview.SqlLogBusiness;
import rview.ViewSettings;

public class SqlLabB01 extends GeneralSession
{
	private static final SimpleLogger logger = new SimpleLogger(SqlLabB01.class);
	
	private StatementData statementData = null;
	private DefaultResult defaultResult = null;
	
	@Override
	protected void init(int stage)
	{
		super.init(stage);
		// A missing "condition" entry leaves this null, and execute then fails as soon as it reads
		// the SQL.
		statementData = (StatementData)input.getInputDataMap().get("condition");
		defaultResult = new DefaultResult();
	}

	protected void execute()
	{
		logger.info("execute, begin");
		
		String sql = statementData.getSql();
		String[] columnNames = null;
		String[][] searchResult = null;
		Statement st = null;
		ResultSet rs = null;
		// These defaults reach the header unchanged for non-query statements, giving one page and
		// a total of zero.
		int pageNum = 1,pageNo = 0,totalNum = 0,pageLineNum = 0;
		BookmarkBusiness dao = new BookmarkBusiness();
		dao.setDatabaseConnection(databaseConnection);
		// This user id keys both the SQL log entry and every bookmark read or written below.
		BigDecimal userid = new BigDecimal(input.getUserInformation().getUserID());
		// The test ignores case and surrounding whitespace. These commands skip the SQL log, the
		// paging and bookmark saving.
		if (!CommonUtils.isEmpty(sql) && sql.trim().toLowerCase().startsWith("@show")) 
		{
			String command = sql.trim().toLowerCase();
			// The checks use contains and run in order. "@show versions" matches here, and a
			// command naming both version and author gets the version answer.
			if (command.contains("version")) {
				// @show version
				columnNames = new String[1];
				columnNames[0] = "VERSION";
				searchResult = new String[1][1];
				searchResult[0] = new String[] {Constants.PRODUCT_ID};
			}  
			else if (command.contains("author")) {
				// @show author
				columnNames = new String[1];
				columnNames[0] = "Example Group";
				searchResult = new String[1][1];
				searchResult[0] = new String[] {"Alex Sample"};
			} else if (command.contains("environment")) {
				// @show environment
				columnNames = new String[2];
				columnNames[0] = "Property";
				columnNames[1] = "Value";
				Properties allProp = System.getProperties();
				// The array is sized from the property count and filled in key iteration order,
				// one row per property.
				searchResult = new String[allProp.size()][2];
				int i = 0;
				for (Iterator ir = allProp.keySet().iterator(); ir.hasNext();) {
					String name = (String) ir.next();
					searchResult[i++] = new String[] {name, (String) allProp.get(name)};
				}
			} else {
				// 其他@show命令：显示系统属性
				columnNames = new String[2];
				columnNames[0] = "Property";
				columnNames[1] = "Value";
				Properties allProp = System.getProperties();
				searchResult = new String[allProp.size()][2];
				int i = 0;
				for (Iterator ir = allProp.keySet().iterator(); ir.hasNext();) {
					String name = (String) ir.next();
					searchResult[i++] = new String[] {name, (String) allProp.get(name)};
				}
			}
			ViewSearchResultData viewSearchResult = new ViewSearchResultData();
			viewSearchResult.setColumnNames(columnNames);
			// The sortable array has one element, and that element is null.
			viewSearchResult.setSortable(new String[1]);
			viewSearchResult.setSearchResult(searchResult);
			defaultResult.putResultDataMap("searchresult", viewSearchResult);	
			
			// 将SQL语句相关的信息放入结果数据中
			ViewSearchHeadData viewSearchHead = new ViewSearchHeadData();
			// These header values are fixed and are not derived from the rows above.
			viewSearchHead.setPageNum("0");
			viewSearchHead.setPageNo("1");
			viewSearchHead.setTotalNum("0");
			viewSearchHead.setPageLineNum("10");
			defaultResult.putResultDataMap("searchhead", viewSearchHead);
			
			// 将SQL语句本身放入结果数据中，便于SQL语句执行后页面能保留
			StatementData stmtData = new StatementData();
			stmtData.setSql(statementData.getSql());
			defaultResult.putResultDataMap("condition", stmtData);
			// 获得lines
			RemoteDataList bookMarkLines = dao.buildSelectList(userid, sql);
			defaultResult.putResultDataMap("bookmark", bookMarkLines);
			logger.info("execute, end");
			return;
		}
		
		try
		{
			// 取得connID
			BigDecimal connID = (BigDecimal) input.getUserInformation().getUserProperty("connID");
		
			// 取得pageNo
			String pageNoStr = ((PageNoData)input.getInputDataMap().get("pageNo")).getPageNo();
			// An empty page number means page 1. A non-numeric one throws NumberFormatException,
			// which the catch below turns into an error row.
			pageNo = 1;
			if(!CommonUtils.isEmpty(pageNoStr))
				pageNo = Integer.parseInt(pageNoStr);
			
			SqlLogBusiness sqlLogBusiness = new SqlLogBusiness();
			sqlLogBusiness.setDatabaseConnection(databaseConnection);
			
			// The SQL is logged before it runs, so statements that later fail are also recorded.
			sqlLogBusiness.addSqlLog(connID, sql, userid);
			
			// The statement runs on this per-user connection. The log, settings and bookmark
			// helpers use databaseConnection instead.
			Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());
			
			// 获取页面显示的行数
			ViewSettings vs = new ViewSettings();
			vs.setDatabaseConnection(databaseConnection);
			// setFormatOption fills this map from the view settings, and getColumn then uses it to
			// format every cell.
			HashMap formatOption = new HashMap(5);
			CommonUtils.setFormatOption(vs, formatOption);
			// A value of zero makes the page-count division below throw ArithmeticException, which
			// ends in the error row.
			pageLineNum = vs.getSystemViewPageLine();
			
			st = conn.createStatement();
			// isSelect alone decides whether the statement is read as a query or only executed.
			if (CommonUtils.isSelect(sql)) 
			{
				rs = st.executeQuery(sql);
				ResultSetMetaData rsm = rs.getMetaData();
				columnNames = new String[rsm.getColumnCount()];
				// JDBC column indexes start at 1, hence i + 1.
				for (int i = 0; i < rsm.getColumnCount(); i++)
					columnNames[i] = rsm.getColumnName(i + 1);
				totalNum = 0;
				// 只保留当前页的行，同时统计总行数
				List rows = new ArrayList();
				// i is the zero-based index of the current row and starts at -1 so the first
				// increment gives 0.
				int i = -1;
				while (rs.next()) 
				{
					i++;
					totalNum++;
					// A row is kept only if it falls inside the requested page. With 10 lines per
					// page and page 3, indexes 20 to 29 are kept. The loop still reads every row
					// so that totalNum counts them all.
					if (i <= pageLineNum * pageNo - 1 && i >= pageLineNum * (pageNo - 1)) {
						String[] searchRow = new String[columnNames.length];
						for (int j = 0; j < columnNames.length; j++) 
						{
							searchRow[j] = CommonUtils.getColumn(rs, j + 1, formatOption);
						}
						rows.add(searchRow);
					}
				}
				// The page count is rounded up. For example, 25 rows at 10 per page gives 3, 20
				// rows gives 2 and 0 rows gives 0.
				pageNum = (totalNum % pageLineNum == 0) ? (totalNum / pageLineNum) : (totalNum / pageLineNum + 1);
				
				// The array gets one row per kept line, so the last page may hold fewer than
				// pageLineNum rows.
				searchResult = new String[rows.size()][columnNames.length];
				for (int k = 0; k < rows.size(); k++) 
				{
					String[] searchRow = (String[]) rows.get(k);
					for (int j = 0; j < columnNames.length; j++) {
						searchResult[k][j] = searchRow[j];
					}
				}
			} 
			else 
			{
				st.execute(sql);
				// getUpdateCount returns -1 when there is no count, and the message then omits it.
				// A count of 3 gives "Statement execute Success!3 Line Updated".
				int updateRow = st.getUpdateCount();
				pageNum = 1;
				columnNames = new String[] {"Result"};
				searchResult = new String[1][1];
				searchResult[0][0] = "Statement execute Success!" + (updateRow != -1 ? updateRow + " Line Updated" : "");
			}
		} 
		catch (Throwable e) 
		{
			// The catch takes any Throwable, including Errors. It replaces the output with a
			// single Result column that holds the message as red HTML.
			columnNames = new String[] {"Result"};
			ViewSearchResultData viewSearchResult = new ViewSearchResultData();
			viewSearchResult.setColumnNames(columnNames);
			viewSearchResult.setSortable(new String[columnNames.length]);
			searchResult = new String[1][1];
			// The message is escaped before it is wrapped in markup. A null message becomes the
			// text "null".
			searchResult[0][0] = "<span class='info-text'><font color = \"red\">" + escapeHtml(e.getMessage()) + "</font></span>";
			viewSearchResult.setSearchResult(searchResult);
			defaultResult.putResultDataMap("searchresult", viewSearchResult);
			
			// 将SQL语句相关的信息放入结果数据中
			ViewSearchHeadData viewSearchHead = new ViewSearchHeadData();
			viewSearchHead.setPageNum("0");
			viewSearchHead.setPageNo("1");
			viewSearchHead.setTotalNum("0");
			viewSearchHead.setPageLineNum("10");
			defaultResult.putResultDataMap("searchhead", viewSearchHead);
			// 将SQL语句本身放入结果数据中
			StatementData stmtData = new StatementData();
			stmtData.setSql(statementData.getSql());
			
			defaultResult.putResultDataMap("condition", stmtData);
			// 获得lines
			RemoteDataList bookMarkLines = dao.buildSelectList(userid, sql);
			defaultResult.putResultDataMap("bookmark", bookMarkLines);
			
			logger.info("execute, end");
			// Returning here runs the finally block but skips bookmark saving, so a failed
			// statement is never bookmarked.
			return;
		}
		finally
		{
			// Each close swallows its own exception, so a failure closing the result set does not
			// keep the statement from closing.
			try { if (rs != null) rs.close(); } catch (Exception ignore) {}
			try { if (st != null) st.close(); } catch (Exception ignore) {}
		}
		
		// 将SQL语句执行结果放入结果数据中
		ViewSearchResultData viewSearchResult = new ViewSearchResultData();
		viewSearchResult.setColumnNames(columnNames);
		viewSearchResult.setSearchResult(searchResult);
		defaultResult.putResultDataMap("searchresult", viewSearchResult);
		
		// 将SQL语句相关的信息放入结果数据中
		ViewSearchHeadData viewSearchHead = new ViewSearchHeadData();
		// The header carries the numbers as strings.
		viewSearchHead.setPageNum(pageNum + "");
		viewSearchHead.setPageNo(pageNo + "");
		viewSearchHead.setTotalNum(totalNum + "");
		viewSearchHead.setPageLineNum(pageLineNum + "");
		defaultResult.putResultDataMap("searchhead", viewSearchHead);
		
		//	将SQL语句本身放入结果数据中，便于SQL语句执行后页面能保留
		StatementData stmtData = new StatementData();
		stmtData.setSql(statementData.getSql());
		defaultResult.putResultDataMap("condition", stmtData);
		
		// A bookmark is saved only for the "bookmarksql" action, and only after the statement
		// succeeded.
		if("bookmarksql".equals(statementData.getActionCode())) 
		{
			dao.insertMark(statementData.getSql(), userid);
			ViewSettings vs = new ViewSettings();
			vs.setDatabaseConnection(databaseConnection);
			int maxBookmarkNum = vs.getMaxBookmarkNum();
			
			// 删除收藏夹中多余的记录
			BookmarkEntity[] entrys = dao.findByCreator(userid);
			// Surplus entries are deleted from the end of the array returned by findByCreator.
			// With 12 entries and a maximum of 10, indexes 11 and 10 go. Each delete matches
			// creator and creation date, so entries sharing that date are deleted together.
			if(entrys.length > maxBookmarkNum) 
			{
				for (int i = 0; i < entrys.length - maxBookmarkNum; i++)
				{
					dao.deleteByCreatorAndDate(userid, entrys[entrys.length - i - 1].getCreateDate());
				}
			}
		}
		
		// The list is built after any insert and trim, so it reflects the saved bookmark.
		RemoteDataList bookMarkLines = dao.buildSelectList(userid, sql);
		defaultResult.putResultDataMap("bookmark", bookMarkLines);
		
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int stage)
	{
		// The result must be assigned before super.finish so the framework receives what execute
		// built.
		result = defaultResult;
		super.finish(stage);
	}

	/**
	 * Replaces &, <, >, double quote and single quote with entities and copies every other
	 * character unchanged. For example, a<b becomes a&lt;b. A null value becomes the text "null"
	 * through String.valueOf.
	 */
	private static String escapeHtml(String value)
	{
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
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
