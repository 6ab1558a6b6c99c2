/*
 * Prepares the password change page. From the "condition" ConnectionListData it returns a new
 * ConnectionListData under "key_common" holding the user id, the user name and the back button
 * value. init reads the input and creates the result, execute fills it, and finish passes it on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ConnectionListData;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.UserBusiness;

/**
 * 本类作为ChangeUserPsd的应用服务器调用类实现。该类从ChangeUserPsd下载业务页面，
 * 处理业务处理结束后，给ChangeUserPsd的客户端回传处理结果。
 * <p>
 *
 */
public class ChangeUserPsdB00 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(ChangeUserPsdB00.class);
	
	/**
	 * 用于处理结果数据返回的结果数据对象。
	 */
	private DefaultResult resultData = null;
	
	/**
	 * 用户登录信息。
	 */
	private ConnectionListData connectionData = null;
	
	/**
	 * 初始化工作
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void init(int dbType) {	
		super.init(dbType);
		connectionData = (ConnectionListData)input.getInputDataMap().get("condition");
		resultData = new DefaultResult();
	}
	 
	/**
	 * 业务处理函数。
	 */
	protected void execute(){
		
		log.info("execute, begin");		
	
		// 获得需要登录的登录数据
		BigDecimal userid = new BigDecimal(connectionData.getUserID());
		
		// 生成登录数据结果
		ConnectionListData loginData = new ConnectionListData();
		loginData.setUserID(connectionData.getUserID());
		
		//初始化一个用户处理类，用于获得用户名
		UserBusiness userMng = new UserBusiness();
		userMng.setDatabaseConnection(databaseConnection);
		
		// A user id of "-1" is replaced by the id looked up for the name "admin", and the name is
		// set to "admin". Any other id keeps its value and gets its name from getUserName.
		if ("-1".equals(connectionData.getUserID())) {
			loginData.setUserID(userMng.getUserId("admin").toString());
			loginData.setUserName("admin");
		} else {
			loginData.setUserName(userMng.getUserName(userid));			
		}
		
		loginData.setBackButton(connectionData.getBackButton());
		
		resultData.putResultDataMap("key_common",loginData);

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
