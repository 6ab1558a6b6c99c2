/*
 * Deletes every SQL log entry of the current connection id, taken from the session properties. It
 * then returns an empty "sqlloglist" for finish to publish.
 */
package com.solrilor.rview.boundary;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.SqlLogBusiness;

public class SqlLogB01 extends GeneralSession
{	
	private static final SimpleLogger logger = new SimpleLogger(SqlLogB01.class);
	
	private DefaultResult defaultResult = null;
	
	@Override
	protected void init(int stage)
	{
		super.init(stage);
		defaultResult = new DefaultResult();
	}

	protected void execute()
	{
		logger.info("execute, begin");
		
		SqlLogBusiness sqlLogBusiness = new SqlLogBusiness();
		sqlLogBusiness.setDatabaseConnection(databaseConnection);
		
		sqlLogBusiness.deleteSqlLogs((BigDecimal)input.getUserInformation().getUserProperty("connID"));
		
		// An empty list is returned directly instead of reading the log back, because the log was
		// just cleared.
		defaultResult.putResultDataMap("sqlloglist", new RemoteDataList());
		
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int stage)
	{
		result = defaultResult;
		super.finish(stage);
	}
}
