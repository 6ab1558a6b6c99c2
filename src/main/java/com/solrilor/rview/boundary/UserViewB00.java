/*
 * Opens a saved user view: it loads the view by ID for the user's current connection, then runs
 * its SQL and returns the first page of rows with paging data, or, when the view has a form,
 * renders that form's HTML instead. A missing view is thrown as an exception, while SQL failures
 * are reported in the result as error data. The "condition" entry always carries the view ID and
 * stored name, and the SQL branch also fills "searchresult" and "searchhead" or "commonmsg", while
 * the form branch fills "key_common".
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.relay.ExceptionData;
import com.solrilor.rview.relay.SystemViewIndexData;
import com.solrilor.rview.relay.ViewSearchHeadData;
import com.solrilor.rview.relay.ViewSearchResultData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.FormBuilder;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UserInformation;

import rview.FormEntity;
import rview.FormBusiness;
import rview.ViewEntity;
import rview.SqlLogBusiness;
import rview.ViewBusiness;
import rview.ViewSettings;

public class UserViewB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(UserViewB00.class);

	private SystemViewIndexData viewIndex = null;

	private DefaultResult result = null;

	@Override
    protected void init(int pFunctionCode) {
		super.init(pFunctionCode);
		viewIndex = (SystemViewIndexData) input.getInputDataMap().get("condition");

		result = new DefaultResult();
	}

	/**
	 * Lombok's SneakyThrows lets the checked Exception thrown for a deleted view leave execute
	 * without a throws clause.
	 */
	@SneakyThrows
	protected void execute() {
		logger.info("execute, begin");

		UserInformation user_Info = input.getUserInformation();

		String viewID = viewIndex.getViewID();

		String viewName = viewIndex.getViewName();
		BigDecimal connID = null;

		// The current connection ID is kept as a session property of the user.
		connID = (BigDecimal) user_Info.getUserProperty("connID");

		ViewBusiness vBiz = new ViewBusiness();
		vBiz.setDatabaseConnection(databaseConnection);

		// A non-numeric view ID makes new BigDecimal throw before any lookup.
		ViewEntity viewData = vBiz.findByViewAndConnection(connID, new BigDecimal(viewID));
		if (viewData == null) {
			throw new Exception("The user view ID(" + viewID + ")has been deleted!");
		}

		// The stored name replaces the requested one; it is also the key removed from
		// "lastviewinput" on failure.
		viewName = viewData.getViewName();

		SystemViewIndexData viewIndex2 = new SystemViewIndexData();
		viewIndex2.setViewID(viewID);
		viewIndex2.setViewName(viewName);
		result.putResultDataMap("condition", viewIndex2);
		// A null or -1 form ID marks a plain SQL view; any other value means a form is rendered
		// instead.
		if (viewData.getFormId() == null || -1 == viewData.getFormId().intValue()) {
			Statement stat = null;
			ResultSet rs = null;
			try {
				int rowCount = 0;
				int pageCount = 0;
				int pageNo = 0;

				ViewSettings options = new ViewSettings();
				options.setDatabaseConnection(databaseConnection);
				HashMap formatMap = new HashMap(5);
				// formatMap is filled from the view settings and later passed to
				// CommonUtils.getColumn to format each value.
				CommonUtils.setFormatOption(options, formatMap);

				// Rows per page; a zero value would raise ArithmeticException at the page-count
				// division, which the catch turns into an error result.
				int pageLine = options.getUserViewPageLine();

				// The query runs on the user's registered target connection, while view metadata
				// and the SQL log use the inherited databaseConnection.
				Connection conn = ConnectionRegistry.getConnection(input
						.getUserInformation());

				String sql = viewData.getSqlContent();

				stat = conn.createStatement();
				rs = stat.executeQuery(sql);

				ResultSetMetaData metaData = rs.getMetaData();
				ResultSetMetaData meta = rs.getMetaData();
				int colCount = meta.getColumnCount();

				String allColumnNames[] = new String[colCount];

				int col;
				int index = 0;

				// index ends equal to colCount, so the copy below holds every column name.
				for (col = 0; col < colCount; col++) {
					allColumnNames[index++] = metaData.getColumnName(col + 1);
				}

				String columnNames[] = new String[index];
				System.arraycopy(allColumnNames, 0, columnNames, 0, index);
				List dataList = new ArrayList();
				String dataLine[] = null;
				// Starts at -1 so the first row becomes record 0.
				int curRecord = -1;

				// only the rows of the first page are kept; all rows are counted
				while (rs.next()) {
					curRecord++;
					rowCount++;

					String strValue;

					// Keeps records 0 to pageLine-1 while still counting every row; with pageLine
					// 20 and 45 rows, 20 rows are kept and rowCount is 45.
					if (curRecord <= pageLine - 1 && curRecord >= 0) {

						dataLine = new String[index];
						int index2 = 0;

						for (int i = 0; i < columnNames.length; i++) {
							strValue = CommonUtils.getColumn(rs, i + 1, formatMap);

							dataLine[index2++] = strValue;

						}

						dataList.add(dataLine);

					}
				}

				rs.close();

				// Ceiling division: 45 rows at 20 per page give 2 remainder 5, so 3 pages; 40 rows
				// give 2; no rows give 0.
				if (rowCount % pageLine == 0)
					pageCount = rowCount / pageLine;
				else
					pageCount = rowCount / pageLine + 1;

				// Copies the kept rows into the array shape that ViewSearchResultData takes.
				String searchResult[][] = new String[dataList.size()][index];

				for (int j = 0; j < dataList.size(); j++) {
					String recordData[] = (String[]) (String[]) dataList.get(j);
					for (int i = 0; i < index; i++)
						searchResult[j][i] = recordData[i];

				}

				ViewSearchResultData resultData = new ViewSearchResultData();
				resultData.setColumnNames(columnNames);
				resultData.setSearchResult(searchResult);
				result.putResultDataMap("searchresult", resultData);
				ViewSearchHeadData viewSearchHead = new ViewSearchHeadData();
				viewSearchHead.setPageNum(String.valueOf(pageCount));
				// pageNo stays 0, so the head always reports page 1.
				viewSearchHead.setPageNo(String.valueOf(pageNo + 1));
				viewSearchHead.setTotalNum(String.valueOf(rowCount));
				viewSearchHead.setPageLineNum(String.valueOf(pageLine));
				result.putResultDataMap("searchhead", viewSearchHead);
				SqlLogBusiness sqlLogBiz = new SqlLogBusiness();
				sqlLogBiz.setDatabaseConnection(databaseConnection);

				// The SQL is logged only after the query and paging succeed.
				BigDecimal userID = new BigDecimal(input.getUserInformation().getUserID());
				sqlLogBiz.addSqlLog(connID, sql, userID);
			} catch (Throwable ex) {
				logger.errorException(ex);
				// Drops this view's entry from the session's "lastviewinput" map when that map
				// exists.
				if (user_Info.getUserProperty("lastviewinput") != null)
					((Map) user_Info.getUserProperty("lastviewinput")).remove(viewName);
				ExceptionData exceptionReturnData = new ExceptionData();
				exceptionReturnData.setErrorCode("10001");
				exceptionReturnData.setErrorMessage(ex.getLocalizedMessage());
				result.putResultDataMap("commonmsg", exceptionReturnData);
				DefaultMessageData messaegData = new DefaultMessageData(
						"JIN3COM001", ex.getLocalizedMessage());
				result.addMessageDataList(messaegData);
				// The original request index is returned with the error data.
				result.addResultDataList(viewIndex);
			} finally {
				// Each close has its own try and logs its failure, so a failing result set close
				// still lets the statement close.
				try {
					if (rs != null)
						rs.close();
				} catch (Exception e) {
					logger.errorException(e);
				}
				try {
					if (stat != null)
						stat.close();
				} catch (Exception e) {
					logger.errorException(e);
				}
			}
		} else {
			// Form views skip the query and render the stored form XML as HTML.
			FormBusiness formbiz = new FormBusiness();
			formbiz.setDatabaseConnection(databaseConnection);

			FormEntity formData = formbiz.findForm(viewData.getFormId());
			boolean hasLoadAction = !CommonUtils.isEmpty(formData.getLoadAction());
			int formId = formData.getFormId().intValue();

			String content = formData.getFormXml();
			// The form XML is parsed once and rendered with the form's ID, name and a flag telling
			// whether a load action is configured.
			FormBuilder builder = FormBuilder.parse2(content);

			String formContent = builder.render(formId, formData.getFormName(), hasLoadAction,
					new HashMap(), "Search", "uv_search", input
							.getUserInformation());

			CommonData commonData = new CommonData();

			commonData.setParam1(formContent);
			result.putResultDataMap("key_common", commonData);

			logger.info("execute, end: display form.");
			// Returns early, so the final end log is written only for the SQL branch.
			return;
		}

		logger.info("execute, end");
	}

	@Override
    protected void finish(int pFunctionCode) {
		// Publishes the local result to the superclass before the framework finishes.
		super.result = result;
		super.finish(pFunctionCode);
	}
}
