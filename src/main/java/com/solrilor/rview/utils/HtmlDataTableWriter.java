package com.solrilor.rview.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/**
 * HtmlDataTableWriter provides the functionality of generating a data table
 * using a template file.
 */
public final class HtmlDataTableWriter {
	/**
	 * The template is read once and kept for the life of the class; later calls reuse it and do
	 * not reread the resource file.
	 */
	private static StringBuffer template = null;

	/**
	 * Write an HTML data table from the given table definition.
	 * 
	 * @param htmlFilePath
	 *            The path to the table file to be written.
	 * @param dataName
	 *            The text to describe the table's name.
	 * @param headerArray
	 *            An array of table headers.
	 * @param dataArray
	 *            A 2D array of the table content.
	 * @return True if succeeded and False otherwise.
	 */
	public static boolean writeHtmlTable(String htmlFilePath, String dataName,
			String[] headerArray, String[][] dataArray) {
		try {
			// Load the template file if necessary.
			if (template == null) {
				StringBuffer loaded = new StringBuffer();

				BufferedReader reader = new BufferedReader(new InputStreamReader(
						Thread.currentThread().getContextClassLoader()
								.getResourceAsStream("com/solrilor/rview/resource/common-datatable.jsp")));

				String line = null;
				while ((line = reader.readLine()) != null) {
					// readLine strips line terminators and none are added back, so the cached
					// template holds the whole file as one line.
					loaded.append(line);
				}
				reader.close();
				template = loaded;
			}

			// Template placeholders and their actual content.
			Map<String, String> replaceMap = new HashMap<String, String>();
			// A null dataName stays null after escaping; String.replace then throws
			// NullPointerException, which is caught, and the method returns false.
			replaceMap.put("{dataname}", escapeHtml(dataName));
			// Counts rows, not cells.
			replaceMap.put("{dataitemnum}", String.valueOf(dataArray.length));

			// Table header.
			StringBuffer head = new StringBuffer();
			// This empty header cell sits above the row-number column added to every row.
			head.append("<th><br></th>");
			for (int i = 0; i < headerArray.length; i++) {
				head.append("<th class=\"sortable\"><a href=\"#\">"
						+ escapeHtml(headerArray[i]) + "</a></th>");
			}
			replaceMap.put("{thead}", head.toString());

			// Table data.
			StringBuilder body = new StringBuilder();
			for (int i = 0; i < dataArray.length; i++) {
				// Row index 0 is shown as row 1, so it gets "odd"; the classes alternate from
				// there.
				body.append("<tr class=\"" + (i % 2 == 0 ? "odd" : "even") + "\">");
				body.append("<td>" + (i + 1) + "</td>"); // The row number column.
				for (int j = 0; j < dataArray[i].length; j++) {
					// A null cell value stays null after escaping and is written as the text
					// "null".
					body.append("<td>" + escapeHtml(dataArray[i][j]) + "</td>");
				}
				body.append("</tr>");
			}
			replaceMap.put("{tbody}", body.toString());

			// Substitute the placeholders.
			StringBuilder content = new StringBuilder(template);
			for (String key : replaceMap.keySet()) {
				content = new StringBuilder(content.toString().replace(key, replaceMap.get(key)));
			}

			// Write the table to the HTML file.
			PrintWriter writer = new PrintWriter(htmlFilePath, "UTF-8");
			writer.print(content.toString());
			writer.flush();
			writer.close();

			return true;
		} catch (Throwable t) {
			// Any failure, including a missing template resource, is reported only through this
			// stack trace and the false result.
			t.printStackTrace();
			return false;
		}
	}

	/**
	 * Encode the HTML special characters of a plain text value.
	 */
	private static String escapeHtml(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
