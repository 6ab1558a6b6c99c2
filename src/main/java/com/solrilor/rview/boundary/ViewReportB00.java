/*
 * Produces a chart image for a stored report, or first the report's query form when it has one.
 * execute loads the report by ID; with a form and action "viewreport" it renders the form HTML and
 * stops. Otherwise it runs the report SQL with request values bound, has ChartBuilder draw an
 * image file in the temp directory, and returns its path. The path goes back as an img tag in an
 * AJAX response for action "getchart", or as ImagePathData otherwise. Chart types 13 and 14 use
 * one label/value query; any other type uses one query per series, merged on shared x-axis keys.
 * Failures give an error message or a warning image, depending on the action.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.relay.ImagePathData;
import com.solrilor.rview.relay.ReportIndexData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.FormBuilder;
import com.solrilor.rview.utils.Messages;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ChartBuilder;
import rview.FormEntity;
import rview.FormBusiness;
import rview.ReportBusiness;
import rview.ReportInfo;

public class ViewReportB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(ViewReportB00.class);

	private ReportIndexData reportIndexData = null;

	private DefaultResult resultData = null;

	@Override
	protected void init(int userDefined) {
		super.init(userDefined);
		resultData = new DefaultResult();
		reportIndexData = (ReportIndexData) input.getInputDataMap().get("condition");
	}

	/**
	 * A single shared comparator orders the x-axis keys gathered from all series.
	 */
	private static final Comparator<String> xAxisComparator = new XAxisComparator();

	protected void execute() {
		logger.info("execute, begin");
		ImagePathData imagePath = null;
		try {
			// validate Report ID
			String tmpRepId = reportIndexData.getRepID();
			ReportBusiness reportBusiness = new ReportBusiness();
			reportBusiness.setDatabaseConnection(databaseConnection);

			// A missing report raises the "error.chart.delete" message, which the catch block
			// turns into the error response for the current action.
			ReportInfo chart = reportBusiness.findById(new BigDecimal(tmpRepId));
			if (chart == null) {
				throw new Exception(Messages.getMessage("error.chart.delete", tmpRepId));
			}

			String chartName = chart.getRepName();

			// Only the ID and name are echoed back as "reportdata". They are set before the form
			// branch, so both paths include them.
			ReportIndexData ri = new ReportIndexData();
			ri.setRepID(tmpRepId);
			ri.setRepName(chartName);

			resultData.putResultDataMap("reportdata", ri);

			// validate action, condition and form
			if (CommonUtils.isValid(chart.getFormId()) && reportIndexData.getActionCode().equals("viewreport")) {
				// the report has a query form: display the form
				RequestData request = (RequestData) input.getInputDataMap().get("key_requestdata");
				CommonData cmnData = new CommonData();
				FormBusiness formBusiness = new FormBusiness();
				formBusiness.setDatabaseConnection(databaseConnection);
				FormEntity ci = formBusiness.findForm(chart.getFormId());
				boolean hasLoadAction = !CommonUtils.isEmpty(ci.getLoadAction());
				int formId = ci.getFormId().intValue();
				// When there is no request data, the form is rendered with an empty value map.
				cmnData.setParam1(FormBuilder.parse2(ci.getFormXml()).render(formId, ci.getFormName(), hasLoadAction, request != null ? request.getMap() : new HashMap(), "Get Chart Report", "getChart", input.getUserInformation()));
				resultData.putResultDataMap("key_common", cmnData);
				logger.info("execute, end, display form.");
				return;
			}

			RequestData requestData = (RequestData) input.getInputDataMap().get("key_requestdata");

			// get chart type and SQL
			int chartType = chart.getRepType().intValue();
			String sql = chart.getRepDetail();
			String str = null;
			HashMap[] maps = null;
			double[][] data = null;
			String[] category = null;
			String[] series = null;
			Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());
			String imgName = null;
			String xaxis2 = null;
			String yaxis = null;
			String img = null;
			// Types 13 and 14 read one result set as name/value pairs; every other type goes to
			// the multi-series branch.
			if (chartType == 13 || chartType == 14) {
				str = sql;
				// get request parameters
				List listSql = CommonUtils.varDivide(sql, requestData.getMap());
				// the last element is the SQL to execute
				str = (String) listSql.get(listSql.size() - 1);
				PreparedStatement ptstmt = conn.prepareStatement(str);
				try {

				ParameterMetaData mdata = ptstmt.getParameterMetaData();

				int count = mdata.getParameterCount(); // return number of parameters.

				// set parameter to query
				for (int i = 0; i < count; i++) {
					int qtype = mdata.getParameterType(i + 1);
					// Binding follows the declared parameter type: INTEGER uses getInt, VARCHAR is
					// set as a string, and anything else uses setObject. Without request data,
					// INTEGER gets 0, VARCHAR gets "" and other types are left unbound.
					if (qtype == java.sql.Types.INTEGER) {
						if (requestData != null) {
							ptstmt.setInt(i + 1, requestData.getInt((String) listSql.get(i)));
						} else {
							ptstmt.setInt(i + 1, 0);
						}
					} else if (qtype == java.sql.Types.VARCHAR) {
						if (requestData != null) {
							ptstmt.setString(i + 1, requestData.get((String) listSql.get(i)));
							logger.info("setString:" + requestData.get((String) listSql.get(i)));
						} else {
							ptstmt.setString(i + 1, "");
						}
					} else {
						if (requestData != null) {
							ptstmt.setObject(i + 1, requestData.get((String) listSql.get(i)));
						}
					}
				}
				ResultSet rs = ptstmt.executeQuery();
				List labels = new ArrayList();
				List values = new ArrayList();
				while (rs.next()) {
					// Column 1 is the label and column 2 the value. A null or unparsable value
					// counts as 0.
					labels.add(rs.getString(1));
					Object obj = rs.getObject(2);
					values.add(Double.valueOf(toDouble(obj, 0.0)));
				}
				rs.close();
				ptstmt.close();
				String[] names = new String[labels.size()];
				double[] amounts = new double[labels.size()];
				for (int i = 0; i < labels.size(); i++) {
					names[i] = (String) labels.get(i);
					amounts[i] = (Double) values.get(i);
				}
				// The file name joins the current millisecond time and the thread ID with no
				// separator, so requests running on different threads get different names.
				imgName = System.currentTimeMillis() + "" + Thread.currentThread().getId() + ".jpg";
				img = CommonUtils.getTmpDir() + imgName;
				OakConfig.getInt("rview.chart.bar.width", 600);
				OakConfig.getInt("rview.chart.bar.height", 600);
				ChartBuilder.buildChartFromData(chartType, img, chartName, names, amounts);
				} finally {
					ptstmt.close();
				}
			} else {
				str = sql.trim();
				// Each ';'-separated statement becomes one series. A trailing ';' adds no empty
				// series, because split drops trailing empty strings.
				String[] sqls = str.split(";");
				series = new String[sqls.length];

				data = new double[sqls.length][];
				maps = new HashMap[sqls.length];
				for (int i = 0; i < sqls.length; i++) {
					maps[i] = new HashMap();
					// get request parameters
					List listSql = CommonUtils.varDivide(sqls[i], requestData.getMap());
					// the last element is the SQL to execute
					str = (String) listSql.get(listSql.size() - 1);
					PreparedStatement ptstmt = conn.prepareStatement(str);
					try {

					ParameterMetaData mdata = ptstmt.getParameterMetaData();

					int count = mdata.getParameterCount(); // return number of parameters.

					// set parameter to query
					for (int j = 0; j < count; j++) {
						int qtype = mdata.getParameterType(j + 1);
						if (qtype == java.sql.Types.INTEGER) {
							if (requestData != null) {
								ptstmt.setInt(j + 1, requestData.getInt((String) listSql.get(j)));
							} else {
								ptstmt.setInt(j + 1, 0);
							}
						} else if (qtype == java.sql.Types.VARCHAR) {
							if (requestData != null) {
								ptstmt.setString(j + 1, requestData.get((String) listSql.get(j)));
								logger.info("setString:" + requestData.get((String) listSql.get(j)));
							} else {
								ptstmt.setString(j + 1, "");
							}
						} else {
							if (requestData != null) {
								ptstmt.setObject(j + 1, requestData.get((String) listSql.get(j)));
							}
						}
					}
					ResultSet rs2 = ptstmt.executeQuery();
					ResultSetMetaData mdata2 = rs2.getMetaData();
					// The axis titles come from the column labels and are overwritten by each
					// statement, so the last statement's labels are the ones used.
					xaxis2 = mdata2.getColumnLabel(1);
					yaxis = mdata2.getColumnLabel(2);
					String tableName = mdata2.getTableName(1);
					// The legend is the table name of column 1, or "Legend" plus the index when
					// the driver reports none.
					series[i] = (CommonUtils.isEmpty(tableName) ? ("Legend" + i) : tableName);
					while (rs2.next()) {
						Object obj = rs2.getObject(2);
						// Each series maps its formatted column-1 value to column 2 as a double. A
						// repeated key keeps the value from its last row.
						maps[i].put(CommonUtils.getColumn(rs2, 1), toDouble(obj, 0.0));
					}
					ptstmt.close();
					rs2.close();
					} finally {
						ptstmt.close();
					}
				}
				// collect the x-axis keys of all series in order
				Set keys = new TreeSet(xAxisComparator);
				for (int i = 0; i < maps.length; i++) {
					keys.addAll(maps[i].keySet());
				}

				Iterator it = keys.iterator();
				category = new String[keys.size()];
				String[] keyarray = new String[keys.size()];
				int i = 0;
				while (it.hasNext()) {
					keyarray[i] = (String) it.next();
					category[i] = String.valueOf(keyarray[i]);
					i++;
				}
				// Every series gets a value for every category, 0.0 where it lacks that key.
				// Series {"1":5,"3":7} and {"2":4} give categories 1, 2 and 3, with rows [5,0,7]
				// and [0,4,0].
				for (int k = 0; k < maps.length; k++) {
					data[k] = new double[category.length];
					for (int m = 0; m < category.length; m++) {
						data[k][m] = maps[k].containsKey(keyarray[m]) ? ((Double) maps[k].get(keyarray[m])).doubleValue() : 0.0;
					}
				}
				imgName = System.currentTimeMillis() + "" + Thread.currentThread().getId() + ".jpg";
				img = CommonUtils.getTmpDir() + imgName;
				OakConfig.getInt("rview.chart.line.width", 700);
				OakConfig.getInt("rview.chart.line.height", 400);
				ChartBuilder.buildStyledChart(chartType, img, chartName, category, xaxis2, yaxis, data, series);
			}

			// 'getchart' url, return the image path and error information
			if ("getchart".equalsIgnoreCase(reportIndexData.getActionCode())) {
				AjaxResponseData ajaxData = new AjaxResponseData();
				StringBuilder sbd = new StringBuilder();

				// The t= query holds the current time, so each response's image URL differs. The
				// chart name is HTML-encoded in both alt and title.
				sbd.append("<img src='/solrilor/" + imgName + "?t=" + System.currentTimeMillis() + "' alt='" + CommonUtils.encodeHTML(chartName) + "' title = '" + CommonUtils.encodeHTML(chartName) + "'/>");
				ajaxData.setResponseXML(sbd.toString());
				resultData.putResultDataMap("oakAjaxResponse", ajaxData);
			} else {
				imagePath = new ImagePathData();
				imagePath.setPath("/solrilor/" + imgName + "?t=" + System.currentTimeMillis());
				imagePath.setAlt(chartName);
				imagePath.setTitle(chartName);
				resultData.putResultDataMap("imagepath", imagePath);
			}
			logger.info("execute, end");
		} catch (Throwable e) {
			logger.errorException(e);
			// For "getchart" the error message goes back in the AJAX response; otherwise a fixed
			// warning image takes the chart's place.
			if ("getchart".equalsIgnoreCase(reportIndexData.getActionCode())) {
				AjaxResponseData ajaxData = new AjaxResponseData();
				StringBuilder sbd = new StringBuilder();
				sbd.append(Messages.getMessage("error.chart.generate", e.getLocalizedMessage()));
				ajaxData.setResponseXML(sbd.toString());
				resultData.putResultDataMap("oakAjaxResponse", ajaxData);
				return;
			}
			imagePath = new ImagePathData();
			imagePath.setPath("/solrilor/tmview/img/warn100x60.gif");
			imagePath.setAlt(Messages.getMessage("info.chart.alt"));
			imagePath.setTitle(Messages.getMessage("info.chart.alt"));
			resultData.putResultDataMap("imagepath", imagePath);
		}
	}

	@Override
	protected void finish(int userDefined) {
		result = resultData;
		super.finish(userDefined);
	}

	/**
	 * Null and unparsable values become 0, Date values become milliseconds since the epoch, and
	 * numbers keep their double value. A string such as "3.5" parses to 3.5.
	 */
	private static double toDouble(Object o, double defaultValue) {
		if (o == null) {
			return 0d;
		}
		if (o instanceof Date) {
			return (double) ((Date) o).getTime();
		}

		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}

		try {
			return Double.parseDouble(o.toString());
		} catch (Exception e) {
			logger.debug("not a double object...");
			return 0d;
		}
	}

	/**
	 * Orders numerically when both keys parse as doubles, so "9" comes before "10". Otherwise it
	 * compares character by character ignoring case, then by length, so "ab" precedes "abc" and
	 * "a" equals "A". A numeric key compared with a non-numeric one also falls back to the text
	 * comparison.
	 */
	private static class XAxisComparator implements Serializable, Comparator<String> {
		private static final long serialVersionUID = 8575799808933029326L;

		public int compare(String o1, String o2) {
			try {
				return Double.compare(Double.parseDouble(o1), Double.parseDouble(o2));
			} catch (NumberFormatException e) {
				// Both the uppercase and the lowercase forms are tried before the characters are
				// treated as different, so letters that match in either case form count as equal.
				int n1 = o1.length(), n2 = o2.length();
				for (int i1 = 0, i2 = 0; i1 < n1 && i2 < n2; i1++, i2++) {
					char c1 = o1.charAt(i1), c2 = o2.charAt(i2);
					if (c1 != c2) {
						c1 = Character.toUpperCase(c1);
						c2 = Character.toUpperCase(c2);
						if (c1 != c2) {
							c1 = Character.toLowerCase(c1);
							c2 = Character.toLowerCase(c2);
							if (c1 != c2) {
								// No overflow because of numeric promotion
								return c1 - c2;
							}
						}
					}
				}
				return n1 - n2;
			}
		}
	}
}
