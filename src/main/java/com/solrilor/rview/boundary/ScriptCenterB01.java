/*
 * Renders the script console as an AJAX HTML fragment with two tabs. A template ID of "history"
 * shows the tab bar and then every earlier script from the user's "scripthistory" property, and
 * returns. Any other ID shows the console form. When script content was submitted, it is appended
 * to that history and run by CommonUtils.executeScript on the user's registered connection. Its
 * escaped output, or the error message, goes into the textarea between per-user pad prompts. The
 * history list in the user property map is the only state the two modes share.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ScriptCenterData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class ScriptCenterB01 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(ScriptCenterB01.class);

	private ScriptCenterData scriptData = null;
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int pid) {
		super.init(pid);
		defaultResult = new DefaultResult();
		Map condition = input.getInputDataMap();
		this.scriptData = (ScriptCenterData) condition.get("condition");
	}

	protected void execute() {
		logger.info("execute, begin");

		Map property = input.getUserInformation().getUserProperties();
		// The template ID selects the tab shown and is also passed to executeScript as its first
		// argument.
		String window = scriptData.getTemplateID();
		String pad = CommonUtils.getScriptPad(input.getUserInformation().getUserName());

		StringBuilder sb = new StringBuilder();
		sb.append("<div id='TigrisTabComponent2JspComponent'>");
		sb.append("<table border=\"0\" cellspacing=\"0\" class=\"tigristabs\">");
		sb.append("<tr>");
		// The match is exact and case-sensitive; any other value, including null, shows the
		// console.
		if ("history".equals(window)) {
			sb.append("<td><a href='javascript:;' class='tigristabs' onclick='javascript:executescript(\"scriptconsole\")'>Script Console</a></td>");
			sb.append("<th>History</th>");
			sb.append("</tr>");
			sb.append("</table>");
			sb.append("</div>");
			// Each stored script is placed after a line break; if no list exists yet, nothing
			// follows the tabs.
			List history = (List) property.get("scripthistory");
			if (history != null) {
				for (Iterator i = history.iterator(); i.hasNext();) {
					String script = (String) i.next();
					sb.append("<br/>" + script);
				}
			}
			// Returning here skips the console form and any script execution.
			defaultResult.ajaxHtml(sb.toString());
			logger.info("execute, end, change page mode.");
			return;
		}
		sb.append("<th>Script Console</th>");
		sb.append("<td><a href='javascript:;' class='tigristabs' onclick='javascript:executescript(\"history\")'>History</a></td>");
		sb.append("</tr>");
		sb.append("</table>");
		sb.append("</div>");
		sb.append("<form method='post' action='/solrilor/rview' id='mainForm'>");
		sb.append("<input type='hidden' name='requestID' value='console'/>");
		sb.append("<table class='otherDisplay2' style='height:100%'>");
		sb.append("<tbody>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append("<textarea style='background-color: black;color:white;height:100%;width:100%' id='scriptContent' name='scriptContent' onKeyPress=\"return pressEnter(this, event)\">");
		// Null content means a plain first display: nothing is recorded or executed, and the
		// textarea starts empty.
		if (this.scriptData.getScriptContent() != null) {
			try {
				// The history list is created lazily the first time a script is submitted.
				if (property.get("scripthistory") == null) {
					property.put("scripthistory", new ArrayList());
				}
				List history = (List) property.get("scripthistory");
				// The script is recorded before it runs, so scripts that fail still appear in the
				// history.
				history.add(scriptData.getScriptContent());
				Connection con = ConnectionRegistry.getConnection(input.getUserInformation());
				StringBuffer result = CommonUtils.executeScript(window, this.scriptData.getScriptContent(), input.getUserInformation().getUserName(), con);
				// String.valueOf turns a null result into the text "null" instead of throwing.
				// Escaping keeps output containing "</textarea>" from ending the text area early.
				sb.append(pad + escapeHtml(String.valueOf(result)));
				sb.append(pad);
			} catch (Throwable t) {
				sb.append(pad + escapeHtml(String.valueOf(t.getLocalizedMessage())) + "\n");
				sb.append(pad);
			}
		}
		sb.append("</textarea>");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("<tr>");
		sb.append("<td>");
		sb.append("<input type='button' class='inputsubmit' id='executeBtn' value='Execute' onclick='javascript:executescript();'/> (Press Enter to Execute when input script.)");
		sb.append("</td>");
		sb.append("</tr>");
		sb.append("</tbody>");
		sb.append("</table>");
		sb.append("</form>");

		defaultResult.ajaxHtml(sb.toString());

		logger.info("execute, end");
	}

	@Override
	protected void finish(int pid) {
		this.result = defaultResult;
		super.finish(pid);
	}

	private static String escapeHtml(String s) {
		// "&" is replaced first so that the entities made by the later replacements are not
		// escaped twice; "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
