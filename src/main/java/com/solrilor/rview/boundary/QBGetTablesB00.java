/*
 * Lists the tables on the user's registered connection as an HTML block of clickable divs and
 * sends it as an ajax XML result. Each div uses the table name as both its id and its text, and
 * clicking it calls the client function q with that id. init creates the result holder and finish
 * publishes it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class QBGetTablesB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(QBGetTablesB00.class);
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int state) {
		super.init(state);
		defaultResult = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");
		StringBuilder buf = new StringBuilder();
		buf.append("<div style='display: block;'>");
		// On any failure, "ERROR: " and the exception message are appended after any divs already
		// written. The outer div is still closed below.
		try {
			Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());
			List<String> tables = ConnectionRegistry.listTables(conn, input.getUserInformation());
			for (String table : tables) {
				buf.append("<div style='display: block;' id='");
				buf.append(table);
				// The mouse handlers swap the background between two fixed colours to show hover.
				buf.append("' onclick='q(this.id)' class='ob_Object_V' onmouseover='javascript:this.style.background=\"#FAFAFA\"' onmouseout='javascript:this.style.background=\"#EFEFEF\"'>");
				buf.append(table);
				buf.append("</div>");
			}
		} catch (Throwable t) {
			logger.errorException(t);
			buf.append("ERROR: " + t.getLocalizedMessage());
		}
		buf.append("</div>");
		defaultResult.ajaxXml(buf.toString());
		logger.info("execute, end");
	}

	@Override
	protected void finish(int state) {
		result = defaultResult;
		super.finish(state);
	}
}
