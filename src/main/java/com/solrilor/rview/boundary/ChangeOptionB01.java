/*
 * Saves the options posted in the "condition" ChangeOptionData with one ViewSettings.saveSettings
 * call. It then returns a CommonMessageData under "commonmsg" with param id "sysoption". The table
 * filter and table type settings are keyed by the current connection id, and the chosen table
 * types are also stored on the user information. init reads the input and creates the result, and
 * finish passes the result on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ChangeOptionData;
import com.solrilor.rview.relay.CommonMessageData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ViewSettings;

/**
 * 本类作为ChangeOption的应用服务器调用类实现。该类从ChangeOption下载业务页面，
 * 处理业务处理结束后，给ChangeOption的客户端回传处理结果。
 * <p>
 *
 */
public class ChangeOptionB01 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(ChangeOptionB01.class);
	
	/**
	 * 系统选项操作数据。
	 */
	private ChangeOptionData optionData = null;
	
	/**
	 * 用于处理结果数据返回的结果数据对象。
	 */
	private DefaultResult resultData = null;
	
	/**
	 * 初始化工作
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void init(int dbType) {	
		super.init(dbType);
		optionData = (ChangeOptionData)input.getInputDataMap().get("condition");
		resultData = new DefaultResult();
	}
	 
	/**
	 * 业务处理函数。
	 */
	protected void execute(){
		
		log.info("execute, begin");		
	
		// 获得输入数据
		String language = optionData.getLanguage();
		String systemviewpageline = optionData.getSystemviewpageline();
		String userviewpageline = optionData.getUserviewpageline();
		String maxbookmarknum = optionData.getMaxbookmarknum();		
		String maxsqllognum = optionData.getMaxsqllognum();
		String autoformat = optionData.getAutoformat();
		String tablefilter = optionData.getTableFilter();
		// The table type array is joined into one string by CommonUtils.concat for storage.
		String tableTypes = CommonUtils.concat(optionData.getTableTypes());
		String connId = input.getUserInformation().getString("connID");		
		// Keys are prefixed with the connection id: connection 12 gives "12#tableFilter" and
		// "12#tabletypes". Because string concatenation prints null, a null id gives
		// "null#tableFilter".
		String tablefilterkey = connId + "#tableFilter";
		String tabletypesKey = connId + "#tabletypes";

		String dateformat = optionData.getDateformat();
		String timeformat = optionData.getTimeformat();
		String timestampformat = optionData.getTimestampformat();
		String numberformat = optionData.getNumberformat();
		String decimalnumberformat = optionData.getDecimalnumberformat();

		//初始化一个系统参数类，用于保存系统选项
		ViewSettings settingMng = new ViewSettings();
		settingMng.setDatabaseConnection(databaseConnection);

		// With no connection id, or an id of "-1", both the table types value and its key are
		// nulled before saving. The filter key is still passed.
		if (connId == null || "-1".equals(connId)) {
			tableTypes = null;
			tabletypesKey = null;
		}
		
		//修改对应系统选项的记录
		settingMng.saveSettings(language, systemviewpageline, userviewpageline, maxbookmarknum, maxsqllognum, autoformat,
				dateformat, timeformat, timestampformat, numberformat, decimalnumberformat,
				tablefilterkey, tablefilter, tabletypesKey, tableTypes);
		
		// 生成输出结果数据
		CommonMessageData messageData = new CommonMessageData();
		messageData.setMessage(Messages.getMessage("info.changeoptionb01.message"));
		messageData.setParamID("sysoption");

		resultData.putResultDataMap("commonmsg",messageData);		
		
		// 重置表显示选项，以便下次列表显示时使用
		input.getUserInformation().setUserProperty("tabletypes",optionData.getTableTypes());
		
		log.info("execute, end");

	}
	
	/**
	 * 结果数据处理
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void finish(int dbType) {	
		super.result = resultData;
		super.finish(dbType);
	}
}
