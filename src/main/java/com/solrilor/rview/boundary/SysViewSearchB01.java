/*
 * Runs a paged search over a database view and returns the rendered HTML pieces as a JSON array.
 * init takes the view condition from the request input. execute rebuilds the query and walks the
 * whole result set, emitting table rows only for the requested page. It then builds a summary
 * line, a pager and the grid table, and finish hands the JSON result to the framework. The latest
 * input for each view name is kept in a map in the user's properties, so switching back to a view
 * restores its earlier page, filter and order.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.FilterConditionData;
import com.solrilor.rview.relay.PageNoData;
import com.solrilor.rview.relay.SystemViewIndexData;
import com.solrilor.rview.relay.ViewSearchHeadData;
import com.solrilor.rview.utils.ColumnDisplayType;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.Input;
import org.tommick.oak.core.relay.UserInformation;

import rview.SqlLogBusiness;
import rview.ViewSettings;

public class SysViewSearchB01 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(SysViewSearchB01.class);
	
	/**
	 * Request condition for the view; execute may replace it with the one saved when the user last
	 * searched this view.
	 */
	private SystemViewIndexData viewCondition = null;
	/**
	 * Filled by execute with either the three-part page payload or a one-element error array, then
	 * handed over in finish.
	 */
	private DefaultResult jsonResult = null;

	@Override
	protected void init(int phase) {
		super.init(phase);
		// Reads the "condition" entry of the input data map; execute reads the view ID and name
		// from it before anything else.
		viewCondition = (SystemViewIndexData) super.input.getInputDataMap().get("condition");
		jsonResult = new DefaultResult();
	}

	@SuppressWarnings("unchecked")
	protected void execute() {
		//1: init value
		logger.info("execute, begin");
		StringBuilder sd = new StringBuilder();
		StringBuilder sf = new StringBuilder();
		StringBuilder sg = new StringBuilder();
		UserInformation ui = input.getUserInformation();
		String viewID = viewCondition.getViewID();
		String viewName = viewCondition.getViewName();

		//2: begin to search
		Statement sta = null;
		ResultSet rs = null;
		try {
			Connection con;
			Map hm;
			int currentPage = 1, totalCount = 0, totalPage;
			// When the user arrives from a different view, reuse the input stored for this view,
			// if any, so page, filter and order come back as they were; viewName itself still
			// comes from the new request.
			if (ui.getUserProperty("lastviewname") != null && !viewName.equals(ui.getUserProperty("lastviewname"))) {
				hm = (Map)ui.getUserProperty("lastviewinput");
				if (hm != null && hm.containsKey(viewName)) {//switch to the list view before selection
					Input i = (Input) hm.get(viewName);
					super.input = i;
					viewCondition = (SystemViewIndexData) super.input.getInputDataMap().get("condition");
				}
			}
			// Record this view as the last one and store the current input under its name,
			// creating the per-user map on first use.
			ui.setUserProperty("lastviewname", viewName);
			if (ui.getUserProperty("lastviewinput") != null) {
				((Map)ui.getUserProperty("lastviewinput")).put(viewName, super.input);
			} else {
				hm = new HashMap();
				hm.put(viewName, super.input);
				ui.setUserProperty("lastviewinput", hm);
			}
			// Page number and filter come from the possibly restored input; an empty page number
			// keeps page 1, and -1 shows all rows (see the row loop).
			String psn = ((PageNoData) super.input.getInputDataMap().get("pageNo")).getPageNo();
			FilterConditionData filter = (FilterConditionData) super.input.getInputDataMap().get("filter");
			if (!CommonUtils.isEmpty(psn)) {
				currentPage = Integer.parseInt(psn);
			}
			String orderMethod = viewCondition.getOrderMethod();
			String sortType = "";
			// Only order method "0" or "1" yields a sort direction; anything else leaves sortType
			// empty, so no order clause is added.
			if ("0".equals(orderMethod)) {//Ascending
				sortType = "ASC";
			} else if ("1".equals(orderMethod)) {//Descending
				sortType = "DESC";
			}
			//build column digest
			String columnNames = viewCondition.getParamColumnNames();
			if (columnNames != null) {
				columnNames.split(",");
			}
			BigDecimal connID = (BigDecimal) super.input.getUserInformation().getUserProperty("connID");
			con = ConnectionRegistry.getConnection(super.input.getUserInformation());
			String [] s_columnNames = null;
			String [] s_labels = null;
			String [] s_columnTypes = null;
			int [] cdt = null;
			int coln = 0;

			//read parameters from system
			SqlLogBusiness lb = new SqlLogBusiness();
			lb.setDatabaseConnection(super.databaseConnection);
			ViewSettings vs = new ViewSettings();
			vs.setDatabaseConnection(super.databaseConnection);
			
			ViewSearchHeadData vc = new ViewSearchHeadData();
			vc.setActionCode(viewCondition.getActionCode());

			HashMap formatOptions = new HashMap(5);
			//format methods
			CommonUtils.setFormatOption(vs, formatOptions);
			//get metadata
			List[] _columnsinfo = ConnectionRegistry.getMetadataLists(con, viewName, super.input.getUserInformation());
			int pageLine = vs.getSystemViewPageLine();
			s_columnNames = new String[_columnsinfo[0].size()];
			_columnsinfo[0].toArray(s_columnNames);
			s_labels = new String[_columnsinfo[1].size()];
			_columnsinfo[1].toArray(s_labels);
			s_columnTypes = new String[s_columnNames.length];
			//set all as "true"
			for (int i = 0; i < s_columnTypes.length; i++) {
				s_columnTypes[i]="true";
			}
			String sqlFilter = null;
			if(filter != null) {
				sqlFilter = CommonUtils.constructWhereClause(filter);
			}

			sta = con.createStatement();
			StringBuffer sb = new StringBuffer(
					"select * from " + CommonUtils.renewViewName(viewName));
			if (!CommonUtils.isEmpty(sqlFilter)) {
				sb.append(" where " + sqlFilter);
			}
			String orderColumn = null;
			String requestedOrderColumn = viewCondition.getOrderColumnName();
			// The requested order column is used only when it exactly matches a metadata column
			// name, and the appended text is taken from that metadata list.
			if (!CommonUtils.isEmpty(requestedOrderColumn)) {
				for (int i = 0; i < s_columnNames.length; i++) {
					if (requestedOrderColumn.equals(s_columnNames[i])) {
						orderColumn = s_columnNames[i];
						break;
					}
				}
			}
			if (orderColumn != null && !CommonUtils.isEmpty(sortType)) {
				sb.append(" order by " + orderColumn);
				sb.append(" " + sortType);
			}
			// The statement is logged with the connection ID and user ID before it runs.
			lb.addSqlLog(connID, sb.toString(), new BigDecimal(super.input.getUserInformation().getUserID()));
			rs = sta.executeQuery(sb.toString());
			int[] cdts = ColumnDisplayType.getColumnDisplayType(rs);

			// cnter counts every row and cnternext is its zero-based index; maxRowNo counts rows
			// actually emitted and gives the 1-based row number within the page used by the
			// detail, edit, delete and blob links.
			int cnter = 0, cnternext = -1;
			StringBuilder data = new StringBuilder();
			int maxRowNo = 0;
			int coln_s_c = s_columnNames.length;
			while (rs.next()) {
				cnternext++;
				cnter++;
				// A row is emitted only if the page is -1 or its index falls in the page window:
				// with pageLine 20 and page 3, indices 40 to 59, shown as row numbers 41 to 60.
				// Every row is still read so the total count is known.
				if (currentPage == -1 || (cnternext <= pageLine * currentPage - 1 && cnternext >= pageLine * (currentPage - 1))) {
					data.append("<tr class='tetr' onmouseover=\"javascript:this.className='tetrhover';\" onmouseout=\"javascript:this.className='tetr';\">");
					data.append("<td class='rowHead' onclick='javascript:te_selRow(event, this);'><nobr>" + (cnternext + 1) + "</nobr></td>");
					data.append("<td class='dataCell' nowrap>");
					data.append("<div align='center'>");
					data.append("<a href='javascript:;' onclick=\"javascript:showPage('viewresultdetail', '" + (maxRowNo + 1) + "')\"><img src='/solrilor/tmview/img/modify20.gif' align='absmiddle'></a>");
					data.append("<a href='javascript:;' onclick=\"javascript:showPage('changeresultdetail', '" + (maxRowNo + 1) + "')\"><img src='/solrilor/tmview/img/edit.gif' align='absmiddle'></a>");
					data.append("<a href='javascript:;' onclick=\"javascript:deleteresultrow('" + (maxRowNo + 1) + "')\"><img src='/solrilor/tmview/img/delete20.gif' align='absmiddle'></a>");
					data.append("</div>");
					data.append("</td>");
					// Cell index i reads result-set column i+1, while the client links receive
					// i+2.
					for (int i = 0; i < coln_s_c; i++) {
						// Columns whose display type is 2 get View and Edit links instead of their
						// content.
						if (cdts[i] == 2) {
							data.append("<td class='dataCell' cdt='" + cdts[i] + "' style='background-color:#EEEEEE;text-align:center;'><a href=\"#\" sethref=\"openblob('viewblob','" + (maxRowNo + 1) + "','" + (i + 2) + "')\" class='thickbox'>View</a>&nbsp;<a href='#' sethref=\"openblob('editblob','" + (maxRowNo + 1) + "','" + (i + 2) + "')\" class='thickbox'>Edit</a></td>");
						} else {
							String contentOfCell = CommonUtils.getColumn(rs, i + 1, formatOptions);
							data.append("<td class='dataCell' cdt='" + cdts[i] + "' ondblclick=\"javascript:pageUpdate('" + (maxRowNo + 1) + "', '" + (i + 2) + "');\">" + contentOfCell);
							data.append("</td>");
						}
					}
					data.append("<td>&nbsp;</td>");
					data.append("</tr>");
					maxRowNo++;
				}

			}
			if (maxRowNo == 0) {
				// colspan adds three to the column count for the row head, the action cell and the
				// trailing blank cell.
				data.append("<tr><td colspan=" + (coln_s_c + 3) + " class='info-text'>Empty result set fetched.</td></tr>");
			}
			// Ceiling division: 45 rows at 20 per page give 3 pages; no rows give 0.
			totalPage = cnter % pageLine == 0 ? cnter / pageLine : cnter / pageLine + 1;
			rs.close();
			sta.close();

			// With page 3, pageLine 20 and 45 rows this reads "45 items found, displaying 41 to
			// 45."; the upper bound is capped at the row count.
			sd.append(cnter + " items found, displaying ");
			if (currentPage == -1) {
				sd.append("all.");
			} else {
				sd.append(pageLine * (currentPage - 1) + 1);
				sd.append(" to ");
				sd.append(pageLine * currentPage >= cnter ? cnter : pageLine * currentPage);
				sd.append(".");
			}
			sd.append("<a href='javascript:;' id='btnmoreFilterDialog' onclick=\"DisplayMenu('moreFilterDialog', 'groupSelect')\"><img src='/solrilor/tmview/img/filter.gif' align='right'/></a>");
			sf.append("<span class='pagelinks'>");
			sf.append("[");
			// First and Prev become links only past page 1, and are plain text otherwise.
			sf.append(currentPage > 1 ? "<a href=\"javascript:sv_search('1')\">" : "");
			sf.append("First");
			sf.append(currentPage > 1 ? "</a>" : "");
			sf.append("/");
			sf.append(currentPage > 1 ? "<a href=\"javascript:sv_search('" + (currentPage - 1) + "')\">" : "");
			sf.append("Prev");
			sf.append(currentPage > 1 ? "</a>" : "");
			sf.append("] ");
			int ninp = 0;
			int seedperpage = 15;
			// Page links are listed in blocks of 15 that contain the current page: for page 17 of
			// 40, ninp is 15 and maxpage 30, so pages 16 to 30 are listed; with 15 pages or fewer
			// the block is all pages.
			int maxpage = totalPage;
			if (totalPage > seedperpage) {
				maxpage = ((currentPage - 1) / seedperpage) * seedperpage + seedperpage;
				if (maxpage > totalPage) {
					maxpage = totalPage;
				}
			}
			ninp = ((currentPage - 1) / seedperpage) * seedperpage;
			for (int i = ninp; i < maxpage; i++) {
				if (currentPage == i + 1) {
					sf.append("<strong>" + currentPage + "</strong>" + (currentPage != totalPage ? ", " : ""));
				} else {
					sf.append("<a href=\"javascript:sv_search('" + (i + 1) + "')\">" + (i + 1) + "</a>" + (i == totalPage - 1 ? "" : ", "));
				}
			}
			// Beyond 15 pages a drop-down offers one entry per block, e.g. 1 - 15, 16 - 30, 31 -
			// 40 for 40 pages, preselecting the block holding the current page; picking one
			// searches that block's first page.
			if (totalPage > seedperpage) {
				sf.append(" <select name=\"pageno_tmp\" onchange=\"javascript:sv_search(this.options[this.selectedIndex].value)\">");
				for (int i = 0; i < ((totalPage - 1) / seedperpage + 1); i++) {
					if (currentPage >= seedperpage * i + 1 && currentPage <= seedperpage * (i + 1)) {
						sf.append("<option value=\"" + (seedperpage * i + 1) + "\" selected>" + (seedperpage * i + 1) + " - " + (((i + 1) * seedperpage) > totalPage ? totalPage : (i + 1) * seedperpage));
					} else {
						sf.append("<option value=\"" + (seedperpage * i + 1) + "\">" + (seedperpage * i + 1) + " - " + (((i + 1) * seedperpage) > totalPage ? totalPage : (i + 1) * seedperpage));
					}
				}
				sf.append("</select> ");
			}
			sf.append(" [");
			// Next and Last become links only before the last page.
			sf.append(currentPage < totalPage ? "<a href=\"javascript:sv_search('" + (currentPage + 1) + "')\">" : "");
			sf.append("Next");
			sf.append(currentPage < totalPage ? "</a>" : "");
			sf.append("/");
			sf.append(currentPage < totalPage ? "<a href=\"javascript:sv_search('" + (totalPage) + "')\">" : "");
			sf.append("Last");
			sf.append(currentPage < totalPage ? "</a>" : "");
			sf.append("]");
			sf.append("[<a href=\"javascript:go2('insertnew', getLastSelectRowNo(), '" + currentPage + "')\">New Record</a>]");
			sf.append("[<div class='gb1'>");
			sf.append("<a href='javascript:;' onclick='return showScriptMenu(event);'>Scripts&#9660</a>");
			sf.append("<div class='gbard' id='gbarif' style='border:0;z-index:1'></div>");
			sf.append("<div class='gbard' id='gbardd' onclick='javascript:close(event);'>");
			// Script menu entries pass the view name to the SQL lab request.
			sf.append("<a href='/solrilor/rview?requestID=initsqllab&sqlContent=:[SELECT][" + viewName + "]'>SELECT</a>");
			sf.append("<a href='/solrilor/rview?requestID=initsqllab&sqlContent=:[SELECT ALL][" + viewName + "]'>SELECT ALL</a>");
			sf.append("<a href='/solrilor/rview?requestID=initsqllab&sqlContent=:[INSERT][" + viewName + "]'>INSERT</a>");
			sf.append("<a href='/solrilor/rview?requestID=initsqllab&sqlContent=:[UPDATE][" + viewName + "]'>UPDATE</a>");
			sf.append("<a href='/solrilor/rview?requestID=initsqllab&sqlContent=:[DELETE][" + viewName + "]'>DELETE</a>");
			sf.append("</div>");
			sf.append("</div>]");
			sf.append("</span>");

			sg.append("<table id='databody' class='gridAreaTable' cellpadding='0' cellspacing='0'>");
			sg.append("<tbody>");
			sg.append("<tr>");
			//line for no
			sg.append("<td class='rowHead'></td>");
			//line for title bar
			sg.append("<td class='colHeadOP'></td>");
			// A column of display type 2 gets a plain name in its header; any other column gets a
			// link that requests ordering by it with the current order method, followed by its
			// order marker.
			for (int i = 0; i < s_columnNames.length; i++) {
				sg.append("<td class='colHead' onclick='javascript:te_selColumn(event, this);' cname='" + s_columnNames[i] + "'>");
				if (cdts[i] == 2) {
					sg.append(s_columnNames[i]);
				} else {
					sg.append("<a href=\"javascript:sv_columnorder('" + s_columnNames[i] + "', '" + viewCondition.getOrderMethod() + "');\">" + s_columnNames[i] + CommonUtils.getOrderFlag(viewCondition.getOrderMethod(), viewCondition.getOrderColumnName(), s_columnNames[i]) + "</a>");
				}
				sg.append("</td>");
			}
			sg.append("<td>&nbsp;</td>");
			sg.append("</tr>");
			sg.append(data.toString());
			sg.append("</tbody>");
			sg.append("</table>");
			// The response is a JSON array of three quoted strings: summary, pager and grid table.
			StringBuilder alld = new StringBuilder();
			alld.append("[");
			alld.append(CommonUtils.quote(sd.toString()));
			alld.append(",");
			alld.append(CommonUtils.quote(sf.toString()));
			alld.append(",");
			alld.append(CommonUtils.quote(sg.toString()));
			alld.append("]");
			jsonResult.ajaxJson(alld.toString());
		} catch (Throwable t) {
			logger.errorException(t);
			// Any failure yields a one-element array holding the exception message instead of the
			// three-part payload.
			StringBuilder exceptionInfo = new StringBuilder();
			exceptionInfo.append("[");
			exceptionInfo.append(CommonUtils.quote(t.getLocalizedMessage()));
			exceptionInfo.append("]");
			jsonResult.ajaxJson(exceptionInfo.toString());
		} finally {
			// On success the result set and statement were already closed; these closes cover an
			// exception midway, and JDBC treats closing an already closed object as a no-op.
			if (rs != null) {
				try { rs.close(); } catch (Exception e) { logger.errorException(e); }
			}
			if (sta != null) {
				try { sta.close(); } catch (Exception e) { logger.errorException(e); }
			}
		}
		logger.info("execute, end");
	}

	@Override
	protected void finish(int phase) {
		// jsonResult is filled only in execute, so this hands over whatever execute produced.
		super.result = jsonResult;
		super.finish(phase);
	}
}
