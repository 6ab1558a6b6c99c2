/*
 * Tests the connection described by the request's condition data and answers with plain text: a
 * success message, or a failure heading followed by the cause returned by the test.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ConnectionData;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class TestConnB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(TestConnB00.class);

	private DefaultResult jsonResult = null;
	private ConnectionData connectionData = null;

	@Override
	protected void init(int phase) {
		super.init(phase);
		jsonResult = new DefaultResult();
		connectionData = (ConnectionData) super.input.getInputDataMap().get("condition");
	}

	protected void execute() {
		logger.info("execute, begin");

		StringBuilder sd = new StringBuilder();
		String failcause;
		// A null return means success; any other value is taken as the failure cause and appended
		// after the heading.
		if ((failcause = ConnectionRegistry.testConnection(connectionData)) == null) {
			sd.append(Messages.getMessage("info.testconn.success"));
		} else {
			sd.append(Messages.getMessage("info.testconn.failhead"));
			sd.append(failcause);
		}
		jsonResult.ajaxText(sd.toString());
		logger.info("execute, end");
	}

	@Override
	protected void finish(int phase) {
		// Hands the text result filled by execute to the framework.
		super.result = jsonResult;
		super.finish(phase);
	}
}
