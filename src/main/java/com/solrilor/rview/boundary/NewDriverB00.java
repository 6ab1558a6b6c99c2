/*
 * Answers with a blank driver record under "driverdata", whose database name, driver class, URL
 * pattern and web site are all empty strings; nothing is read from the request.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SupportData;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class NewDriverB00 extends GeneralSession {
	/**
	 * The Logger instance
	 */
	private final static SimpleLogger logger = new SimpleLogger(NewDriverB00.class);
	/**
	 * Created in init, filled in execute and handed to the framework in finish.
	 */
	private DefaultResult resultData = null;

	@Override
	protected void init(int Len) {
		super.init(Len);
		resultData = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");

		// Every field is set to an empty string rather than left null.
		SupportData data = new SupportData();
		data.setDbName("");
		data.setDriverClass("");
		data.setUrlPattern("");
		data.setWebSite("");
		resultData.putResultDataMap("driverdata", data);

		logger.info("execute, end");
	}

	@Override
	protected void finish(int Len) {
		result = resultData;
		super.finish(Len);
	}
}
