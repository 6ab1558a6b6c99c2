/*
 * Validates and saves edits to a supported database and answers with HTML text for an AJAX
 * response. The name, driver class and URL pattern are required; the website is not checked. Each
 * missing field adds a paragraph, and nothing is written if any is missing. Otherwise the record
 * is updated and the cache refreshed. The driver class is then checked on the classpath, and the
 * message reports the result.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SupportData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.DatabaseBusiness;

/**
 * Outline: SupportList screen operation
 * Update database support record
 */
public class SupportB03 extends GeneralSession
{
	private static final SimpleLogger logger = new SimpleLogger(SupportB03.class);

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
		// Messages for each missing required field collect here, so the user sees all of them at
		// once.
		StringBuilder requireInfo = new StringBuilder();
		AjaxResponseData response = new AjaxResponseData();
		
		if (CommonUtils.isEmpty(supportData.getDbName())) 
		{
			requireInfo.append("<p>The database name must be specified.</p>");
		}
		if (CommonUtils.isEmpty(supportData.getDriverClass())) 
		{
			requireInfo.append("<p>The driver class must be specified.</p>");
		}
		
		if (CommonUtils.isEmpty(supportData.getUrlPattern())) 
		{
			requireInfo.append("<p>The Url pattern must be specified.</p>");
		}
		// Any message means the method returns before the update, and the record stays unchanged.
		if (requireInfo.length() > 0) // 如果输入必须项为空，返回错误信息
		{ 
			StringBuilder sb = new StringBuilder();
			sb.append("<h1>Please correct the following errors:</h1>");
			sb.append(requireInfo);
			response.setResponseText(sb.toString());
			defaultResult.putResultDataMap("oakAjaxResponse", response);
			return;
		}
		// 更新数据库数据
		DatabaseBusiness databaseBusiness = new DatabaseBusiness();
		databaseBusiness.setDatabaseConnection(databaseConnection);
		// The id text is parsed as BigDecimal, so a non-numeric id throws. The arguments go in the
		// order name, URL pattern, driver class, website.
		databaseBusiness.updateDatabase(new BigDecimal(supportData.getDbID()),
						supportData.getDbName(),
						supportData.getUrlPattern(),
						supportData.getDriverClass(),
						supportData.getWebSite());

		// 刷新缓存数据
		databaseBusiness.refreshCache();
		// 检查扩展数据库对应的驱动类是否在classpath中存在
		boolean isExist = CommonUtils.checkClassExist(supportData.getDriverClass());

		// The user-entered name and driver class are escaped before being placed in the HTML
		// reply.
		StringBuilder sb = new StringBuilder();
		sb.append("<h1>" + escapeHtml(supportData.getDbName()) + " has been updated.</h1>");
		// A missing driver class does not undo the update. It only changes the reply text.
		if (!isExist) 
		{
			sb.append("<p>But the driver Class <b>" + escapeHtml(supportData.getDriverClass()) + "</b> can not be found in the classpath.</p>");
			sb.append("<p>Please go to Extension Module to install driver to enable the extension database</p>");
		}
		else
		{
			sb.append("<p>Driver has been installed.</p>");
		}
		response.setResponseText(sb.toString());
		defaultResult.putResultDataMap("oakAjaxResponse", response);
		logger.info("execute, end");
	}

	@Override
	protected void finish(int stage)
	{
		result = defaultResult;
		super.finish(stage);
	}

	/**
	 * Replaces &, <, >, double quote and single quote with entities and copies every other
	 * character unchanged. For example, a"b becomes a&quot;b. A null value becomes "null".
	 */
	private static String escapeHtml(String value)
	{
		String text = String.valueOf(value);
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
