/*
 * Builds an HTML table of completion suggestions for partly typed SQL. init takes the DBActionData
 * from the "condition" input entry. execute passes its dbaction text to the user's BnfHelpParser
 * and normalises each returned entry into a TreeMap, so suggestions come out in key order and
 * duplicates merge. It then writes one table row per key into an AJAX response. init, execute and
 * finish must run in that order, because each uses fields the previous one set.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.DBActionData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.StringUtils;

import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeMap;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.BnfHelpParser;

/**
 * auto complete for sql input.
 *
 */
public class SQLAutoCompleteB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(SQLAutoCompleteB00.class);

	private DBActionData actionData = null;
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int pid) {
		super.init(pid);
		defaultResult = new DefaultResult();
		Map condition = input.getInputDataMap();
		// The "condition" entry must be a DBActionData, or the cast throws; if it is absent,
		// execute fails with a NullPointerException.
		actionData = (DBActionData) condition.get("condition");
	}

	protected void execute() {
		logger.info("execute, begin");
		AjaxResponseData ajaxResponseData = new AjaxResponseData();

		String sqlSoFar = actionData.getDbaction();
		StringBuilder sb = new StringBuilder();
		sb.append("<table id=\"autoCompTable\" class=\"autoComp\"><tbody>");
		Map parserResult = null;
		BnfHelpParser parser = BnfHelpParser.getInstance(this.input.getUserInformation(), null);
		parserResult = parser.execute(sqlSoFar);
		// sorted by key
		Map sortedParserResult = new TreeMap();
		for (Iterator i = parserResult.entrySet().iterator(); i.hasNext();) {
			Entry entry = (Entry) i.next();
			String key = (String) entry.getKey();
			String value = (String) entry.getValue();
			// The first two characters of every key are dropped, so each key needs at least three
			// characters; with exactly two, the charAt below throws.
			key = key.substring(2);
			// The test is only whether the first remaining character is a letter. English locale
			// lowercasing keeps the result independent of the server's default locale.
			boolean isKeyUpper = Character.isLetter(key.charAt(0)) ? true : false;
			if (isKeyUpper) {
				key = key.toLowerCase(Locale.ENGLISH);
				value = value.toLowerCase(Locale.ENGLISH);
			}

			// Example: key and value "from" with non-empty input "select *" become value " from".
			if (key.equals(value) && !value.equals(".") && !CommonUtils.isEmpty(sqlSoFar)) {
				value = " " + value;
			}
			// Because the TreeMap is keyed on the normalised text, "xxSELECT" and "yyselect"
			// collapse into one "select" row, and the later value wins.
			sortedParserResult.put(StringUtils.replaceAll(key, "+", " "), StringUtils.replaceAll(value, "+", " "));
		}

		for (Iterator i = sortedParserResult.keySet().iterator(); i.hasNext();) {
			String autoCompletionStr = (String) i.next();
			sb.append("<tr><td class=\"autoComp0\">" + autoCompletionStr + "</td></tr>");
		}
		sb.append("</tbody></table>");
		ajaxResponseData.setResponseText(sb.toString());

		// The framework reads the AJAX payload under the "oakAjaxResponse" key.
		defaultResult.putResultDataMap("oakAjaxResponse", ajaxResponseData);

		logger.info("execute, end");

	}

	@Override
	protected void finish(int pid) {
		this.result = defaultResult;
		super.finish(pid);
	}
}
