/*
 * Supplies static helpers for a web application that browses databases. It parses and defaults
 * simple values, turns template SQL with ${}, @{}, #{...}# and *{...}* markers into parameterized
 * SQL, and builds WHERE clauses from numeric operator codes. It also reads and formats result-set
 * cells by JDBC type and the user's format choices, renders DDL and HTML fragments, runs SQL
 * scripts in batches, and escapes text for JSON, URIs and HTML. The only shared state is a logger
 * and a lazily built operator picklist. varDivide depends on expandSqlPlaceholders writing indexed
 * entries into the caller's map, which it reads back when naming bind parameters.
 */
package com.solrilor.rview.utils;

import com.solrilor.rview.relay.FilterConditionData;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Date;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.common.utils.HttpUtils;
import org.tommick.oak.core.relay.UserInformation;
import org.tommick.oak.core.utils.FilePart;

import rview.ViewSettings;

/**
 * The common utility class for whole servlet.
 */
public class CommonUtils {

	/**
	 * Used by expandSqlPlaceholders to log the rewritten SQL and by the four-argument getColumn to
	 * log read failures.
	 */
	private static final SimpleLogger log = new SimpleLogger(CommonUtils.class);

	/**
	 * Recognizes the "(NULL)" marker that getColumn and getFormatString return for SQL nulls, so a
	 * rendered null cell can be told apart from real text. Any non-String argument gives false.
	 */
	public static boolean isSqlNull(Object cellValue) {
		return "(NULL)".equals(cellValue);
	}

	/**
	 * Null or blank input yields -1 instead of an exception. Only the blank check trims, so the
	 * text handed to Integer.parseInt keeps its surrounding spaces, and non-numeric text throws
	 * NumberFormatException.
	 */
	public static int parseInt(String value) {
		if (value == null || value.trim().equals("")) {
			return -1;
		}
		return Integer.parseInt(value);
	}

	/**
	 * Pads single-digit values to two characters, for example 7 gives "07" and 12 gives "12".
	 * Years pass through unchanged because they are above 9.
	 */
	public static String toCharacter(int val) {
		String res = Integer.toString(val);
		if (val < 10) {
			return "0" + res;
		} else {
			return res;
		}
	}

	/**
	 * Builds a yyyy-MM-dd string from the default calendar. Calendar.MONTH is zero-based, hence
	 * the +1.
	 */
	public static String getToday() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int date = now.get(Calendar.DATE);
		return toCharacter(year) + "-" + toCharacter(month) + "-"
				+ toCharacter(date);
	}

	/**
	 * Only the year field is incremented; the month and day are today's, formatted exactly as in
	 * getToday.
	 */
	public static String getNextYearToday() {
		Calendar now = Calendar.getInstance();
		int year = now.get(Calendar.YEAR);
		int month = now.get(Calendar.MONTH) + 1;
		int date = now.get(Calendar.DATE);
		return toCharacter(year + 1) + "-" + toCharacter(month) + "-"
				+ toCharacter(date);
	}

	/**
	 * Boolean.parseBoolean is true only for "true" in any letter case; null and every other text
	 * give false.
	 */
	public static boolean parseBoolean(String value) {
		return Boolean.parseBoolean(value);
	}

	/**
	 * Null becomes the empty string. BigDecimal.toString may use exponent notation for some
	 * scales.
	 */
	public static String int2String(BigDecimal d) {
		if (d == null) {
			return "";
		}
		return d.toString();
	}

	/**
	 * Whitespace-only text counts as empty, as does null.
	 */
	public static boolean isEmpty(String val) {
		if (val == null || val.trim().equals("")) {
			return true;
		}
		return false;
	}

	public static String getSummary(String string, int length) {
		return getSummary(string, length, false);
	}

	/**
	 * Strings shorter than length come back unchanged, as does null. Otherwise the first length
	 * characters are kept, with "..." appended when appendPoint is set, e.g. ("abcdef", 3, true)
	 * gives "abc...".
	 */
	public static String getSummary(String string, int length,
			boolean appendPoint) {
		if (string == null || string.length() < length) {
			return string;
		}
		if (appendPoint) {
			return string.substring(0, length) + "...";
		}
		return string.substring(0, length);
	}

	/**
	 * Expands #{...}# blocks into AND-joined and *{...}* blocks into OR-joined
	 * conditions, one for each value of an array variable.
	 */
	@SuppressWarnings("unchecked")
	private static String expandSqlPlaceholders(String sql, Map vars) {
		int start = -1;
		int end = -1;
		// Each pass rebuilds the whole string and searches again from the start, so blocks are
		// expanded one at a time until no "#{" remains. A block without a closing "}#" makes
		// indexOf return -1 and substring throw.
		start = sql.indexOf("#{");
		while (start != -1) {
			end = sql.indexOf("}#", start);
			String block = sql.substring(start + 2, end);
			StringBuilder newSql = new StringBuilder(sql.substring(0, start));
			// The variable is the text between the first "${" and the last "}" inside the block,
			// e.g. the block "a = ${ids}" names "ids".
			String varName = block
					.substring(block.indexOf("${") + 2, block.lastIndexOf("}"));
			Object obj = vars.get(varName);
			int varCount = -1;
			// Each array element is stored back into the caller's map under name plus index (ids0,
			// ids1, ...). varDivide later binds the repeated ? markers to these keys, so the map
			// passed in is modified.
			if (obj != null && obj instanceof Object[]) {
				Object[] values = (Object[]) obj;
				varCount = values.length;
				for (int i = 0; i < values.length; i++) {
					vars.put(varName + i, values[i]);
				}
			}
			// The block is repeated once per array element inside an outer pair of parentheses.
			// For ids = {1,2,3} and block "a = ${ids}" the result is "((a = ${ids}) AND (a =
			// ${ids}) AND (a = ${ids}))". A missing, non-array or empty-array value leaves
			// varCount at -1 or 0 and yields the single copy "((a = ${ids}))".
			newSql.append("(");
			newSql.append("(");
			newSql.append(block);
			newSql.append(")");
			for (int i = 1; i < varCount; i++) {
				newSql.append(" AND ");
				newSql.append("(");
				newSql.append(block);
				newSql.append(")");
			}
			newSql.append(")");
			newSql.append(sql.substring(end + 2));
			sql = newSql.toString();
			start = sql.indexOf("#{");
		}
		// The *{...}* pass works like the one above but joins the copies with OR. It runs only
		// after every #{ block has been expanded.
		start = sql.indexOf("*{");
		while (start != -1) {
			end = sql.indexOf("}*", start);
			String block = sql.substring(start + 2, end);
			StringBuilder newSql = new StringBuilder(sql.substring(0, start));
			String varName = block
					.substring(block.indexOf("${") + 2, block.lastIndexOf("}"));
			Object obj = vars.get(varName);
			int varCount = -1;
			if (obj != null && obj instanceof Object[]) {
				Object[] values = (Object[]) obj;
				varCount = values.length;
				for (int i = 0; i < values.length; i++) {
					vars.put(varName + i, values[i]);
				}
			}
			newSql.append("(");
			newSql.append("(");
			newSql.append(block);
			newSql.append(")");
			for (int i = 1; i < varCount; i++) {
				newSql.append(" OR ");
				newSql.append("(");
				newSql.append(block);
				newSql.append(")");
			}
			newSql.append(")");
			newSql.append(sql.substring(end + 2));
			sql = newSql.toString();
			start = sql.indexOf("*{");
		}
		log.debug("renew sql = " + sql);
		return sql;
	}

	/**
	 * follow form to compose sql expression. The result holds the variable
	 * names in order, followed by the sql with ? placeholders.
	 */
	@SuppressWarnings("unchecked")
	public static List varDivide(String oldSql, Map map) {

		// Expansion runs first, so repeated blocks already hold one ${name} per array element
		// before the scan below numbers them.
		String sql = expandSqlPlaceholders(oldSql, map);

		// The returned list holds the bind names in order of appearance and, as its last element,
		// the rewritten SQL. When there is no ${ or @{ marker, it holds only the SQL.
		List vars = new ArrayList();
		boolean hasStringVar = false;
		boolean hasExpressionVar = false;
		int stringVarStart = sql.indexOf("${");
		int expressionVarStart = sql.indexOf("@{");
		if (stringVarStart != -1 && expressionVarStart != -1) {
			hasStringVar = true;
			hasExpressionVar = true;
		} else if (stringVarStart != -1) {
			hasStringVar = true;
			hasExpressionVar = false;
		} else if (expressionVarStart != -1) {
			hasStringVar = false;
			hasExpressionVar = true;
		} else {
			vars.add(sql);
			return vars;
		}
		int sqlLen = sql.length();
		// the variable index.
		int idx = -1;
		// Scanning starts at whichever marker comes first; the text before it is copied unchanged.
		if (hasStringVar && hasExpressionVar) {
			idx = Math.min(stringVarStart, expressionVarStart);
		} else if (hasStringVar) {
			idx = stringVarStart;
		} else {
			idx = expressionVarStart;
		}
		// the same variable count in this sql.
		int sameIdx = 0;
		StringBuilder newSql = new StringBuilder(sql.substring(0, idx));
		for (; idx < sqlLen; idx++) {

			char ch = sql.charAt(idx);
			switch (ch) {
			case '$':
				// Each ${name} becomes a ? and its name is recorded. If the map holds an array
				// under that name, a running suffix is added, so three expanded copies of ${ids}
				// record ids0, ids1 and ids2, matching the keys expandSqlPlaceholders stored. A
				// plain variable resets the counter.
				if (sql.charAt(idx + 1) == '{') {
					idx += 2;
					int end = sql.indexOf('}', idx);
					// An unclosed marker ends the method early and returns only the names gathered
					// so far, with no SQL string at the end.
					if (end < 0) {
						return vars;
					}
					String varName = sql.substring(idx, end).trim();
					idx = end;
					newSql.append("?");
					if (map != null && map.get(varName) instanceof Object[]) {
						// named as this string variable as a multiple
						// variable-values.
						vars.add(varName + sameIdx++);
					} else {
						vars.add(varName);
						sameIdx = 0;
					}
				} else {
					newSql.append(ch);
				}
				break;
			case '@':
				// An @{name} value is pasted into the SQL text instead of being bound. A null map
				// or a missing key appends the word "null" through StringBuilder.append, and a
				// non-String value makes the cast throw ClassCastException.
				if (sql.charAt(idx + 1) == '{') {
					idx += 2;
					int end = sql.indexOf('}', idx);
					if (end < 0) {
						return vars;
					}
					String varName = sql.substring(idx, end).trim();
					idx = end;
					String varValue = null;
					if (map == null) {
						varValue = null;
					} else {
						// maybe map not include the key.
						varValue = (String) map.get(varName);
					}
					newSql.append(varValue);
				} else {
					newSql.append(ch);
				}
				break;
			default:
				newSql.append(ch);
				break;
			}
		}
		// The SQL always goes last, after every bind name, once the scan completes.
		vars.add(newSql.toString());
		return vars;
	}

	/**
	 * Unlike String.split, which drops trailing empty strings, the result always has one slot per
	 * separator plus one, with "" for missing trailing parts: "a;b;;" gives ["a","b","",""]. The
	 * separator is passed to String.split as a regular expression, so callers use ';'.
	 */
	public static String[] split(String val, char splitChar) {
		int count = 0;
		for (int i = 0; i < val.length(); i++) {
			if (val.charAt(i) == splitChar) {
				count++;
			}
		}
		String[] result = new String[count + 1];
		String[] str = val.split(String.valueOf(splitChar));
		for (int i = 0; i < result.length; i++) {
			if (i < str.length) {
				result[i] = str[i];
			} else {
				result[i] = "";
			}
		}
		return result;
	}

	public static String constructWhereClause(List[] listArray,
			String operators, String values, String joinOperators,
			String whereExpression) {
		// The semicolon lists go through split so the arrays stay aligned by position even when
		// trailing entries are empty.
		return constructWhereClause(listArray, split(operators, ';'),
				split(values, ';'), split(joinOperators, ';'), whereExpression);
	}

	/**
	 * Construct the where clause
	 */
	public static String constructWhereClause(List[] listArray,
			String[] operators, String[] values, String[] joinOperators,
			String whereExpression) {
		StringBuffer result = new StringBuffer();
		// listArray[0] supplies the column names. The operator, value and join arrays are indexed
		// in parallel with it and must be at least as long.
		for (int i = 0; i < listArray[0].size(); i++) {
			// toOperator maps code 15 to IGNORE, so that column is left out entirely.
			if (15 == Integer.parseInt(operators[i])) {
				continue;
			}
			// Codes 13 and 14 (IS NULL and IS NOT NULL) take no value, so these conditions are
			// written even when the value is blank.
			if (13 == Integer.parseInt(operators[i])
					|| 14 == Integer.parseInt(operators[i])) {
				result.append(" " + listArray[0].get(i) + " "
						+ toOperator(operators[i]) + " "
						+ toJoinOperator(joinOperators[i]));
			} else {
				// Other operators are skipped when no value was entered. The value is wrapped in
				// single quotes with embedded quotes doubled, so O'Neil becomes 'O''Neil'. Each
				// fragment ends with its join word, e.g. " name = 'x' AND".
				if (!isEmpty(values[i])) {
					result.append(" " + listArray[0].get(i) + " "
							+ toOperator(operators[i]) + " '"
							+ escapeSqlLiteral(values[i]) + "' "
							+ toJoinOperator(joinOperators[i]));
				}
			}
		}
		// With an extra expression, that text follows the last join word. Otherwise everything
		// after the last space is cut, e.g. " a = '1' AND b = '2' AND" becomes " a = '1' AND b =
		// '2'". If the last join code was blank, the fragment ends in a space and only that space
		// is removed.
		if (!isEmpty(whereExpression)) {
			result.append(" " + whereExpression);
		} else {
			int pos = result.lastIndexOf(" ");
			if (pos > 0) {
				result.delete(pos, result.length());
			}
		}
		return result.toString();
	}

	/**
	 * Reads the same parallel lists from FilterConditionData. The join list is not null-checked
	 * and must line up with the condition list.
	 */
	public static String constructWhereClause(FilterConditionData data) {
		StringBuilder result = new StringBuilder();
		String[] sqlconditionList = data.getSqlconditionList();
		String[] sqlopList = data.getSqlopList();
		String[] sqlvalueList = data.getSqlvalueList();
		String[] sqljoinList = data.getSqljoinList();
		// Returns "" when the condition, operator or value list is missing or empty; nothing is
		// built.
		if (sqlconditionList == null || sqlconditionList.length == 0
				|| sqlopList == null || sqlopList.length == 0
				|| sqlvalueList == null || sqlvalueList.length == 0) {
			return "";
		}
		for (int i = 0; i < sqlconditionList.length; i++) {
			// A blank operator skips the entry before Integer.parseInt sees it. As in the array
			// version, code 15 drops the entry, and codes 13 and 14 need no value.
			if (isEmpty(sqlopList[i]) == false
					&& 15 != Integer.parseInt(sqlopList[i])) {
				if (13 == Integer.parseInt(sqlopList[i])
						|| 14 == Integer.parseInt(sqlopList[i])) {
					result.append(" " + sqlconditionList[i] + " "
							+ toOperator(sqlopList[i]) + " "
							+ toJoinOperator(sqljoinList[i]));
				} else {
					if (!isEmpty(sqlvalueList[i])) {
						result.append(" " + sqlconditionList[i] + " "
								+ toOperator(sqlopList[i]) + " '"
								+ escapeSqlLiteral(sqlvalueList[i]) + "' "
								+ toJoinOperator(sqljoinList[i]));
					}
				}
			}
		}
		int pos = result.lastIndexOf(" ");
		if (pos > 0) {
			result.delete(pos, result.length());
		}
		return result.toString();
	}

	/**
	 * Integer-typed columns are read again through getBigDecimal, so they print as plain digits. A
	 * SQLException is swallowed and yields "".
	 */
	public static String getColumn(ResultSet rs, int columnNum) {
		try {
			Object o = rs.getObject(columnNum);
			if (o == null) {
				return "(NULL)";
			}
			int columnType = rs.getMetaData().getColumnType(columnNum);
			if (isIntegerNumber(columnType)) {
				return String.valueOf(rs.getBigDecimal(columnNum));
			}
			return o.toString();
		} catch (SQLException e) {
		}
		return "";
	}

	/**
	 * Formats an already-fetched value by JDBC type, using the format choice indexes that
	 * setFormatOption put into formatMap, looked up in the Constants format tables. The map entry
	 * for the type must be present and be an Integer, or the cast or unboxing throws.
	 */
	public static String getFormatString(Object obj, int columnType,
			Map formatMap) {
		if (obj == null) {
			return "(NULL)";
		}
		// The table entries "Unformated" and "Blank" are not patterns: they mean plain toString
		// and empty text. Any other entry is used as a SimpleDateFormat or DecimalFormat pattern.
		if (columnType == Types.DATE) {
			int idx = ((Integer) formatMap.get("dateformat")).intValue();
			String formatString = Constants.OPTION_DATE_FORMAT[idx];
			if ("Unformated".equals(formatString)) {
				return obj.toString();
			}
			if ("Blank".equals(formatString)) {
				return "";
			}
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			return sdf.format(obj);
		} else if (columnType == Types.TIME) {
			int idx = ((Integer) formatMap.get("timeformat")).intValue();
			String formatString = Constants.OPTION_TIME_FORMAT[idx];
			if ("Unformated".equals(formatString)) {
				return obj.toString();
			}
			if ("Blank".equals(formatString)) {
				return "";
			}
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			return sdf.format(obj);
		} else if (columnType == Types.TIMESTAMP) {
			int idx = ((Integer) formatMap.get("timestampformat")).intValue();
			String formatString = Constants.OPTION_TIMESTAMP_FORMAT[idx];
			if ("Unformated".equals(formatString)) {
				return obj.toString();
			}
			if ("Blank".equals(formatString)) {
				return "";
			}
			SimpleDateFormat sdf = new SimpleDateFormat(formatString);
			return sdf.format(obj);
		} else if (isIntegerNumber(columnType)) {
			int idx = ((Integer) formatMap.get("numberformat")).intValue();
			String formatString = Constants.OPTION_NUMBER_FORMAT[idx];
			if ("Unformated".equals(formatString)) {
				return String.valueOf(obj);
			}
			if ("Blank".equals(formatString)) {
				return "";
			}
			DecimalFormat format = new DecimalFormat(formatString);
			return format.format(obj);
		} else if (isDecimalNumber(columnType)) {
			int idx = ((Integer) formatMap.get("decimalnumberformat"))
					.intValue();
			String formatString = Constants.OPTION_DECIMALNUMBER_FORMAT[idx];
			if ("Unformated".equals(formatString)) {
				return obj.toString();
			}
			if ("Strip Zero Fraction".equals(formatString)) {
				return obj.toString();
			}
			if ("Blank".equals(formatString)) {
				return "";
			}
			DecimalFormat format = new DecimalFormat(formatString);
			return format.format(obj);
		}
		return obj.toString();
	}

	/**
	 * Builds an upload form that lets the user replace the large data of a
	 * column.
	 */
	public static String editLargeData(ResultSet rs, int columnType,
			String viewName, int columnIndex, String[] keyNames,
			String[] keyValues) {
		// Returns a multipart form that posts requestID=uploadblob with the column number, the
		// view name and one hidden pair per primary key column. keyNames and keyValues are
		// parallel, and keyValues must be at least as long. The form targets the hidden iframe
		// below, so the response loads there instead of replacing the page. The link calls a
		// client-side uploadForm() script function.
		StringBuilder result = new StringBuilder();
		result.append("<form action='/solrilor/rview' name='uploadform' method='post' enctype='multipart/form-data' class='jspcCommand' target='form0_iframe'>");
		result.append("<input type='hidden' name='requestID' value='uploadblob'>");
		result.append("<input type='hidden' name='columnNo' value='"
				+ columnIndex + "'/>");
		result.append("<input type='hidden' name='viewName' value='" + viewName
				+ "'/>");
		for (int i = 0; i < keyNames.length; i++) {
			result.append("<input type='hidden' name='pkColumnNames' value='"
					+ keyNames[i] + "'/>");
			result.append("<input type='hidden' name='pkColumnValues' value='"
					+ keyValues[i] + "'/>");
		}
		result.append("Upload a file to update current field:");
		result.append("<input name=\"uploadfile\" type=\"file\" class=\"config-textfield\" id=\"uploadfile\" size=\"30\" value=\"\">");
		result.append("<p/><a class='tm-button' href='javascript:uploadForm();'>Upload to update</a>");
		result.append("</form><br/>");
		result.append("<iframe name='form0_iframe' id='form0_iframe' style='border:0;padding:0'></iframe>");
		return result.toString();

	}

	public static int getColumnType(Connection conn, String viewName,
			String columnName) throws SQLException {
		// Learns the JDBC type by running a query on the view and reading the type of result
		// column 1 from its metadata; no rows are fetched.
		Statement reader = conn.createStatement();
		String sql = "SELECT " + columnName + " FROM " + viewName;
		ResultSet rs = reader.executeQuery(sql);
		int type = rs.getMetaData().getColumnType(1);
		rs.close();
		return type;
	}

	public static void setLargeData(PreparedStatement pstat, int columnIndex,
			int columnType, FilePart result) {
		try {
			// Binds the uploaded bytes: binary and BLOB types as a binary stream, CLOB and
			// LONGVARCHAR as an ASCII stream. available() on a ByteArrayInputStream equals the
			// full byte count. Any other column type leaves the parameter unset. Checked
			// exceptions pass through sneakyThrow undeclared.
			if (columnType == Types.BINARY || columnType == Types.LONGVARBINARY) {
				InputStream is = new ByteArrayInputStream(result.getContent());
				pstat.setBinaryStream(columnIndex, is, is.available());
			} else if (columnType == Types.BLOB) {
				InputStream is = new ByteArrayInputStream(result.getContent());
				pstat.setBinaryStream(columnIndex, is, is.available());
			} else if (columnType == Types.CLOB) {
				InputStream is = new ByteArrayInputStream(result.getContent());
				pstat.setAsciiStream(columnIndex, is, is.available());
			} else if (columnType == Types.LONGVARCHAR) {
				InputStream is = new ByteArrayInputStream(result.getContent());
				pstat.setAsciiStream(columnIndex, is, is.available());
			}
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * Binary columns are copied to a file in the temp webapp directory, named by the current
	 * millisecond, and the returned HTML links to that file and tries to show it as an image. CLOB
	 * and LONGVARCHAR content is read in full and returned HTML-encoded inside a paragraph.
	 */
	public static String viewLargeData(ResultSet rs, int columnNo)
			throws IOException, SQLException {
		InputStream is = null;
		String filename = null;
		ResultSetMetaData metadata = rs.getMetaData();
		int columnType = metadata.getColumnType(columnNo);
		if (columnType == Types.BINARY || columnType == Types.LONGVARBINARY
				|| columnType == Types.BLOB) {
			is = rs.getBinaryStream(columnNo);
			if (is != null) {
				filename = System.currentTimeMillis() + ".data";
				String fullFilename = CommonUtils.getTmpDir() + filename;
				FileOutputStream fos = new FileOutputStream(fullFilename);
				int b = 0;
				while ((b = is.read()) != -1) {
					fos.write(b);
				}
				fos.flush();
				fos.close();
			}
		} else if (columnType == Types.CLOB) {
			Clob c = rs.getClob(columnNo);
			if (c != null) {
				Reader reader = c.getCharacterStream();
				StringBuilder writer = new StringBuilder();
				int b = 0;
				while ((b = reader.read()) != -1) {
					writer.append((char) b);
				}
				reader.close();
				return "<p>" + encodeHTML(writer.toString()) + "</p>";
			}
		} else if (columnType == Types.LONGVARCHAR) {
			is = rs.getAsciiStream(columnNo);
			if (is != null) {
				StringBuilder s = new StringBuilder();
				int b = 0;
				// getAsciiStream yields one byte per character, and each byte is appended as a
				// char.
				while ((b = is.read()) != -1) {
					s.append((char) b);
				}
				is.close();
				return "<p>" + encodeHTML(s.toString()) + "</p>";
			}
		}

		// Reached for binary columns and for unhandled types. is stays null for a null binary
		// value, a null CLOB or LONGVARCHAR, and any other column type; all of these are reported
		// as NULL.
		if (is == null) {
			return "<p>The binary data is NULL.</p>";
		}
		if (filename == null) {
			return "<p>Binary data generated fail!</p>";
		}
		// link to the generated file for download.
		StringBuilder builder = new StringBuilder();
		builder.append("<p>Click <a href='/solrilor/" + filename
				+ "' target='_blank'>here</a> to download the binary data.</p>");
		builder.append("<p><img src='/solrilor/"
				+ filename
				+ "' title='The browser can not detect the binary data's format.' alt='The browser can not detect the binary data's format.'/></p>");
		return builder.toString();
	}

	/**
	 * Defaults to HTML-encoded output for display in a page.
	 */
	public static String getColumn(ResultSet rs, int columnNum, Map formatMap) {
		return getColumn(rs, columnNum, formatMap, true);
	}

	/** The cell's text, HTML-encoded for a page when html is true, as stored for an export file. */
	public static String getColumn(ResultSet rs, int columnNum, Map formatMap, boolean html) {
		Object o = null;
		try {
			// Large types are replaced before any formatting. A BLOB becomes a size tag such as
			// "BLOB[2048]". A CLOB becomes its whole text (getSubString is 1-based and the length
			// is narrowed to int). Binary columns become the fixed text "Binary Data".
			int columnType = rs.getMetaData().getColumnType(columnNum);
			if (columnType == Types.BLOB) {
				o = rs.getBlob(columnNum);
				if (o != null) {
					Blob blob = (Blob) o;
					long length = blob.length();
					o = "BLOB[" + length + "]";
				}
			} else if (columnType == Types.CLOB) {
				o = rs.getClob(columnNum);
				if (o != null) {
					Clob clob = (Clob) o;
					o = clob.getSubString(1, (int) clob.length());
				}
			} else if (columnType == Types.BINARY
					|| columnType == Types.LONGVARBINARY) {
				o = "Binary Data";
			} else {
				o = rs.getObject(columnNum);
			}
			// "(NULL)" is the marker that isSqlNull checks for.
			if (o == null) {
				return "(NULL)";
			}
			if (formatMap == null) {
				return html ? encodeHTML(o.toString()) : o.toString();
			}
			// Dates, times and timestamps are read again with their typed getters before
			// SimpleDateFormat formats them. Results from these typed branches, formatted or
			// "Unformated", return without HTML encoding; only the final fall-through honors the
			// html flag.
			if (columnType == Types.DATE) {
				Date value = rs.getDate(columnNum);
				int idx = ((Integer) formatMap.get("dateformat")).intValue();
				String formatString = Constants.OPTION_DATE_FORMAT[idx];
				if ("Unformated".equals(formatString)) {
					return o.toString();
				}
				if ("Blank".equals(formatString)) {
					return "";
				}
				SimpleDateFormat sdf = new SimpleDateFormat(formatString);
				return sdf.format(value);
			} else if (columnType == Types.TIME) {
				Time value = rs.getTime(columnNum);
				int idx = ((Integer) formatMap.get("timeformat")).intValue();
				String formatString = Constants.OPTION_TIME_FORMAT[idx];
				if ("Unformated".equals(formatString)) {
					return o.toString();
				}
				if ("Blank".equals(formatString)) {
					return "";
				}
				SimpleDateFormat sdf = new SimpleDateFormat(formatString);
				return sdf.format(value);
			} else if (columnType == Types.TIMESTAMP) {
				Timestamp value = rs.getTimestamp(columnNum);
				int idx = ((Integer) formatMap.get("timestampformat"))
						.intValue();
				String formatString = Constants.OPTION_TIMESTAMP_FORMAT[idx];
				if ("Unformated".equals(formatString)) {
					return o.toString();
				}
				if ("Blank".equals(formatString)) {
					return "";
				}
				SimpleDateFormat sdf = new SimpleDateFormat(formatString);
				return sdf.format(value);
			} else if (isIntegerNumber(columnType)) {
				BigDecimal value = rs.getBigDecimal(columnNum);
				int idx = ((Integer) formatMap.get("numberformat")).intValue();
				String formatString = Constants.OPTION_NUMBER_FORMAT[idx];
				if ("Unformated".equals(formatString)) {
					return String.valueOf(value);
				}
				if ("Blank".equals(formatString)) {
					return "";
				}
				DecimalFormat format = new DecimalFormat(formatString);
				return format.format(value);
			} else if (isDecimalNumber(columnType)) {
				int idx = ((Integer) formatMap.get("decimalnumberformat"))
						.intValue();
				String formatString = Constants.OPTION_DECIMALNUMBER_FORMAT[idx];
				if ("Unformated".equals(formatString)) {
					return o.toString();
				}
				if ("Strip Zero Fraction".equals(formatString)) {
					return o.toString();
				}
				if ("Blank".equals(formatString)) {
					return "";
				}
				DecimalFormat format = new DecimalFormat(formatString);
				return format.format(o);
			}
			return html ? encodeHTML(o.toString()) : o.toString();
		} catch (Throwable e) {
			log.errorException(e);
			if (o == null) {
				return "(Read Error:" + e.getLocalizedMessage() + ")";
			}
			return o.toString();
		}
	}

	/**
	 * Copies the five format indexes from the view settings under the keys that getColumn and
	 * getFormatString read. Those readers cast each entry to Integer.
	 */
	public static void setFormatOption(ViewSettings settings, Map formatMap) {
		formatMap.put("dateformat", settings.getIntSetting("dateformat"));
		formatMap.put("timeformat", settings.getIntSetting("timeformat"));
		formatMap.put("timestampformat",
				settings.getIntSetting("timestampformat"));
		formatMap.put("numberformat", settings.getIntSetting("numberformat"));
		formatMap.put("decimalnumberformat",
				settings.getIntSetting("decimalnumberformat"));
	}

	/**
	 * Maps the numeric operator codes from the filter form to SQL text, and unknown codes to "".
	 * The code is compared as a string, so "01" matches nothing here even though Integer.parseInt
	 * accepted it in the callers.
	 */
	private static String toOperator(String val) {
		if (val.equals(String.valueOf(1))) {
			return "=";
		} else if (val.equals(String.valueOf(2))) {
			return ">";
		} else if (val.equals(String.valueOf(3))) {
			return ">=";
		} else if (val.equals(String.valueOf(4))) {
			return "<";
		} else if (val.equals(String.valueOf(5))) {
			return "<=";
		} else if (val.equals(String.valueOf(6))) {
			return "<>";
		} else if (val.equals(String.valueOf(7))) {
			return "LIKE";
		} else if (val.equals(String.valueOf(8))) {
			return "NOT LIKE";
		} else if (val.equals(String.valueOf(9))) {
			return "IN";
		} else if (val.equals(String.valueOf(10))) {
			return "NOT IN";
		} else if (val.equals(String.valueOf(11))) {
			return "BETWEEN";
		} else if (val.equals(String.valueOf(12))) {
			return "NOT BETWEEN";
		} else if (val.equals(String.valueOf(13))) {
			return "IS NULL";
		} else if (val.equals(String.valueOf(14))) {
			return "IS NOT NULL";
		} else if (val.equals(String.valueOf(15))) {
			return "IGNORE";
		}
		return "";
	}

	/**
	 * Doubles each single quote so the value stays inside one SQL string literal, e.g. it's
	 * becomes it''s. Null stays null.
	 */
	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replace("'", "''");
	}

	/**
	 * Code 1 gives AND and 2 gives OR. Anything else gives "", which leaves the condition
	 * unjoined.
	 */
	private static String toJoinOperator(String val) {
		if (val.equals(String.valueOf(1))) {
			return "AND";
		} else if (val.equals(String.valueOf(2))) {
			return "OR";
		}
		return "";
	}

	/**
	 * BIT is included, so bit columns get the integer number format.
	 */
	public static boolean isIntegerNumber(int columnType) {
		if (Types.BIGINT == columnType || Types.BIT == columnType
				|| Types.TINYINT == columnType || Types.SMALLINT == columnType
				|| Types.INTEGER == columnType || Types.BIGINT == columnType) {
			return true;
		}
		return false;
	}

	/**
	 * NUMERIC is not in this list, so NUMERIC columns fall through to plain toString formatting.
	 */
	public static boolean isDecimalNumber(int columnType) {
		if (Types.DECIMAL == columnType || Types.REAL == columnType
				|| Types.DOUBLE == columnType || Types.FLOAT == columnType) {
			return true;
		}
		return false;
	}

	/**
	 * The words are found anywhere in the text, case-insensitively, not only at the start. Any
	 * statement containing "select", "show" or "exec" as a substring counts as a query, and
	 * executeScript then runs it with executeQuery.
	 */
	public static boolean isSelect(String sql2lowerCase) {
		if (isEmpty(sql2lowerCase)) {
			return false;
		}
		String lowercase = sql2lowerCase.toLowerCase();
		int idx = lowercase.indexOf("select");
		// SHOW and EXEC statements are treated as queries too.
		if (idx < 0) {
			idx = lowercase.indexOf("show");
		}
		if (idx < 0) {
			idx = lowercase.indexOf("exec");
		}
		if (idx >= 0) {
			return true;
		}
		return false;
	}

	/*
	 * Formats a sql statement into indented lines, one clause per line.
	 */
	public static String formatSQL(String source, boolean formatFlag) {

		// With formatFlag false the text is returned untouched. Otherwise newlines are folded into
		// spaces and the statement is re-flowed token by token, one clause per line.
		if (formatFlag == false) {
			return source;
		}

		String output = "";

		String line = "";

		String indent = "";

		int quote1 = 0;

		source = source.trim();

		String sql = source.replace('\n', ' ');

		// Double quotes become single quotes during the scan, so only one quote character has to
		// be tracked. quote1 records this, and at the end every single quote in the output is
		// turned into a double quote.
		if (sql.indexOf('"') > -1) {
			sql = sql.replace('"', '\'');

			quote1 = 1;

		}

		// State carried between tokens: casecol marks a CASE expression; betw marks a BETWEEN, so
		// its AND does not break the line; breakAfter marks that a clause keyword was just seen;
		// functionParen decides whether a "(" counts as a function call (level) or a subquery or
		// list (parenCnt, sub); subjoin marks an ON condition; create marks a CAST(... AS ...);
		// valu marks an INSERT value list.
		int casecol = 0, betw = 0, breakAfter = 0, functionParen = 1, sub = 0, subjoin = 0;

		boolean subsel = false;

		int create = 0;

		boolean valu = false;

		// asColumn is the column of the last "AS " on the line, used to align aliases. colCount is
		// the column of the first comparison operator, used to align later operators. offset is a
		// scan position within quoted words.
		int optimize = 0, level = 0, parenCnt = 0, asColumn = 0, colCount = 0, offset = 0;

		String operator = " ";

		String clauseIndent = "     ";

		// An 80-space string used as the source of alignment padding.
		String spaces = "                                                                                ";

		while (sql.length() > 0) {

			sql = sql.trim();

			// work out the current word

			String word, nextWords;

			// The current word runs to the first space; the rest goes back into sql for the next
			// round.
			if (sql.indexOf(" ") > 0) {

				word = sql.substring(0, sql.indexOf(" "));

				nextWords = sql.substring(sql.indexOf(" "));

				// keep a quoted literal containing spaces together
				if (word.substring(word.length() - 1).equals("'")) {
					offset = 0;
					// conv flips sign at each quote, so an odd quote count leaves it negative and
					// the literal continues into the following text. This only happens when the
					// word itself ends in a quote: for the input "' b' x" the word "'" has one
					// quote and is rejoined into "' b'".
					int conv = 1;

					while (word.indexOf("'", offset) >= 0) {
						offset = word.indexOf("'", offset) + 1;
						conv = -conv;

					}

					if (conv < 0) {

						word = word + nextWords.substring(0, nextWords.indexOf("'") + 1);

						nextWords = nextWords.substring(nextWords.indexOf("'") + 1);

					}

				}

			} else {
				word = sql;
				nextWords = "";

			}

			word = word.trim();

			sql = nextWords.trim();

			// Clause-level keywords start a new output line. AND is excluded inside BETWEEN, and
			// FOR is excluded after OPTIMIZE, so OPTIMIZE FOR stays on one line.
			if (word.equalsIgnoreCase("FROM") || word.equalsIgnoreCase("WHERE")
					|| word.equalsIgnoreCase("SET") || word.equalsIgnoreCase("GROUP")
					|| word.equalsIgnoreCase("ORDER")
					|| (word.equalsIgnoreCase("AND") && betw == 0)
					|| word.equalsIgnoreCase("OR") || word.equalsIgnoreCase("LEFT")
					|| word.equalsIgnoreCase("RIGHT") || word.equalsIgnoreCase("ON")
					|| word.equalsIgnoreCase("UNION") || word.equalsIgnoreCase("INNER")
					|| word.equalsIgnoreCase("HAVING")
					|| (word.equalsIgnoreCase("FOR") && optimize == 0)
					|| word.equalsIgnoreCase("OPTIMIZE") || word.equalsIgnoreCase("VALUES")) {

				// The recurring flush: the line plus a newline is appended to output, and the next
				// line starts at the current indent.
				if (line.length() > 0) {

					line = line + '\n';

					output = output + line;

					line = indent;

				}

				breakAfter = 1;
				valu = false;

				if (!(word.equalsIgnoreCase("ON") || word.equalsIgnoreCase("AND") || word.equalsIgnoreCase("OR"))) {
					subjoin = 0;

				}

				// clauseIndent is the keyword's width minus two, so a continued list line ", x"
				// puts x under the first item. After "SELECT a" the next item prints as "     ,
				// b", with b in the same column as a; FROM, WHERE and SET get 3, 4 and 2 spaces.
				if (casecol == 0 && word.equalsIgnoreCase("FROM")) {

					clauseIndent = "   ";

				}

				if (word.equalsIgnoreCase("WHERE")) {

					clauseIndent = "    ";

					colCount = 0;

				}

				if (word.equalsIgnoreCase("SET")) {

					clauseIndent = "  ";

					colCount = 0;

				}

				if (word.equalsIgnoreCase("ORDER")) {

					clauseIndent = "       ";

				}

				if (word.equalsIgnoreCase("GROUP")) {

					clauseIndent = "       ";

				}

				// AND and OR are padded to five characters, so conditions line up under the first
				// WHERE condition. Inside an ON condition (subjoin) AND keeps its short form and
				// OR becomes " OR".
				if (word.equalsIgnoreCase("AND") && subjoin == 0) {

					word = "  AND";
				}

				if (word.equalsIgnoreCase("OR")) {
					if (subjoin != 0) {
						word = " OR";
					} else {
						word = "   OR";
					}

					if (sub != 0) {

						word = word + " ";
					}

				}

				// "ON  " is padded to four characters, and subjoin makes the following AND and OR
				// use the shorter forms.
				if (word.equalsIgnoreCase("ON")) {

					word = "ON  ";
					subjoin = 1;

				}

				// VALUES drops the indent left on the fresh line and sets a six-space indent for
				// the rows that follow.
				if (word.equalsIgnoreCase("VALUES")) {

					line = "";
					indent = "      ";
				}

				if (word.equalsIgnoreCase("OPTIMIZE")) {

					optimize = 1;
				}

			}

			if (word.equalsIgnoreCase("FOR")) {

				optimize = 0;
			}

			// Statement starters begin a new line and reset the clause indent. WITH sets subsel,
			// so a later AS also breaks the line, and INSERT sets valu for the value-list handling
			// below.
			if (word.equalsIgnoreCase("SELECT") || word.equalsIgnoreCase("WITH") || word.equalsIgnoreCase("UPDATE") || word.equalsIgnoreCase("INSERT") || word.equalsIgnoreCase("DELETE")) {

				subsel = word.equalsIgnoreCase("WITH");
				valu = word.equalsIgnoreCase("INSERT");

				// A line ending in "(" means this parenthesis opens a subquery. It moves to its
				// own line as "   (", the indent grows by four, and the count taken for that
				// parenthesis is undone. Its closing ")" then drops level below zero, which is
				// what shrinks the indent again.
				if (line.length() > 0 && line.substring(line.length() - 1, line.length()).equals("(")) {

					line = line.substring(0, line.length() - 1);

					if (line.length() > 0) {

						line = line + '\n';

						output = output + line;

						line = indent;

					}

					line = line + "   (";

					indent = indent + "    ";

					if (sub != 0) {
						parenCnt--;

					} else {
						level--;

					}

					operator = " ";

				} else if (line.length() > 0) {

					line = line + '\n';

					output = output + line;

					line = indent;

				}

				clauseIndent = "     ";

				asColumn = 0;

				breakAfter = 1;
			}

			// Inside an INSERT, a "(" at the end of the line moves to its own line with seven
			// leading spaces, and the indent grows by six for the value tuple.
			if (valu) {

				if (line.length() > 0 && line.substring(line.length() - 1, line.length()).equals("(")) {

					line = line.substring(0, line.length() - 1);

					if (line.length() > 0) {

						line = line + '\n';

						output = output + line;

						line = indent;

					}

					line = line + "       (";

					indent = indent + "      ";

					operator = " ";

				}

				clauseIndent = "";

				asColumn = 0;

				breakAfter = 1;
			}

			// work out the next word

			if (word.indexOf("<=") == 0 || word.indexOf("<>") == 0 || word.indexOf(">=") == 0 || word.indexOf("^=") == 0) {

				// Operators attached to neighboring text are split off, with two-character
				// operators checked before one-character ones. "<=5" leaves "<=" as the word and
				// puts "5" back into the input; "a>=b" keeps "a" and puts ">=b" back.
				sql = word.substring(2) + " " + sql.trim();

				word = word.substring(0, 2);

			} else if (word.indexOf("=") == 0 || word.indexOf("<") == 0 || word.indexOf(">") == 0) {

				sql = word.substring(1) + " " + sql.trim();

				word = word.substring(0, 1);

			} else if (word.indexOf("<=") > 0) {

				sql = word.substring(word.indexOf("<=")) + " " + sql.trim();

				word = word.substring(0, word.indexOf("<="));

			} else if (word.indexOf(">=") > 0) {

				sql = word.substring(word.indexOf(">=")) + " " + sql.trim();

				word = word.substring(0, word.indexOf(">="));

			} else if (word.indexOf("<>") > 0) {

				sql = word.substring(word.indexOf("<>")) + " " + sql.trim();

				word = word.substring(0, word.indexOf("<>"));

			} else if (word.indexOf("^=") > 0) {

				sql = word.substring(word.indexOf("^=")) + " " + sql.trim();

				word = word.substring(0, word.indexOf("^="));

			} else if (word.indexOf("=") > 0) {

				sql = word.substring(word.indexOf("=")) + " " + sql.trim();

				word = word.substring(0, word.indexOf("="));

			} else if (word.indexOf(">") > 0) {

				sql = word.substring(word.indexOf(">")) + " " + sql.trim();

				word = word.substring(0, word.indexOf(">"));

			} else if (word.indexOf("<") > 0) {

				sql = word.substring(word.indexOf("<")) + " " + sql.trim();

				word = word.substring(0, word.indexOf("<"));

			}

			// A comma inside the word is pushed back into the input so it becomes its own token.
			// When the word contains a quote, commas between a pair of quotes are skipped:
			// "'a,b',c" keeps "'a,b'" and puts ",c" back.
			if (word.indexOf(",") > 0) {
				if (word.indexOf("'") < 0) {
					sql = word.substring(word.indexOf(",")) + " " + sql.trim();

					word = word.substring(0, word.indexOf(","));

				} else {
					offset = 0;
				}

				while (word.indexOf(",", offset) >= 0) {

					if (word.indexOf("'", offset) < word.indexOf(",", offset) && word.indexOf("'", word.indexOf("'", offset) + 1) > word.indexOf(",", offset)) {

						// skip a comma inside a quoted literal
						offset = word.indexOf("'", word.indexOf("'", offset) + 1) + 1;

					} else {

						sql = word.substring(word.indexOf(",", offset)) + " " + sql.trim();

						word = word.substring(0, word.indexOf(",", offset));

						offset = word.length();

					}

				}

			} else if (word.indexOf(",") == 0) {

				// A leading comma is split off as a one-character token and forces breakAfter, so
				// the next word is handled fresh.
				sql = word.substring(1) + " " + sql.trim();

				word = word.substring(0, 1);

				breakAfter = 1;

			}

			// Parentheses are split off the same way. For a leading "(" in function position, the
			// trailing space on the line is removed so a call prints as "COUNT(".
			if (word.indexOf("(") > 0) {

				sql = word.substring(word.indexOf("(")) + " " + sql.trim();

				word = word.substring(0, word.indexOf("("));

			} else if (word.indexOf("(") == 0) {

				sql = word.substring(1) + " " + sql.trim();

				word = word.substring(0, 1);

				if (functionParen != 0 && line.substring(line.length() - 1).equals(" ")) {
					line = line.substring(0, line.length() - 1);

				}

			}

			if (word.indexOf(")") > 0) {

				sql = word.substring(word.indexOf(")")) + " " + sql.trim();

				word = word.substring(0, word.indexOf(")"));

			} else if (word.indexOf(")") == 0) {

				sql = word.substring(1) + " " + sql.trim();

				word = word.substring(0, 1);

			}

			// now work out how to handle the current word

			if (word.indexOf("(") > -1) {

				// A function-call parenthesis raises level and clears operator, so words inside
				// are joined without spaces ("COUNT(a,b)"). Otherwise it counts as a subquery or
				// list parenthesis.
				if (functionParen != 0) {

					level++;

					operator = "";

					sub = 0;

				} else {

					parenCnt++;

					sub = 1;

				}

			}

			// A ")" lowers level, and back at the top level the space after each word is restored.
			if (word.indexOf(")") > -1) {

				level--;

				if (level == 0) {

					operator = " ";

				}

			}

			// A level below zero means this ")" closes a subquery parenthesis. Once parenCnt also
			// drops below zero, the line is flushed and four spaces come off the indent.
			if (level < 0) {

				level = 0;

				parenCnt--;

				if (parenCnt < 0) {

					if (line.length() > 0) {

						line = line + '\n';

						output = output + line;

						line = indent;

					}
					indent = indent.substring(0, indent.length() - 4);

				}

			}

			// Only top-level commas start a new line; commas inside function calls stay inline.
			if (word.indexOf(",") == 0 && level == 0) {

				if (line.length() > 0) {

					line = line + '\n';

					output = output + line;

					line = indent;

				}
				line = line + clauseIndent;

			}

			if (word.equalsIgnoreCase("CASE")) {

				casecol = 1;
			}

			// Inside CASE, each WHEN, THEN and ELSE starts an indented line, and END closes the
			// block on a line of its own.
			if (casecol != 0) {

				if (word.equalsIgnoreCase("WHEN") || word.equalsIgnoreCase("THEN") || word.equalsIgnoreCase("ELSE")) {

					if (line.length() > 0) {

						line = line + '\n';

						output = output + line;

						line = indent;

					}
					line = line + clauseIndent + "     ";

				}

				if (word.equalsIgnoreCase("  AND") || word.equalsIgnoreCase("   OR")) {

					line = line + clauseIndent + "    ";

				}

				if (word.equalsIgnoreCase("END")) {

					if (line.length() > 0) {

						line = line + '\n';

						output = output + line;

						line = indent;

					}
					line = line + clauseIndent + "  ";

					casecol = 0;

				}

			}

			// Inside CAST(... AS type) no space is added after words because operator is empty
			// there. This block adds one per word, and "AS " ends the mode.
			if (create != 0) {

				if (!(word.equals("(") || word.indexOf("'") >= 0)) {
					word = word + " ";
				}

				if (word.equalsIgnoreCase("AS ")) {
					create = 0;

				}

			}

			if (word.equalsIgnoreCase("CAST")) {
				create = 1;

			}

			if (word.equalsIgnoreCase("BETWEEN")) {
				betw = 1;

			}

			if (word.equalsIgnoreCase("AND")) {
				betw = 0;

			}

			// An alias is aligned with the previous "AS " column when it lies at most 10 columns
			// ahead; otherwise five spaces precede AS. In a WITH statement AS also ends the line.
			if (word.equalsIgnoreCase("AS")) {

				if (subsel) {

					if (line.length() > 0) {

						line = line + '\n';

						output = output + line;

						line = indent;

					}
					breakAfter = 1;

				}

				// Keeping the gap at 10 or less keeps the padding within the spaces string.
				if (line.length() <= asColumn && asColumn - line.length() <= 10) {
					word = spaces.substring(0, asColumn - line.length()) + word;

				} else {
					word = "     " + word;
				}

			}

			// Comparison operators and NOT, IN and BETWEEN are padded out to colCount, so they
			// line up with the operator on earlier lines of the same clause.
			if (word.equals("=") || word.equals("<") || word.equals(">") || word.equals("<=") || word.equals(">=") || word.equals("<>") || word.equals("^=") || word.equalsIgnoreCase("NOT") || word.equalsIgnoreCase("IN") || word.equalsIgnoreCase("BETWEEN")) {

				if (word.equalsIgnoreCase("IN")) {
					word = "IN ";
				}

				if (line.length() < colCount) {

					word = spaces.substring(0, colCount - line.length()) + word;

				}

			}

			// No space is left before a closing parenthesis.
			if (word.equals(")") && line.substring(line.length() - 1, line.length()).equals(" ")) {
				line = line.substring(0, line.length() - 1);

			}

			if (word.equals("(")) {

				line = line + word;

			} else {

				line = line + word + operator;

			}

			// The AS and operator columns are measured on the line built so far and used to align
			// later tokens.
			if (line.indexOf("AS ") > -1) {
				asColumn = line.indexOf("AS ");

			}

			if (line.indexOf("<") > -1) {

				colCount = line.indexOf("<");

			} else if (line.indexOf(">") > -1) {

				colCount = line.indexOf(">");

			} else if (line.indexOf("^") > -1) {

				colCount = line.indexOf("^");

			} else if (line.indexOf("=") > -1) {

				colCount = line.indexOf("=");

			} else if (line.indexOf("NOT") > -1) {

				colCount = line.indexOf("NOT");

			} else if (line.indexOf("IN") > -1) {

				colCount = line.indexOf("IN");

			} else if (line.indexOf("BETWEEN") > -1) {

				colCount = line.indexOf("BETWEEN");

			}

			// Unless a break was requested, functionParen is set, so a following "(" reads as a
			// function call. After a clause keyword, or after a subquery "(", it is cleared, so
			// the next "(" counts as a subquery or list parenthesis.
			if (breakAfter == 0 && (!word.equals("(") || functionParen != 0)) {

				functionParen = 1;

				continue;

			}

			breakAfter = 0;

			functionParen = 0;

		} // while

		if (line.length() > 0) {

			line = line + '\n';

			output = output + line;

		}

		// Reverses the quote swap made before the scan.
		if (quote1 != 0) {

			output = output.replace('\'', '"');

		}

		return output;

	}

	/**
	 * Maps the DatabaseMetaData nullability constants to Y, ? or N.
	 */
	public static String typeNullable(short nullable) {

		if (nullable == DatabaseMetaData.typeNullable) {

			return "Y";

		} else if (nullable == DatabaseMetaData.typeNullableUnknown) {

			return "?";

		} else {

			return "N";

		}

	}

	/**
	 * The array must have at least one element, or value[0] throws.
	 */
	public static int getMax(int[] value) {

		int max = value[0];

		for (int i = 1; i < value.length; i++) {

			if (value[i] > max) {

				max = value[i];

			}

		}

		return max;

	}

	/**
	 * The trailing slash lets callers append a file name directly, as viewLargeData does.
	 */
	public static String getTmpDir() {
		return OakConfig.getTmpDir() + "/webapp/";
	}

	/**
	 * Renders DDL-like text as HTML: the column list from ConnectionRegistry.getColumns, the
	 * primary key, one CREATE INDEX per index and one ALTER TABLE ... FOREIGN KEY per foreign key.
	 * Keywords go in blue font tags, and ideographic spaces (U+3000) separate the parts. Any
	 * exception replaces all the text with "Not Available".
	 */
	@SuppressWarnings("unchecked")
	public static String getTableDDLAsHTML(Connection con, String tableName,
			UserInformation ui) {

		String text = "";

		try {

			ResultSet rs = ConnectionRegistry.getColumns(con, tableName, ui);
			String showTableName = null;
			// The schema prefix is dropped from the shown name, e.g. "sales.orders" shows as
			// "orders". Only the text after the first dot is kept.
			if (tableName.indexOf(".") != -1) {
				showTableName = tableName.substring(tableName.indexOf(".") + 1);
			} else {
				showTableName = tableName;
			}
			text = "<font color=\"blue\">CREATE TABLE</font>" + " "
					+ showTableName + "\n(\n";

			List tableColumns = new ArrayList();

			String[] column;

			while (rs.next()) {

				column = new String[4];

				column[0] = rs.getString("COLUMN_NAME");
				column[1] = rs.getString("TYPE_NAME") + "("
						+ rs.getString("COLUMN_SIZE") + ")";
				// A NULLABLE value of 1 matches DatabaseMetaData.columnNullable. Every other
				// value, including unknown, prints NOT NULL.
				column[2] = rs.getInt("NULLABLE") == 1 ? "true" : "false";
				column[3] = rs.getString("COLUMN_DEF");
				tableColumns.add(column);
			}

			rs.close();

			rs = ConnectionRegistry.getPrimaryKeys(con, tableName, ui);

			Map primaryKeys = new HashMap();

			while (rs.next()) {
				// Keys are stored by their KEY_SEQ text, so the key columns can be written in key
				// order 1..n below.
				primaryKeys.put(rs.getString("KEY_SEQ"),
						rs.getString("COLUMN_NAME"));
			}

			rs.close();

			for (int j = 0; j < tableColumns.size(); j++) {
				column = (String[]) tableColumns.get(j);

				text = text + "\u3000\u3000" + column[0] + "\u3000\u3000" + column[1] + "\u3000";

				text = text
						+ (column[3] != null ? "<font color=\"blue\">DEFAULT</font>\u3000"
								+ column[3] + "\u3000"
								: "");
				text = text
						+ (Boolean.parseBoolean(column[2]) ? ""
								: "<font color=\"blue\">NOT NULL</font>");

				text = text + ",\n";

			}
			if (primaryKeys.size() > 0) {

				text = text + "\u3000\u3000<font color=\"blue\">PRIMARY KEY</font>(";

				// Looks up "1" through "n" for n stored keys, giving key-sequence order no matter
				// what order the rows came back in.
				for (int k = 0; k < primaryKeys.size(); k++) {

					if (primaryKeys.containsKey(String.valueOf(k + 1))) {
						text = text
								+ (String) primaryKeys
										.get(String.valueOf(k + 1)) + ",";

					}

				}

				// Removes the trailing comma of the key list. Without a key, the ",\n" after the
				// last column is removed instead.
				text = text.substring(0, text.length() - 1) + ")\n";

			} else {
				text = text.substring(0, text.length() - 2) + "\n";
			}

			text += ");\n\n";

			rs = ConnectionRegistry.getIndexes(con, tableName, ui);

			String indexName = null;
			boolean unique;

			// Index rows are expected grouped by INDEX_NAME: a repeated name appends a column, and
			// a new name starts a new statement. NON_UNIQUE arrives either as text or as a number,
			// and "0" or 0 means unique.
			while (rs.next()) {
				if (rs.getString("INDEX_NAME") != null) {
					if (rs.getObject("NON_UNIQUE").getClass()
							.equals(String.class)) {
						unique = rs.getString("NON_UNIQUE").equals("0");
					} else if (rs.getObject("NON_UNIQUE") instanceof Number) {
						unique = ((Number) rs.getObject("NON_UNIQUE"))
								.intValue() == 0;
					} else {
						unique = false;
					}

					// On a name change, the previous statement's trailing comma is replaced with
					// ");".
					if (rs.getString("INDEX_NAME").equals(indexName)) {
						text += rs.getString("COLUMN_NAME") + ",";
					} else {
						if (indexName != null) {
							text = text.substring(0, text.length() - 1) + ");\n"
									+ "\n";
						}
						indexName = rs.getString("INDEX_NAME").toString();
						text = (text + "<font color=\"blue\">CREATE</font>" + " ");
						if (unique) {
							text = text + "<font color=\"blue\">UNIQUE</font>"
									+ " ";
						}
						text = text + "<font color=\"blue\">INDEX</font>" + " " +
									rs.getString("INDEX_NAME") + " " + "<font color=\"blue\">ON</font>" + " "
									+ showTableName + " " + "(";

						text = text + rs.getString("COLUMN_NAME") + ",";
					}
				}
			}
			if (indexName != null) {
				text = text.substring(0, text.length() - 1) + ");\n" + "\n";
			}

			rs.close();

			DatabaseMetaData meta = con.getMetaData();
			// Foreign keys are read as cross-reference rows whose foreign table is tableName. Rows
			// sharing an FK_NAME are grouped like index rows, collecting the local and referenced
			// columns side by side.
			rs = meta.getCrossReference(null, null, "", null, null, tableName);

			indexName = null;
			String pkColumnNames = "";
			String pkTableName = null;

			while (rs.next()) {
				if (rs.getString("FK_NAME") != null) {
					if (rs.getString("FK_NAME").equals(indexName)) {
						text += rs.getString("FKCOLUMN_NAME") + ",";
						pkColumnNames += rs.getString("PKCOLUMN_NAME") + ",";

					} else {
						if (indexName != null) {
							text = text.substring(0, text.length() - 1) + ")\n";
							text += "  <font color=\"blue\">REFERENCES</font>" + " " + pkTableName + "\n  ("
									+ pkColumnNames.substring(0,
											pkColumnNames.length() - 1)
									+ ")\n" + ");\n\n";

						}

						indexName = rs.getString("FK_NAME").toString();
						text = text + "<font color=\"blue\">ALTER TABLE</font>" + " " + showTableName + " " +
								"<font color=\"blue\">ADD CONSTRAINT</font>" +  " " + indexName + " "
								+ "<font color=\"blue\">FOREIGN KEY</font>" + " " + "\n  (";
								text += rs.getString("FKCOLUMN_NAME") + ",";
						pkColumnNames = rs.getString("PKCOLUMN_NAME") + ",";
						pkTableName = rs.getString("PKTABLE_NAME");

					}
				}
			}
			rs.close();
			// Closes the last foreign key, whose REFERENCES clause is written only after the loop
			// ends.
			if (indexName != null) {
				text = text.substring(0, text.length() - 1) + ")\n";
				text += "  <font color=\"blue\">REFERENCES</font>" + " " + pkTableName + "\n  ("
						+ pkColumnNames.substring(0, pkColumnNames.length() - 1)
						+ ")\n" + ");\n\n";

			}

		} catch (Exception e) {
			e.printStackTrace();
			text = "Not Available";
		}

		return text;
	}

	/**
	 * Only the text after the last prompt from getScriptPad runs. If it splits on ';' into several
	 * pieces, each non-blank piece, stripped of -- comments, is batched and a line is reported per
	 * update count. Otherwise the single statement is echoed and either its rows are listed with
	 * U+3000 separators or it is executed plainly. Errors are appended to the output instead of
	 * thrown.
	 */
	public static StringBuffer executeScript(String prePadString, String text,
			String userName, Connection conn) {
		StringBuffer sbResult = new StringBuffer();
		Statement st = null;
		try {
			String sqlPadString = getScriptPad(userName);
			int mPad = text.lastIndexOf(sqlPadString);
			int sqlStartFrom = mPad + sqlPadString.length();
			String commandSQL = text.substring(sqlStartFrom);

			st = conn.createStatement();
			String[] newCommandSQL = commandSQL.split(";");
			// String.split drops trailing empty strings, so "select 1;" gives one piece and takes
			// the single-statement path.
			if (newCommandSQL != null && newCommandSQL.length > 1) {
				String sql = null;
				sbResult.append("\n");
				for (int i = 0; i < newCommandSQL.length; i++) {
					sql = deleteSQLNote(newCommandSQL[i]);
					if (!isEmpty(sql)) {
						st.addBatch(sql);
					}
				}
				// A count of 0 produces no line; positive counts, SUCCESS_NO_INFO and
				// EXECUTE_FAILED each get a message.
				int[] returncounts = st.executeBatch();
				for (int i = 0; i < returncounts.length; i++) {
					if (returncounts[i] > 0) {
						sbResult.append(returncounts[i] + " Row updated."
								+ "\n");
					} else if (returncounts[i] == Statement.SUCCESS_NO_INFO) {
						sbResult.append("Script execute successfully." + "\n");
					} else if (returncounts[i] == Statement.EXECUTE_FAILED) {
						sbResult.append("Script execute fail. "
								+ getSummary(deleteSQLNote(newCommandSQL[i]), 20)
								+ "\n");
					}
				}
			} else {
				// With no ';' at all, split still returns the whole text as piece 0.
				String sql = deleteSQLNote(newCommandSQL[0]);
				sbResult.append(sql + "\n");
				if (isSelect(sql)) {
					ResultSet rs = st.executeQuery(sql);
					ResultSetMetaData md = rs.getMetaData();
					for (int i = 0; i < md.getColumnCount(); i++) {
						sbResult.append(md.getColumnName(i + 1) + "\u3000");
					}
					sbResult.append("\n");
					while (rs.next()) {
						for (int i = 0; i < md.getColumnCount(); i++) {
							sbResult.append(rs.getString(i + 1) + "\u3000");
						}
						sbResult.append("\n");
					}
					rs.close();
				} else {
					st.execute(sql);
					sbResult.append("Statement execute finished. " + "\n");
				}
			}
		} catch (Exception e) {
			sbResult.append(e.getLocalizedMessage() + "\n");
		} finally {
			try {
				if (st != null) {
					st.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return sbResult;
	}

	/**
	 * Each "--" comment is removed up to, but not including, its newline, and the search restarts
	 * from the beginning after each removal. A comment on the last line runs to the end of the
	 * text.
	 */
	public static String deleteSQLNote(String sql) {
		StringBuffer buff = new StringBuffer(sql);
		int i = 0;
		while ((i = buff.indexOf("--")) != -1) {
			// the comment runs to the end of its line
			int pos = buff.indexOf("\n", i);
			if (pos == -1) {
				pos = buff.length();
			}
			buff.delete(i, pos);
		}
		return buff.toString();
	}

	/**
	 * The console prompt, e.g. "[scott]# "; executeScript finds its last occurrence to locate the
	 * newest command.
	 */
	public static String getScriptPad(String userName) {
		return "[" + userName + "]" + "# ";
	}

	/**
	 * A statement ends at a line ending in ';'. Lines without one are joined with a leading space,
	 * so a statement may span lines, but a ';' in mid-line does not split it. Returns null on
	 * success and the error message on failure.
	 */
	public static String executeSqlScript(String script, Connection conn) {
		String message = null;
		Statement st = null;
		if (isEmpty(script)) {
			return "Please input sql script to execute.";
		} else {
			boolean oldAutoCommit = true;
			try {
				BufferedReader br = new BufferedReader(new StringReader(script));
				StringBuffer text = new StringBuffer();
				String line = null;
				// Everything runs in one transaction with autocommit off. A failure anywhere rolls
				// back all the batches run so far, and the caller's autocommit setting is restored
				// in finally.
				oldAutoCommit = conn.getAutoCommit();
				conn.setAutoCommit(false);
				st = conn.createStatement();
				int count = 0;
				while ((line = br.readLine()) != null) {
					// The ';' is removed before batching. After 1001 statements have been added
					// the batch runs, bounding its size.
					if (line.endsWith(";")) {
						text.append(line.substring(0, line.length() - 1));
						st.addBatch(text.toString());
						text.delete(0, text.length());
						if (++count <= 1000) {
							continue;
						}
						count = 0;
						st.executeBatch();
					} else {
						text.append(" ");
						text.append(line);
					}
				}
				// A final statement without a ';' still runs.
				if (text.length() > 0) {
					st.addBatch(text.toString());
				}
				st.executeBatch();
				conn.commit();
				br.close();
			} catch (Exception e) {
				try {
					conn.rollback();
				} catch (Exception ignored) {
				}
				message = e.getLocalizedMessage();
				e.printStackTrace();
			} finally {
				try {
					conn.setAutoCommit(oldAutoCommit);
					if (st != null)
						st.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return message;
	}

	/**
	 * Splits statements as the String version does, but keeps the connection's current autocommit
	 * and does not roll back. Failures are only printed. The file is read with the platform
	 * default charset.
	 */
	public static void executeSqlScript(File sqlScript, Connection conn) {
		Statement st = null;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(sqlScript)));
			StringBuffer text = new StringBuffer();
			String line = null;

			st = conn.createStatement();
			int count = 0;
			while ((line = br.readLine()) != null) {
				if (line.endsWith(";")) {
					text.append(line.substring(0, line.length() - 1));
					st.addBatch(text.toString());
					text.delete(0, text.length());
					if (++count <= 1000) {
						continue;
					}
					count = 0;
					st.executeBatch();
				} else {
					text.append(" ");
					text.append(line);
				}
			}
			if (text.length() > 0) {
				st.addBatch(text.toString());
			}
			st.executeBatch();
			br.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (st != null)
					st.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Pads with ideographic spaces (U+3000) up to length; longer strings are returned unchanged.
	 */
	public static String rpad(String original, int length) {
		StringBuffer rpadString = new StringBuffer(original);
		for (int i = original.length(); i < length; i++) {
			rpadString.append("\u3000");
		}
		return rpadString.toString();

	}

	/**
	 * Only newlines are converted, to <br/>; every other character is copied as is.
	 */
	public static String sql2HTML(String sql) {
		StringBuffer html = new StringBuffer();
		html.append("<div>");
		for (int i = 0; i < sql.length(); i++) {
			char ch = sql.charAt(i);
			if (ch == '\n') {
				html.append("<br/>");
			} else {
				html.append(ch);
			}
		}
		html.append("</div>");
		return html.toString();
	}

	public static void createLicenceFile() {
		Properties prop = new Properties();
		prop.setProperty("rview.licence.id", String.valueOf(System
				.currentTimeMillis()));

	}

	/**
	 * Any Throwable counts as absent, including linkage errors. Class.forName also initializes the
	 * class when it is found.
	 */
	public static boolean checkClassExist(String className) {
		try {
			Class.forName(className);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Checks for the class file entry, e.g. a.b.C is looked up as a/b/C.class. An unreadable jar
	 * counts as absent.
	 */
	public static boolean checkClassExist(String jarPath, String className) {
		try {
			JarFile jar = new JarFile(jarPath);
			JarEntry entry = jar
					.getJarEntry(className.replace('.', '/') + ".class");
			if (entry != null) {
				return true;
			}
			return false;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Spaces become &nbsp; and newlines become <br/>; other markup characters are not escaped.
	 */
	public static String txtToHTML(String text) {
		text = replaceEmptyEntry(text);
		String html = text.replaceAll("\n", "<br/>");
		return html;
	}

	/**
	 * "&" is replaced first, so the entities added afterwards are not escaped a second time. The
	 * result is also trimmed.
	 */
	public static String replaceEntry(String s) {
		if (isEmpty(s)) {
			return s;
		}
		String instead = s;
		if (s.contains("&")) {
			instead = instead.replaceAll("&", "&amp;");

		}
		if (instead.contains("<")) {
			instead = instead.replaceAll("<", "&lt;");
		}
		if (instead.contains(">")) {
			instead = instead.replaceAll(">", "&gt;");
		}
		if (instead.contains("\"")) {
			instead = instead.replaceAll("\"", "&quot;");
		}
		if (instead.contains("'")) {
			instead = instead.replaceAll("'", "&#39;");
		}
		instead = instead.trim();
		return instead;
	}

	/**
	 * Only "(" is escaped.
	 */
	public static String replaceRegexp(String s) {
		if (isEmpty(s)) {
			return s;
		}
		String instead = s;
		if (s.contains("(")) {
			instead = instead.replace("(", "\\(");
		}

		return instead;
	}

	public static String replaceEmptyEntry(String text) {
		if (isEmpty(text)) {
			return text;
		}
		String s = text;
		if (text.contains(" ")) {
			s = s.replaceAll(" ", "&nbsp;");
		}
		return s;
	}

	/**
	 * Writes with the platform default charset. Any failure is silently ignored.
	 */
	public static void flush2File(String fileName, String context) {
		PrintWriter out = null;
		try {
			out = new PrintWriter(fileName);
			out.print(context);
			out.flush();
			out.close();
		} catch (Throwable e) {
			return;
		}
	}
	
	/**
	 * Built once on first use and then shared.
	 */
	private static StringBuilder opSelectCache = null;	

	/**
	 * The same StringBuilder instance is returned on every call, so a caller that appends to it
	 * changes every later result. Option values are the operator text itself, not the numeric
	 * codes that toOperator reads.
	 */
	public static StringBuilder getOPSelect(){
		if (opSelectCache == null) {
			opSelectCache = new StringBuilder();
			opSelectCache
					.append("<select class='config-picklist'>");
			opSelectCache.append("<option value='=" + "'>");
			opSelectCache.append("=" + "</option>");
			opSelectCache.append("<option value='>" + "'>");
			opSelectCache.append(">" + "</option>");
			opSelectCache.append("<option value='>=" + "'>");
			opSelectCache.append(">=" + "</option>");
			opSelectCache.append("<option value='<" + "'>");
			opSelectCache.append("<" + "</option>");
			opSelectCache.append("<option value='<=" + "'>");
			opSelectCache.append("<=" + "</option>");
			opSelectCache.append("<option value='<>" + "'>");
			opSelectCache.append("<>" + "</option>");
			opSelectCache.append("<option value='LIKE" + "'>");
			opSelectCache.append("LIKE" + "</option>");
			opSelectCache.append("<option value='NOT LIKE" + "'>");
			opSelectCache.append("NOT LIKE" + "</option>");
			opSelectCache.append("<option value='IN" + "'>");
			opSelectCache.append("IN" + "</option>");
			opSelectCache.append("<option value='NOT IN" + "'>");
			opSelectCache.append("NOT IN" + "</option>");
			opSelectCache.append("<option value='BETWEEN" + "'>");
			opSelectCache.append("BETWEEN" + "</option>");
			opSelectCache.append("<option value='NOT BETWEEN" + "'>");
			opSelectCache.append("NOT BETWEEN" + "</option>");
			opSelectCache.append("<option value='IS NULL" + "'>");
			opSelectCache.append("IS NULL" + "</option>");
			opSelectCache.append("<option value='IS NOT NULL" + "'>");
			opSelectCache.append("IS NOT NULL" + "</option>");
			opSelectCache.append("</select>");
		}
		return opSelectCache;
	}
	
	/**
	 * Reads the result set to its end, making one option per row from the given column. The text
	 * is inserted as is.
	 */
	public static StringBuffer getSelectByResultSet(ResultSet rs,
			int columnIndex, String selectName) throws SQLException {
		StringBuffer result = new StringBuffer();
		result.append("<select id=\"" + selectName
				+ "\" class=\"config-picklist\" name=\"" + selectName + "\">");
		while (rs.next()) {
			String element = rs.getString(columnIndex);
			result.append("<option value=\"" + element + "\">" + element
					+ "</option>");
		}
		result.append("</select>");
		return result;
	}

	/**
	 * <pre>
	 * decodeURIComponent(encodedURI)
	 *
	 * Decodes a Uniform Resource Identifier (URI) component previously created by encodeURIComponent() 
	 * or by a similar routine.
	 *
	 * Syntax
	 *
	 * decodedURI = decodeURIComponent(encodedURIComponent)
	 *
	 * Parameters
	 *
	 * encodedURIComponent
	 * Required. A value representing an encoded URI component.
	 * 
	 * decodedURI
	 * Required. An unencoded copy of the original string.
	 * </pre>
	 */
	public static String decodeURIComponent(String s) {
		// Turns %XX escapes and '+' into byte values, then reassembles UTF-8 by hand. A lead byte
		// sets how many continuation bytes to expect (shift) and keeps its payload bits in acc.
		// For "%C3%A9", C3 gives acc=0x03 and shift=1; A9 then gives acc=(3<<6)|0x29=0xE9 ("é"). A
		// '%' without two following characters makes charAt throw.
		StringBuilder sb = new StringBuilder();
		int acc = 0;
		int shift = -1;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			int ch;
			switch (c) {
			case '%':
				i++;
				char high = s.charAt(i);
				// A hex digit is converted case-insensitively and masked to four bits; two of them
				// form the byte.
				int value = (Character.isDigit(high) ? high - '0'
						: 10 + Character.toLowerCase(high) - 'a') & 0x0f;
				i++;
				char low = s.charAt(i);
				ch = (value << 4)
						| ((Character.isDigit(low) ? low - '0'
								: 10 + Character.toLowerCase(low) - 'a') & 0x0f);
				break;
			case '+':
				ch = ' ';
				break;
			default:
				ch = c;
				break;
			}

			// in utf8 byte format, all non high-bit set byte is just the ascii
			// value
			if ((ch & 0xc0) == 0x80) {
				// A continuation byte shifts six more bits into acc, and the character is emitted
				// once the expected count runs out.
				acc = (acc << 6) | (ch & 0x3f);
				shift--;
				if (shift == 0) {
					sb.append((char) acc);
				}
			} else if ((ch & 0x80) == 0) {
				sb.append((char) ch);
			} else if ((ch & 0xe0) == 0xc0) {
				acc = (ch & 0x1f);
				shift = 1;
			} else if ((ch & 0xf0) == 0xe0) {
				acc = (ch & 0x0f);
				shift = 2;
			} else if ((ch & 0xf8) == 0xf0) {
				acc = (ch & 0x07);
				shift = 3;
			} else if ((ch & 0xfc) == 0xf8) {
				acc = (ch & 0x03);
				shift = 4;
			} else {
				// invalid
				acc = (ch & 0x01);
				shift = 5;
			}
		}
		return sb.toString();
	}

	/**
	 * Returns an empty string for null.
	 */
	public final static String nullAsEmpty(String s) {
		if (s == null) {
			return "";
		}
		return s;
	}

	/**
	 * Each ${name} is replaced by its map value, or by "" when the key is absent. A '$' not
	 * followed by '{' is dropped from the output. An unclosed tag throws IOException.
	 */
	public static final String parseVarTag(String line, Map vars)
			throws IOException {
		StringBuilder builder = new StringBuilder();
		final int length = line.length();
		for (int i = 0; i < length; i++) {
			char ch = line.charAt(i);
			switch (ch) {
			case '$':
				if (line.charAt(i + 1) == '{') {
					i += 2;
					int end = line.indexOf('}', i);
					if (end < 0) {
						throw new IOException("content tag not matched!");
					}
					String varName = line.substring(i, end).trim();
					i = end;
					builder.append(vars.containsKey(varName) ? (String) vars
							.get(varName) : "");
				}
				break;

			default:
				builder.append(ch);
				break;
			}
		}
		return builder.toString();
	}

	/**
	 * Splits on ';' and builds the options from the pieces.
	 */
	public static final String parseToOptions(String value) {
		final String[] values = value.split(";");
		return parseToOptions(values);
	}

	/**
	 * Builds option tags; nothing is built for fewer than two values.
	 */
	public static final String parseToOptions(String[] values) {
		// Values go into both the attribute and the text without escaping.
		StringBuilder html = new StringBuilder();
		if (values != null && values.length > 1) {
			for (int i = 0; i < values.length; i++) {
				html.append("<option value='");
				html.append(values[i]);
				html.append("'>");
				html.append(values[i]);
				html.append("</option>");
			}
		}
		return html.toString();
	}

	/**
	 * "a:1;b:2" gives {a=1, b=2} in insertion order, with keys and values trimmed. An item without
	 * ':' throws ArrayIndexOutOfBoundsException, and text after a second ':' is dropped.
	 */
	public final static Map parseItemsToMap(String itemValue) {
		Map map = new LinkedHashMap();
		final String[] items = itemValue.split(";");
		for (int i = 0; i < items.length; i++) {
			final String[] values = items[i].split(":");
			map.put(values[0].trim(), values[1].trim());
		}
		return map;
	}

	/**
	 * Reads the <column> and <data> sections, where each entry ends in "</no>", into a table with
	 * the headers in row 0. There are data/columns + 1 rows, so 2 columns and 4 values give 3
	 * rows. Leftover values that don't fill a row are ignored.
	 */
	public final static String[][] reviewMonitorResult(String result) {
		if (result == null || result.length() == 0) {
			return new String[][] {};
		}
		String columnString = result.substring(result.indexOf("<column>") + "<column>".length(),
				result.indexOf("</column>"));
		String[] columnArray = columnString.split("</no>");
		String valueString = result.substring(result.indexOf("<data>") + "<data>".length(),
				result.indexOf("</data>"));
		String[] valueArray = valueString.split("</no>");
		int row = valueArray.length / columnArray.length + 1;
		int col = columnArray.length;
		String[][] resultTable = new String[row][col];
		for (int j = 0; j < col; j++) {
			resultTable[0][j] = columnArray[j];
		}
		for (int i = 1; i < row; i++) {
			for (int j = 0; j < col; j++) {
				resultTable[i][j] = valueArray[(i - 1) * col + j];
			}
		}
		return resultTable;
	}

	/**
	 * -1 is the sentinel that str2BigDecimal returns for blank or non-numeric input. intValue
	 * truncates, so -1.5 also counts as invalid.
	 */
	public static final boolean isValid(BigDecimal decimal) {
		if (decimal == null || -1 == decimal.intValue()) {
			return false;
		}
		return true;
	}

	/**
	 * URLEncoder writes spaces as '+'. Splitting on '+' and rejoining with %20 turns them into
	 * %20, while a literal '+' has already been encoded as %2B. Failures are rethrown unchecked.
	 */
	public static final String encodeURIComponent(String string) {
		try {
			StringBuilder encodedBuilder = new StringBuilder();
			String encoded = URLEncoder.encode(string, "UTF-8");
			StringTokenizer tokens = new StringTokenizer(encoded, "+");
			while (tokens.hasMoreTokens()) {
				encodedBuilder.append(tokens.nextToken());
				if (tokens.hasMoreTokens()) {
					encodedBuilder.append("%20");
				}
			}
			return encodedBuilder.toString();
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	/**
	 * A blank name becomes "anonymous". Values are posted in the order of guestbookFields, and a
	 * configured feedback URL takes precedence over the built-in default.
	 */
	public static boolean feedBack(String name, String email, String message) {
		if (name == null || name.trim().length() == 0) {
			name = "anonymous";
		}
		name = name.trim();
		final String[] values = new String[] { name, message, "Submit", "1", email };
		final String url = OakConfig.getString("rview.feedback.url");
		return HttpUtils.post(url != null ? url : "http://guestbook.example/guestbook/addentry.php",
				guestbookFields, values, true);
	}

	/**
	 * Both feedBack and checkNet pair their value arrays with these field names by position.
	 */
	private static final String[] guestbookFields = new String[] { "gb_name",
			"gb_comment", "gb_action", "gb_private",  "gb_email" };

	/**
	 * Does nothing unless auto check is enabled. Otherwise it posts the product id and the given
	 * value to the configured check URL, ignoring the result.
	 */
	public static void checkNet(String transferValue) {
		if (OakConfig.isAutoCheck() == false) {
			return;
		}
		final String[] values = new String[] { Constants.PRODUCT_ID,
				transferValue, "Submit", "1", "" };
		HttpUtils.post(OakConfig.getCheckURL(), guestbookFields, values, false);
	}

	public static String encodeToOptions(String value) {
		String instead = value.replaceAll("\'", "'");
		instead = instead.replaceAll("\"", "\\\"");
		return instead;
	}

	/**
	 * Blank input is returned unchanged. Besides the markup characters, this also encodes the
	 * backslash, ® and ©.
	 */
	public static String encodeHTML(String string) {
		if (isEmpty(string)) {
			return string;
		}
		int length = string.length();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char c = string.charAt(i);
			switch (c) {
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '\'':
				sb.append("&#039;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '&':
				sb.append("&amp;");
				break;
			case '\\':
				sb.append("&#092;");
				break;
			case '\u00ae':
				sb.append("&reg;");
				break;
			case '\u00a9':
				sb.append("&copy;");
				break;
			default:
				sb.append(c);
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Quotes the part after the last dot when the name has a space and no quote yet: my view
	 * becomes "my view", and sales.my view becomes sales."my view".
	 */
	public static String renewViewName(String oldViewName) {
		if (oldViewName.contains(" ") == false || oldViewName.contains("\"")) {
			return oldViewName;
		}
		StringBuilder newViewName = new StringBuilder();
		int index = oldViewName.lastIndexOf(".");
		if (index == -1) {
			newViewName.append("\"");
			newViewName.append(oldViewName);
			newViewName.append("\"");
			return newViewName.toString();
		}
		newViewName.append(oldViewName.substring(0, index + 1));
		newViewName.append("\"");
		newViewName.append(oldViewName.substring(index + 1));
		newViewName.append("\"");
		return newViewName.toString();
	}

	/**
	 * Joins with ';', the reverse of splitting on ';'. Null gives null, and an empty array gives
	 * "".
	 */
	public static String concat(String[] array) {
		if (array == null) {
			return null;
		}
		if (array.length == 0) {
			return "";
		}
		StringBuilder string = new StringBuilder();
		string.append(array[0]);
		for (int i = 1; i < array.length; i++) {
			string.append(";");
			string.append(array[i]);
		}
		return string.toString();
	}

	public static String getString(String string1, String string2) {
		if (isEmpty(string1) == false) {
			return string1;
		}
		return string2;
	}

	/**
	 * Returns text up to and including the first '.'. A dot at index 0, or no dot at all, returns
	 * the whole string.
	 */
	public static String getFirstSentence(String string) {
		if (isEmpty(string)) {
			return string;
		}
		int index = string.indexOf(".");
		if (index < 1) {
			return string;
		}
		return string.substring(0, index + 1);
	}

	/**
	 * Builds a JSON-style object with quoted keys and values. Values are cast to String, so a
	 * non-String value throws ClassCastException, and a null value becomes "" through quote.
	 */
	@SuppressWarnings("unchecked")
	public static String makeHashString(Map map) {
		final StringBuilder result = new StringBuilder();
		boolean hasNext = false;
		result.append("{");
		for (Iterator iterator = map.keySet().iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			Object o = map.get(key);
			if (hasNext) {
				result.append(",");
			} else {
				hasNext = true;
			}
			result.append(quote(key));
			result.append(":");
			result.append(quote((String) o));
		}
		result.append("}");
		return result.toString();
	}

	/**
	 * Elements are appended without quoting, so callers must pass text that is already valid, such
	 * as results of quote.
	 */
	public static String makeArrayString(List l) {
		if (l == null || l.size() == 0) {
			return "[]";
		}
		StringBuilder result = new StringBuilder();
		result.append("[");
		result.append((String) l.get(0));
		for (int i = 1; i < l.size(); i++) {
			result.append(",");
			result.append((String) l.get(i));
		}
		result.append("]");
		return result.toString();
	}

	/**
	 * JSON string escaping. Null and empty both give "\"\"", whatever addWrapper says.
	 */
	public static String quote(String str, boolean addWrapper) {
		if (str == null || str.length() == 0) {
			return "\"\"";
		}
		char c = 0;
		int i;
		int len = str.length();
		StringBuilder sb = new StringBuilder(len + 4);
		String t;

		if (addWrapper) {
			sb.append('"');
		}
		for (i = 0; i < len; i += 1) {
			char b = c;
			c = str.charAt(i);
			switch (c) {
			case '\\':
			case '"':
				sb.append('\\');
				sb.append(c);
				break;
			// A '/' right after '<' is escaped, so "</" becomes "<\/".
			case '/':
				if (b == '<') {
					sb.append('\\');
				}
				sb.append(c);
				break;
			case '\b':
				sb.append("\\b");
				break;
			case '\t':
				sb.append("\\t");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\f':
				sb.append("\\f");
				break;
			case '\r':
				sb.append("\\r");
				break;
			default:
				if (c < ' ' || (c >= '\u0080' && c < '\u00a0')
						|| (c >= '\u2000' && c < '\u2100')) {
					t = "000" + Integer.toHexString(c);
					sb.append("\\u" + t.substring(t.length() - 4));
				} else {
					sb.append(c);
				}
			}
		}
		if (addWrapper) {
			sb.append('"');
		}
		return sb.toString();
	}

	public static String quote(String str) {
		return quote(str, true);
	}

	/**
	 * Blank text, or text not starting with a digit, returns the -1 sentinel, so "-5" and ".5"
	 * both give -1. Text that starts with a digit but doesn't parse returns null.
	 */
	public static final BigDecimal str2BigDecimal(String value) {
		BigDecimal v = null;
		if (value == null || value.trim().length() == 0
				|| !Character.isDigit(value.charAt(0))) {
			return new BigDecimal(-1);
		}
		try {
			v = new BigDecimal(value);
		} catch (NumberFormatException e) {
		}
		return v;
	}

	/**
	 * Adds a jar file to the context class loader by calling URLClassLoader's protected addURL
	 * through reflection; the loader must be a URLClassLoader for the cast. Directories are walked
	 * recursively.
	 */
	public final static void loadJar(File file) {
		if (file.isFile()) {
			try {
				final URLClassLoader classLoader = (URLClassLoader) Thread
						.currentThread().getContextClassLoader();
				final Method addURL = URLClassLoader.class.getDeclaredMethod(
						"addURL", new Class[] { URL.class });
				addURL.setAccessible(true);
				addURL.invoke(classLoader, new Object[] { file.toURI().toURL() });
			} catch (Throwable t) {
				t.printStackTrace();
			}
			return;
		}
		File[] fileList = null;
		for (File f : fileList = file.listFiles()) {
			loadJar(f);
		}
	}

	/**
	 * For a DATE parameter the text must match Date.valueOf's yyyy-[m]m-[d]d form. Every other
	 * type is passed as a String through setObject.
	 */
	public static void setParameter(PreparedStatement pst,
			int parameterIndex, String value) throws SQLException {
		ParameterMetaData pmd = pst.getParameterMetaData();
		int type = pmd.getParameterType(parameterIndex);
		switch (type) {
		case Types.DATE:
			pst.setDate(parameterIndex, Date.valueOf(value));
			break;
		default:
			pst.setObject(parameterIndex, value);
			break;
		}
	}

	/**
	 * For the sorted column, "0" shows the up arrow and "1" the down arrow. Every other column, or
	 * any other order value, gets the neutral icon.
	 */
	public static String getOrderFlag(String order, String columnIndex,
			String currentIndex) {
		if (currentIndex.equals(columnIndex)) {
			if ("0".equals(order)) {
				return "<img src='/solrilor/tmview/img/arrow_up.png' alt='Order Up' title='Order Up' align='absmiddle'/>";

			} else if ("1".equals(order)) {
				return "<img src='/solrilor/tmview/img/arrow_down.png' alt='Order Down' title='Order Down' align='absmiddle'/>";

			}
		}
		return "<img src='/solrilor/tmview/img/arrow_off.png' align='absmiddle'/>";
	}

	/**
	 * Rethrows any throwable without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is erased, so the compiler treats the throw as unchecked. The
		// RuntimeException return type lets callers write "throw sneakyThrow(e)" to end a path.
		throw (T) thrown;
	}
}
