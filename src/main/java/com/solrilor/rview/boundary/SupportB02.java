/*
 * Loads one supported database by the id given in the "driverdata" input. It returns the record
 * under the same "driverdata" key so the edit form can be filled.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SupportData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.DatabaseBusiness;
import rview.SupportedDatabase;

/**
 * Outline: SupportList screen operation.
 * Edit database support record
 */
public class SupportB02 extends GeneralSession
{
	private static final SimpleLogger logger = new SimpleLogger(SupportB02.class);
	
	private SupportData supportData = null;
	private DefaultResult defaultResult = null;
	
	@Override
	protected void init(int stage)
	{
		super.init(stage);
		supportData = (SupportData)input.getInputDataMap().get("driverdata");
		defaultResult = new DefaultResult();
	}

	protected void execute()
	{
		logger.info("execute, begin");
		// 查找数据库
		DatabaseBusiness databaseBusiness = new DatabaseBusiness();
		databaseBusiness.setDatabaseConnection(databaseConnection);
		// If no record matches, found is null and the next line throws.
		SupportedDatabase found = databaseBusiness.findDatabase(new BigDecimal(supportData.getDbID()));
		
		// 将查询结果放入结果数据
		SupportData d = new SupportData();
		d.setDbID(found.getId().toString());
		d.setDbName(found.getName());
		d.setDriverClass(found.getDriverClass());
		// The URL pattern is copied as stored, unlike the list screens, which pass it through
		// replaceEntry.
		d.setUrlPattern(found.getUrlPattern());
		d.setWebSite(found.getWebSite());
		defaultResult.putResultDataMap("driverdata", d);
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int stage)
	{
		result = defaultResult;
		super.finish(stage);
	}
}
