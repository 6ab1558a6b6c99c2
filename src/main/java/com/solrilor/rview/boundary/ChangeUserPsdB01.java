/*
 * Changes a user's password. The old password from the "condition" ChangePsdData is compared with
 * the stored one for that user id, and the new password is saved only on a match. Either way a
 * localized message is returned as Ajax text. init reads the input and creates the result, and
 * finish passes it on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ChangePsdData;
import com.solrilor.rview.utils.Messages;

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
public class ChangeUserPsdB01 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(ChangeUserPsdB01.class);
	
	/**
	 * 登录数据。
	 */
	private ChangePsdData passwordData = null;
	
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
		passwordData = (ChangePsdData)input.getInputDataMap().get("condition");
		resultData = new DefaultResult();
	}
	 
	/**
	 * 业务处理函数。
	 */
	protected void execute(){
		
		log.info("execute, begin");		

		// 生成执行结果的提示信息
		StringBuilder message = new StringBuilder();

		// The user id must be numeric text; otherwise the BigDecimal constructor throws before any
		// lookup.
		BigDecimal userid = new BigDecimal(passwordData.getUserID());
		String oldpsd = passwordData.getOldPassword();
		String newpsd = passwordData.getNewPassword();
		
		//初始化一个用户处理类，用于验证及修改密码
		UserBusiness userMng = new UserBusiness();
		userMng.setDatabaseConnection(databaseConnection);
		
		// 验证用户名密码的正确性
		if (!oldpsd.equals(userMng.findUserById(userid).getPassword())) {
			// 旧密码不正确的场合
			message.append(Messages.getMessage("info.changeuserpsdb01.oldpassworderror"));
		} else {
			// 修改密码
			userMng.changePassword(userid, newpsd);
			
			message.append(Messages.getMessage("info.changeuserpsdb01.success"));
		}			

		// The response body is only the success or error message text.
		resultData.ajaxText(message.toString());
		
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
