/*
 * Deletes the supported database whose id arrives in the "driverdata" input. It then rebuilds the
 * full list under "supportlist" in the same form the listing screen uses, and refreshes the cache.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SupportData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.DatabaseBusiness;
import rview.SupportedDatabase;

/**
 * Outline: SupportList screen operation
 * Delete database support in the database support list
 */
public class SupportB01 extends GeneralSession
{
	private static final SimpleLogger logger = new SimpleLogger(SupportB01.class);
	
	private DefaultResult defaultResult = null;
	
	private SupportData supportData = null;
	
	@Override
	protected void init(int stage)
	{
		super.init(stage);
		defaultResult = new DefaultResult();
		// The record to delete is read from the "driverdata" input. Only its id is used below.
		supportData = (SupportData)input.getInputDataMap().get("driverdata");
	}
	
	protected void execute()
	{
		logger.info("execute, begin");
		// 删除指定数据
		DatabaseBusiness databaseBusiness = new DatabaseBusiness();
		databaseBusiness.setDatabaseConnection((databaseConnection));
		// The id text is parsed as BigDecimal, and a non-numeric id throws NumberFormatException
		// before anything is deleted.
		databaseBusiness.deleteDatabase(new BigDecimal(supportData.getDbID()));
		
		// 取得数据并放入结果页面数据
		SupportedDatabase[] allDatabases = databaseBusiness.getAllDatabases();
		
		// 取得的数据放入结果数据列表
		RemoteDataList remoteDataList = new RemoteDataList();
		if(null != allDatabases && allDatabases.length > 0) 
		{
			// 构造结果
			for (int i = 0; i < allDatabases.length; i++) 
			{
				SupportData d = new SupportData();
				d.setDbID(allDatabases[i].getId().toString());
				d.setDbName(allDatabases[i].getName());
				d.setDriverClass(allDatabases[i].getDriverClass());
				d.setUrlPattern(CommonUtils.replaceEntry(allDatabases[i].getUrlPattern()));
				d.setWebSite(allDatabases[i].getWebSite());
				remoteDataList.addRemoteData(d);
			}
		}
		
		// 将结果列表放入结果数据
		defaultResult.putResultDataMap("supportlist", remoteDataList);
		// The cache is refreshed only after the delete and the rebuilt list, so it reflects the
		// removal.
		databaseBusiness.refreshCache();
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int stage)
	{
		result = defaultResult;
		super.finish(stage);
	}
}
