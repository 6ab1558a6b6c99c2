/*
 * Prepares the first load of the object view page: the list of tables for the user's current
 * connection, with the stored object marked as selected, and the column metadata of that object as
 * a string matrix. The selected object comes from the user property "objectName"; when none is
 * stored, the first listed table is chosen and stored, and the tab property is reset to "0", the
 * columns tab that ObjectViewB00 falls back to. The results also carry menu items for DDL
 * operations and system information. Any throwable is logged and reported under "commonmsg" with
 * code "70001" and as a message.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ExceptionData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.relay.ViewSearchResultData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Constants;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

/**
 * Loads the object list and the column details of the selected object.
 */
public class ObjectViewB01 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(
			ObjectViewB01.class);
	private DefaultResult resultData = null;

	@Override
	protected void init(int id) {
		super.init(id);
		resultData = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");
		try {
			UserInformation userInfo = this.input.getUserInformation();
			userInfo.getUserProperty("connID");
			Connection connection = null;

			connection = ConnectionRegistry
					.getConnection(userInfo);
			String objectName = (String) userInfo.getUserProperties().get(
					"objectName");

			// 加载数据库视图列表。
			List views = ConnectionRegistry.listTables(
					connection, userInfo);
			RemoteDataList viewListData = new RemoteDataList();

			// Each table becomes a select entry whose code is its list index and whose selected
			// flag is "1" only when its name equals the stored object name.
			if (views != null) {
				for (int i = 0; i < views.size(); i++) {
					SelectData data = new SelectData();
					String viewName = (String) views.get(i);
					data.setList_code(String.valueOf(i));
					data.setList_name(viewName);
					if (viewName.equals(objectName)) {
						data.setList_selflg("1");
					} else {
						data.setList_selflg("0");
					}
					viewListData.addRemoteData(data);
				}
			}

			resultData.putResultDataMap("objectlist", viewListData);

			// 加载第一张视图。
			if (objectName == null) {
				// With no tables the name becomes empty, so the column query below is skipped and
				// the search result has zero rows.
				objectName = views.size() > 0 ? (String) views.get(0) : "";
				userInfo.setUserProperty("objectName", objectName);
			}
			// 修理第一个选项卡显示索引。
			userInfo.setUserProperty("tabID", "0");

			final String[] cols_out = Constants.OV_COLUMNS_OUT;
			final String[] cols_in = Constants.OV_COLUMNS_IN;

			ViewSearchResultData searchResult = new ViewSearchResultData();
			searchResult.setColumnNames(cols_out);

			ResultSet rs = null;
			// The counter tracks how many rows were added so the output matrix can be sized after
			// the ResultSet is consumed.
			int cout = 0;
			List rows = new ArrayList();
			if (!CommonUtils.isEmpty(objectName)) {

				rs = ConnectionRegistry.getColumns(connection,
						objectName, userInfo);

				// 把结果集转换为对象数组。
				try {
				while (rs.next()) {
					// Each row is an array ordered like OV_COLUMNS_IN, matching the header labels
					// set from OV_COLUMNS_OUT.
					String[] data = new String[cols_in.length];
					for (int i = 0; i < cols_in.length; i++) {
						data[i] = rs.getString(cols_in[i]);
					}

					rows.add(data);
					cout++;
				}
				} finally {
					// The ResultSet is closed in finally even when reading a row fails.
					rs.close();
				}
			}

			// The list of rows is copied into a fixed matrix; 3 rows with 4 columns give
			// result[3][4], each row filled by arraycopy from the matching list entry.
			String[][] result = new String[cout][cols_in.length];
			for (int i = 0; i < cout; i++) {
				result[i] = new String[cols_in.length];
				System.arraycopy(rows.get(i), 0, result[i], 0, cols_in.length);
			}
			searchResult.setSearchResult(result);

			resultData.putResultDataMap("searchresult", searchResult);
			resultData.putResultDataMap("dbactionlist",
					ConnectionRegistry.getDdlOperationItems(userInfo));
			resultData.putResultDataMap("dbviewlist",
					ConnectionRegistry.getSystemInfoItems(userInfo));

		} catch (Throwable t) {
			logger.errorException(t);
			ExceptionData exception = new ExceptionData();
			// The code and the localized message go into "commonmsg" for the page, and a message
			// entry carries the same text.
			exception.setErrorCode("70001");
			exception.setErrorMessage(t.getLocalizedMessage());
			resultData.putResultDataMap("commonmsg", exception);
			DefaultMessageData message = new DefaultMessageData("JIN3COM001",
					t.getLocalizedMessage());
			resultData.addMessageDataList(message);
		}
		logger.info("execute, end");
	}

	@Override
	protected void finish(int id) {
		result = resultData;
		super.finish(id);
	}
}
