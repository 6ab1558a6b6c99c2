/*
 * Loads the current option settings through ViewSettings and returns them for an options form. The
 * form gets a ChangeOptionData under "condition" plus one selection list per format setting, with
 * the stored index marked as selected. The date format list is built here from
 * Constants.OPTION_DATE_FORMAT, and the other format lists come from DataListBusiness static
 * helpers. The table type list is added only when a connection id other than -1 is set. init
 * creates the result that execute fills and finish passes to the superclass.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ChangeOptionData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.Constants;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.DataListBusiness;
import rview.ViewSettings;

/**
 * 本类作为ChangeOption的应用服务器调用类实现。该类从ChangeOption下载业务页面，
 * 处理业务处理结束后，给ChangeOption的客户端回传处理结果。
 * <p>
 *
 */
public class ChangeOptionB00 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(ChangeOptionB00.class);
	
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
		resultData = new DefaultResult();
	}
	 
	/**
	 * 业务处理函数。
	 */
	protected void execute(){
		
		log.info("execute, begin");		
	
		// 获得系统选项设定
		ViewSettings settingMng = new ViewSettings();
		settingMng.setDatabaseConnection(databaseConnection);
		
		int systemdefaulticount = settingMng.getSystemViewPageLine();
		int userdefaulticount = settingMng.getUserViewPageLine();
		int maxbookmarknum = settingMng.getMaxBookmarkNum();
		int maxlognum = settingMng.getMaxSqlLogNum();
		String language = settingMng.getLanguage();
		String autoformat = settingMng.getAutoFormat();
		// Table filter and table types are read using the user information, unlike the other
		// settings, which take no user argument.
		String tablefilter = settingMng.getTableFilter(input.getUserInformation());
		String tabletypes = settingMng.getTableTypes(input.getUserInformation());
		int dateformatindex = settingMng.getIntSetting("dateformat");
		int timeformatindex = settingMng.getIntSetting("timeformat");		
		int timestampformatindex = settingMng.getIntSetting("timestampformat");		
		int numberformatindex = settingMng.getIntSetting("numberformat");
		int decimalnumberformatindex = settingMng.getIntSetting("decimalnumberformat");
		
		// Only some settings go into the condition object. The format indexes travel as the
		// selected flags of the lists below, and the table types travel as their own list.
		ChangeOptionData conditionData = new ChangeOptionData();
		conditionData.setLanguage(language);
		conditionData.setSystemviewpageline(String.valueOf(systemdefaulticount));
		conditionData.setUserviewpageline(String.valueOf(userdefaulticount));
		conditionData.setMaxbookmarknum(String.valueOf(maxbookmarknum));
		conditionData.setMaxsqllognum(String.valueOf(maxlognum));
		conditionData.setAutoformat(autoformat);
		conditionData.setTableFilter(tablefilter);
		
		resultData.putResultDataMap("condition",conditionData);
		
		// 日期格式列表
		new DataListBusiness();
		SelectData select = null;
		RemoteDataList remoteList = new RemoteDataList(); 
		// Each entry's code is its array index as text, so three formats get the codes "0", "1"
		// and "2". The entry equal to the stored dateformat index is flagged "1", and an index
		// outside the range leaves none selected.
		for (int i = 0; i < Constants.OPTION_DATE_FORMAT.length; i++) {
			select = new SelectData();
			select.setList_code(String.valueOf(i));
			select.setList_name(Constants.OPTION_DATE_FORMAT[i]);
			if (dateformatindex == i) {
				// 设置当前选择项
				select.setList_selflg("1");
			} else {
				select.setList_selflg("0");
			}
			remoteList.addRemoteData(select);
		}
		
		// 日期格式
		resultData.putResultDataMap("dateformat",remoteList);
		
		// 时间格式
		resultData.putResultDataMap("timeformat",DataListBusiness.getTimeFormatOptions(timeformatindex));		
		
		// 时间戳格式
		resultData.putResultDataMap("timestampformat",DataListBusiness.getTimestampFormatOptions(timestampformatindex));		

		// 数字格式
		resultData.putResultDataMap("numberformat",DataListBusiness.getNumberFormatOptions(numberformatindex));		
		
		// 小数格式
		resultData.putResultDataMap("decimalnumberformat",DataListBusiness.getDecimalNumberFormatOptions(decimalnumberformatindex));		

		// "connID" is cast to BigDecimal. A null id or an id whose intValue is -1 skips the
		// "tabletypes" entry, so the client receives no such list.
		BigDecimal connId = (BigDecimal)input.getUserInformation().getUserProperty("connID");
		if (connId != null && connId.intValue() != -1) {	
			// 表显示设定
			resultData.putResultDataMap("tabletypes",DataListBusiness.getTableTypeOptions(tabletypes,input.getUserInformation()));		
		}
		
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
