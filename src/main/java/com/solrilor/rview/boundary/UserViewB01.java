/*
 * Renders one page of a stored user view's query results as HTML for an AJAX response. init takes
 * the view condition from the input map and creates the result holder. execute finds the view's
 * SQL for the user's connection ID, binds request values to its placeholders, runs the query, and
 * fills the banner, page links, table head and table body variables of the uvpage.tpl template.
 * finish publishes whatever execute produced, either the page or an error div; the statement is
 * closed in every case.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.PageNoData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.relay.SystemViewIndexData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UserInformation;
import org.tommick.te.Templator;

import rview.ViewEntity;
import rview.ViewBusiness;
import rview.ViewSettings;

public class UserViewB01 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(UserViewB01.class);

	private SystemViewIndexData viewIndexData = null;

	private DefaultResult resultData = null;

	@Override
	protected void init(int userDefined) {
		super.init(userDefined);
		// The "condition" entry must hold a SystemViewIndexData, because execute reads the view ID
		// from it; init therefore has to run before execute.
		viewIndexData = (SystemViewIndexData) input.getInputDataMap().get("condition");

		resultData = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");
		PreparedStatement ptstmt = null;
		try {
			InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream("com/solrilor/rview/resource/uvpage.tpl");
			Templator tplt = new Templator(new BufferedReader(new InputStreamReader(stream)));
			StringBuilder banner = new StringBuilder();
			StringBuilder pagelinks = new StringBuilder();
			StringBuilder datahead = new StringBuilder();
			StringBuilder databody = new StringBuilder();

			PageNoData pageNoData = (PageNoData) input.getInputDataMap().get("pageNo");
			UserInformation information = input.getUserInformation();

			// validate view ID and get its info
			String tmpViewId = viewIndexData.getViewID();
			// A view is found only when it matches both the connID user property and the requested
			// ID. On a miss this throws, and the catch below turns the message into the error div.
			BigDecimal connID = (BigDecimal) information.getUserProperty("connID");
			ViewBusiness bo = new ViewBusiness();
			bo.setDatabaseConnection(databaseConnection);
			ViewEntity vu = bo.findByViewAndConnection(connID, new BigDecimal(tmpViewId));
			if (vu == null) {
				throw new Exception("The user view ID(" + tmpViewId + ")has been deleted!");
			}

			// A pageNo of -1 means every row is shown; any other value is a 1-based page number.
			int pageNo = CommonUtils.parseInt(pageNoData.getPageNo());
			int i = 0;
			int j = 0;
			ViewSettings service = new ViewSettings();
			service.setDatabaseConnection(databaseConnection);
			HashMap map = new HashMap(5);
			// map receives the format options from the settings and is passed to getColumn for
			// every cell.
			CommonUtils.setFormatOption(service, map);

			// DATA_LINE is the number of rows per page. It decides which rows are rendered and
			// also how many pages are counted.
			int DATA_LINE = service.getUserViewPageLine();

			// get the connection for user view
			Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());

			// get query SQL and build the query statement.
			String view_sql = vu.getSqlContent();

			// get request parameters
			RequestData request = (RequestData) input.getInputDataMap().get("key_requestdata");

			// varDivide returns the parameter names in placeholder order, with the executable SQL
			// as the last element. Element i names the request value bound to placeholder i+1.
			List listSql = CommonUtils.varDivide(view_sql, request.getMap());

			// the last element is the SQL to execute
			String sql = (String) listSql.get(listSql.size() - 1);
			ptstmt = conn.prepareStatement(sql);

			ParameterMetaData mdata = ptstmt.getParameterMetaData();

			int count = mdata.getParameterCount(); // return number of parameters.

			// set parameter to query
			for (i = 0; i < count; i++) {
				// The declared parameter type is used only for setNull, so a null marker still
				// binds with the parameter's SQL type.
				int qtype = mdata.getParameterType(i + 1);
				String cell = request.get((String) listSql.get(i));
				if (CommonUtils.isSqlNull(cell)) { // null
					ptstmt.setNull(i + 1, qtype);
				} else {
					ptstmt.setObject(i + 1, request.get((String) listSql.get(i)));
				}
			}

			ResultSet rs = ptstmt.executeQuery();
			ResultSetMetaData resultmdata = rs.getMetaData();
			// ************display all rows*********
			// display head:columns name
			int columnNum = rs.getMetaData().getColumnCount();

			// This empty first header cell sits above the row-number column that each body row
			// starts with.
			datahead.append("<th><br/></th>");
			for (i = 0; i < columnNum; i++) {
				datahead.append("<th>");
				datahead.append(CommonUtils.encodeHTML(resultmdata.getColumnName(i + 1)));
				datahead.append("</th>");
			}
			// display result data of the current page
			String odd_even;
			int line = -1;
			int rowCount = 0;
			while (rs.next()) {
				line++;
				rowCount++;
				if (!((pageNo != -1) && ((line > (DATA_LINE * pageNo - 1)) || line < (DATA_LINE * (pageNo - 1))))) {
					odd_even = (line % 2) == 0 ? "odd" : "even";
					databody.append("<tr class=");
					databody.append(odd_even);
					databody.append(">");
					databody.append("<td class='rowHead'>");
					databody.append(line + 1);
					databody.append("</td>");
					for (j = 0; j < columnNum; j++) {
						databody.append("<td>");
						databody.append(CommonUtils.getColumn(rs, j + 1, map));
						databody.append("</td>");
					}
					databody.append("</tr>");
				}
			}
			// line stays -1 only when the query returned no rows. The colspan covers the data
			// columns plus the row-number column.
			if (line == -1) {
				databody.append("<tr><td colspan='" + (columnNum + 1) + "' class='info-text'>Empty result set fetched.</td></tr>");
			}
			rs.close();
			// This is ceiling division: 45 rows at 20 per page gives 2 full pages plus 1, so 3
			// pages.
			int totalpage = ((rowCount % DATA_LINE) == 0) ? (rowCount / DATA_LINE) : ((rowCount / DATA_LINE) + 1);
			banner.append(rowCount + " items found, displaying ");
			if (pageNo == -1) {
				banner.append("all.");
			} else {
				// With pageNo 3, DATA_LINE 20 and 45 rows, the banner reads "45 items found,
				// displaying 41 to 45.", since the end is capped at rowCount.
				banner.append(DATA_LINE * (pageNo - 1) + 1);
				banner.append(" to ");
				banner.append((DATA_LINE * pageNo >= rowCount) ? rowCount : (DATA_LINE * pageNo));
				banner.append(".");
			}

			pagelinks.append("[");
			// First and Prev are links only when pageNo is above 1; on page 1 or with pageNo -1
			// they stay plain text.
			pagelinks.append(pageNo > 1 ? "<a href=\"javascript:uv_search('1')\">" : "");
			pagelinks.append("First");
			pagelinks.append(pageNo > 1 ? "</a>" : "");
			pagelinks.append("/");
			pagelinks.append(pageNo > 1 ? "<a href=\"javascript:uv_search('" + (pageNo - 1) + "')\">" : "");
			pagelinks.append("Prev");
			pagelinks.append(pageNo > 1 ? "</a>" : "");
			pagelinks.append("] ");
			// Page numbers are listed in blocks of 15. For pageNo 17 and totalpage 40, the loop
			// below starts at i = 15*((17-1)/15) = 15 and stops before 30, listing pages 16 to 30.
			// With totalpage 20 the end is capped at 20. Up to 15 pages, the whole range is
			// listed.
			int max_show_limit = totalpage;
			if (totalpage > 15) {
				// fixed here as 15 pages per page and maybe should be configured
				int fixed_page_count = 15;
				// totalpage > fixed_page_count
				max_show_limit = fixed_page_count * ((pageNo - 1) / fixed_page_count) + fixed_page_count;
				if (max_show_limit > totalpage) {
					max_show_limit = totalpage;
				}
			}
			for (i = 15 * ((pageNo - 1) / 15); i < max_show_limit; i++) {
				if (pageNo == i + 1) {
					// The current page is bold and unlinked. The comma after it is left off only
					// on the last page; the other entries drop it when i equals totalpage-1.
					pagelinks.append("<strong>" + pageNo + "</strong>" + ((pageNo != totalpage) ? ", " : ""));
				} else {
					pagelinks.append("<a href=\"javascript:uv_search('" + (i + 1 + "") + "')\">" + (i + 1 + "") + "</a>" + ((i == totalpage - 1) ? "" : ", "));
				}
			}
			if (totalpage > 15) {
				// The select offers one option per block of 15 pages. totalpage 40 gives "1 - 15",
				// "16 - 30" and "31 - 40", with the block containing pageNo preselected. Choosing
				// an option calls uv_search with that block's first page.
				pagelinks.append(" <select name=\"pageno_tmp\" onchange=\"javascript:uv_search(this.options[this.selectedIndex].value)\">");
				for (i = 0; i < ((totalpage - 1) / 15 + 1); i++) {
					if (pageNo >= (i * 15 + 1) && pageNo <= (i + 1) * 15) {
						pagelinks.append("<option value=\"" + (i * 15 + 1) + "\" selected>" + (i * 15 + 1) + " - " + (((i + 1) * 15 > totalpage) ? totalpage : (i + 1) * 15) + "");
					} else {
						pagelinks.append("<option value=\"" + (i * 15 + 1) + "\">" + (i * 15 + 1) + " - " + (((i + 1) * 15 > totalpage) ? totalpage : (i + 1) * 15) + "");
					}
				}
				pagelinks.append("</select> ");
			}

			pagelinks.append(" [");
			// Next and Last are links while pageNo is below totalpage.
			pagelinks.append((pageNo < totalpage) ? "<a href=\"javascript:uv_search('" + (pageNo + 1) + "')\">" : "");
			pagelinks.append("Next");
			pagelinks.append((pageNo < totalpage) ? "</a>" : "");
			pagelinks.append("/");
			pagelinks.append((pageNo < totalpage) ? "<a href=\"javascript:uv_search('" + totalpage + "')\">" : "");
			pagelinks.append("Last");
			pagelinks.append((pageNo < totalpage) ? "</a>" : "");
			pagelinks.append("]");
			// The ALL link appears only when there is more than one page and the full list (-1) is
			// not already shown.
			if (totalpage > 1 && pageNo != -1) {
				pagelinks.append(" [<a href=\"javascript:uv_search('-1')\">ALL</a>]");
			} else {
				pagelinks.append(" [ALL] ");
			}

			tplt.setVariable("pagebanner", banner.toString());
			tplt.setVariable("pagelinks", pagelinks.toString());
			tplt.setVariable("datahead", datahead.toString());
			tplt.setVariable("databody", databody.toString());
			resultData.ajaxHtml(tplt.generateOutput());
		} catch (Throwable e) {
			logger.errorException(e);
			// The caught error's localized message is placed inside the error div, which replaces
			// the whole page.
			resultData.ajaxHtml("<div id='error'>Error occurs when fetching data from database:<p/>" + e.getLocalizedMessage() + "</div>");
		} finally {
			// ptstmt is still null if the failure happened before prepareStatement. A failure
			// while closing is only logged.
			if (ptstmt != null) {
				try {
					ptstmt.close();
				} catch (SQLException e) {
					logger.errorException(e);
				}
			}
		}
		logger.info("execute, end");
	}

	@Override
	protected void finish(int userDefined) {
		// This hands the result built in execute to the framework before the superclass completes.
		result = resultData;
		super.finish(userDefined);
	}
}
