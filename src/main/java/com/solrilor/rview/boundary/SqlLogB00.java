/*
 * Shows the SQL log of the current connection id after trimming it to the configured maximum.
 * Entries beyond the limit, taken from the end of the array that getSqlLogs returns, are deleted
 * one at a time by connection id and creation date. The remaining list is then stored under
 * "sqlloglist" for finish to publish.
 */
package com.solrilor.rview.boundary;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.SqlLogEntry;
import rview.SqlLogBusiness;
import rview.SqlLogDao;
import rview.ViewSettings;

public class SqlLogB00 extends GeneralSession
{
	private static final SimpleLogger logger = new SimpleLogger(SqlLogB00.class);
	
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
		
		// The connection id is read from the user's session properties and selects whose log is
		// read and trimmed.
		BigDecimal connID = (BigDecimal)input.getUserInformation().getUserProperty("connID");
		
		ViewSettings vs = new ViewSettings();
		vs.setDatabaseConnection(databaseConnection);
		
		int maxSqlLogNum = vs.getMaxSqlLogNum();
		SqlLogEntry[] logs = sqlLogBusiness.getSqlLogs(connID);
		// A null array or one within the limit skips deletion.
		if(logs != null && logs.length > maxSqlLogNum) 
		{
			// With 55 entries and a maximum of 50, indexes 54 down to 50 are deleted.
			for (int i = 0; i < logs.length - maxSqlLogNum; i++) 
			{
				SqlLogDao sqlLogDao = new SqlLogDao();
				sqlLogDao.setConnection(databaseConnection);
				SqlLogEntry operationRecord = new SqlLogEntry();
				operationRecord.setConnId(connID);
				operationRecord.setCreateDate(logs[logs.length - i - 1].getCreateDate());
				// The delete matches connection id and creation date, so entries sharing that date
				// are deleted together.
				sqlLogDao.deleteLog("connID = :connID and createDate = :createDate", operationRecord);
			}
		}
		// The list is read after the deletions, so it shows the trimmed log.
		defaultResult.putResultDataMap("sqlloglist",sqlLogBusiness.getSqlLogList(connID));
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int stage)
	{
		result = defaultResult;
		super.finish(stage);
	}
}
