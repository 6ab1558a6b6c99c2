/*
 * Builds an HTML fragment for an Ajax response: a tab strip for one database object and, below it,
 * either a table of metadata rows for the selected tab or the object's DDL. The tab index and
 * object name come from the request's condition data, fall back to the values kept in the user's
 * properties, and are written back there at the end so a later request can omit them. For tabs 0
 * to 4 a ResultSet from ConnectionRegistry is read column by column using the Constants arrays,
 * while tab 5 shows DDL. A failure while building the detail replaces it with one message row, and
 * finish hands the result to the framework.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ObjectViewData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Constants;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * Renders the tab strip and the details of the selected tab for a database object as HTML.
 */
public class ObjectViewB00 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(ObjectViewB00.class);
	/**
	 * The array index is the tab ID sent by the page, so order matters: index 5, "DDL", is handled
	 * separately in execute and the others map to the switch cases.
	 */
	public static final String[] tabNames = { "Columns", "Primary Key", "Indexes", "Grants", "Row Id", "DDL" };
	private ObjectViewData viewData = null;
	private DefaultResult resultData = null;

	@Override
	protected void init(int id) {
		super.init(id);
		resultData = new DefaultResult();
		viewData = (ObjectViewData) input.getInputDataMap().get("condition");
	}

	protected void execute() {
		logger.info("execute, begin");
		AjaxResponseData ajaxData = new AjaxResponseData();

		Map userProperties = this.input.getUserInformation().getUserProperties();

		// A null tab ID or object name means the page did not send one, so the value stored by the
		// previous call is reused.
		if (viewData.getTabID() == null) {
			viewData.setTabID((String) userProperties.get("tabID"));
		}

		if (viewData.getObjectName() == null) {
			viewData.setObjectName((String) userProperties.get("objectName"));
		}

		Connection connection = null;

		this.input.getUserInformation().getUserProperty("connID");
		connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
		String objectName = viewData.getObjectName();

		// This parse is outside the try below, so a missing or non-numeric tab ID throws here
		// instead of producing the message table.
		int tabID = Integer.parseInt(viewData.getTabID());

		StringBuilder resultHTML = new StringBuilder();

		// build tab strip
		resultHTML.append("<div id=\"TigrisTabComponent2JspComponent\">");

		resultHTML.append("<table border=\"0\" cellspacing=\"0\" class=\"tigristabs\">");

		resultHTML.append("<tr>");
		// The selected tab is drawn as a plain header cell and every other tab as a link calling
		// switchTab with its index; with tabID 2, "Indexes" is the header and the other five are
		// links.
		for (int i = 0; i < tabNames.length; i++) {
			if (tabID == i) {
				resultHTML.append("<th>");
				resultHTML.append(tabNames[i]);
				resultHTML.append("</th>");
			} else {
				resultHTML.append("<td>");
				resultHTML.append("<a href='javascript:;' class='tigristabs' onclick='javascript:switchTab("
						+ i + ")'>" + tabNames[i] + "</a>");
				resultHTML.append("</td>");
			}
		}
		resultHTML.append("</tr>");

		resultHTML.append("</table>");
		resultHTML.append("</div>");
		// end of tab strip

		// build document
		StringBuilder detail = new StringBuilder();
		try {
			if (tabID != 5) {
				detail.append("<table class='blockDiv'>");

				// build html detail table.
				detail.append("<thead>");

				detail.append("<tr>");
				// An empty header cell sits above the row-number column that each body row starts
				// with.
				detail.append("<th><br/></th>");

				String[] cols_in = null;
				String[] cols_out = null;

				// Each pair gives the ResultSet column labels to read (IN) and the header labels
				// to show (OUT); the header is sized by OUT and the rows by IN, so the two arrays
				// of a pair must have equal length to line up. A tab ID outside 0 to 5 leaves both
				// null, so the loop below throws and the catch renders the message table.
				switch (tabID) {
				case 0:
					cols_in = Constants.OV_COLUMNS_IN;
					cols_out = Constants.OV_COLUMNS_OUT;
					break;
				case 1:
					cols_in = Constants.OV_PK_IN;
					cols_out = Constants.OV_PK_OUT;
					break;
				case 2:
					cols_in = Constants.OV_INDEX_IN;
					cols_out = Constants.OV_INDEX_OUT;
					break;
				case 3:
					cols_in = Constants.OV_GRANT_IN;
					cols_out = Constants.OV_GRANT_OUT;
					break;
				case 4:
					cols_in = Constants.OV_ROWID_IN;
					cols_out = Constants.OV_ROWID_OUT;
					break;
				}

				for (int i = 0; i < cols_out.length; i++) {
					detail.append("<th>" + cols_out[i] + "</th>");
				}

				detail.append("</tr>");
				detail.append("</thead>");

				// ~ build html detail table.

				detail.append("<tbody>");

				ResultSet resultSet = null;
				// Every metadata call gets the connection, the object name and the user
				// information, and returns a ResultSet closed in the finally below.
				switch (tabID) {
				case 0:
					resultSet = ConnectionRegistry.getColumns(connection, viewData.getObjectName(), this.input.getUserInformation());
					break;
				case 1:
					resultSet = ConnectionRegistry.getPrimaryKeys(connection, viewData.getObjectName(), this.input.getUserInformation());
					break;
				case 2:
					resultSet = ConnectionRegistry.getIndexes(connection, viewData.getObjectName(), this.input.getUserInformation());
					break;
				case 3:
					resultSet = ConnectionRegistry.getColumnPrivileges(connection, viewData.getObjectName(), this.input.getUserInformation());
					break;
				case 4:
					resultSet = ConnectionRegistry.getBestRowIdentifier(connection, viewData.getObjectName(), this.input.getUserInformation());
					break;
				}

				// The counter starts at 0, so the first row gets class "odd" and number 1; the
				// third row has i = 2, class "odd" and number 3.
				int i = 0;
				try {
					while (resultSet.next()) {
						detail.append("<tr class=\"" + ((i % 2 == 0) ? "odd" : "even") + "\">");
						detail.append("<td>" + (i + 1) + "</td>");

						for (int j = 0; j < cols_in.length; j++) {
							// Each value is escaped before going into the cell; a null column
							// value is shown as the text "null" because escapeHtml goes through
							// String.valueOf.
							detail.append("<td>" + escapeHtml(resultSet.getString(cols_in[j])) + "</td>");
						}
						detail.append("</tr>");
						i++;
					}
				} finally {
					// Closing in finally releases the ResultSet even when reading a row throws.
					if (resultSet != null) {
						resultSet.close();
					}
				}

				detail.append("</tbody>");

				detail.append("</table>");
			} else {
				// DDL tab
				if (!CommonUtils.isEmpty(viewData.getObjectName())) {
					// With an empty object name nothing is added, so the DDL tab shows only the
					// tab strip.
					detail.append(CommonUtils.sql2HTML(CommonUtils.getTableDDLAsHTML(connection, viewData.getObjectName(),
							this.input.getUserInformation())));
				}
			}
		} catch (Throwable t) {
			// Any partially built table is cleared first so the error table is not appended to
			// half-written rows.
			detail.delete(0, detail.length());
			detail.append("<table>");

			detail.append("<thead>");
			detail.append("<tr>");
			detail.append("<th>Message</th>");
			detail.append("</tr>");
			detail.append("</thead>");

			detail.append("<tbody>");
			detail.append("</tbody>");

			detail.append("<tr class=\"odd\">");
			// The error text is escaped like the data cells so it cannot break the surrounding
			// markup.
			detail.append("<td style=\"color:red\">" + escapeHtml(t.getLocalizedMessage()) + "</td>");
			detail.append("</tr>");

			detail.append("</table>");
		}
		// build html detail table.

		resultHTML.append(detail);

		// The tab strip and the detail are sent together as one HTML string for the Ajax caller.
		resultData.ajaxHtml(resultHTML.toString());

		// Storing the resolved values lets the next request fall back to this tab and object.
		this.input.getUserInformation().setUserProperty("tabID", viewData.getTabID());
		this.input.getUserInformation().setUserProperty("objectName", viewData.getObjectName());

		logger.info("execute, end");
	}

	/**
	 * Replaces the five characters that are special in HTML text and attribute values with
	 * entities and copies the rest; for example "a<b & 'c'" becomes "a&lt;b &amp; &#39;c&#39;",
	 * and null becomes "null".
	 */
	private static String escapeHtml(String text) {
		String value = String.valueOf(text);
		StringBuilder out = new StringBuilder(value.length());
		for (int k = 0; k < value.length(); k++) {
			char c = value.charAt(k);
			switch (c) {
			case '&':
				out.append("&amp;");
				break;
			case '<':
				out.append("&lt;");
				break;
			case '>':
				out.append("&gt;");
				break;
			case '"':
				out.append("&quot;");
				break;
			case '\'':
				out.append("&#39;");
				break;
			default:
				out.append(c);
			}
		}
		return out.toString();
	}

	@Override
	protected void finish(int id) {
		// The result built in execute becomes the framework result before the base class finishes.
		result = resultData;
		super.finish(id);
	}
}
