/*
 * Loads the user's menus into the result through ViewMenuLoader on the session's database
 * connection. For a user whose "adminlevel" is 9, it also sets the next page id to 9. init creates
 * the result holder and finish publishes it.
 */
package com.solrilor.rview.boundary;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ViewMenuLoader;

/**
 * B00 is the basic module for a function.
 */
public class RefreshB00 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(RefreshB00.class);
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int state) {
		super.init(state);
		defaultResult = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");
		ViewMenuLoader viewMenuLoader = new ViewMenuLoader();
		viewMenuLoader.setDatabaseConnection(databaseConnection);
		viewMenuLoader.loadMenus(this.defaultResult, input);
		
		// Only the value 9 sets the next page. For any other level, the next page is whatever the
		// menu loader left on the result.
		if (this.input.getUserInformation().getInt("adminlevel") == 9 ) {
			defaultResult.setNextPageID(9);
		}
		logger.info("execute, end");
	}

	@Override
	protected void finish(int state) {
		result = defaultResult;
		super.finish(state);
	}

}
