/*
 * Builds the two pick lists a start page needs: users from UserBusiness and connections from
 * ConnectionBusiness, each turned into SelectData entries with a code, a name and a selection
 * flag. init creates the DefaultResult, execute fills it under the keys "userlist" and "connlist",
 * and finish hands it to the inherited result field before the superclass finish runs. execute
 * therefore depends on init having run first.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SelectData;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.ConnectionEntity;
import rview.LoginData2;
import rview.UserBusiness;

/**
 * 本类作为APStart的应用服务器调用类实现。该类从APStart下载业务页面，
 * 处理业务处理结束后，给APStart的客户端回传处理结果。
 * <p>
 *
 */
public class APStartB00 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(APStartB00.class);
	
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
		
		// The "oak.login.dropdown" setting defaults to true when it is absent. When it is false no
		// "userlist" entry is put into the result, although the user query below still runs.
		final boolean USER_LIST = OakConfig.getBoolean("oak.login.dropdown", true);
		
		log.info("execute, begin");		
	
		//初始化一个用户处理类，用于获得用户列表
		UserBusiness userMng = new UserBusiness();
		userMng.setDatabaseConnection(databaseConnection);
		
		LoginData2[] users = userMng.listUsers();
		if (USER_LIST) {			
			//将用户列表加入到结果数据对象中
			RemoteDataList remote_list = new RemoteDataList();
			SelectData select = null;
			// A null user array still produces an empty "userlist" entry rather than no entry at
			// all.
			if (users != null) {
				for (int i=0; i < users.length; i++) {
					select = new SelectData();
					select.setList_code(String.valueOf(users[i].getUserId()));
					select.setList_name(users[i].getUserName());
					// Only the first element gets flag "1". For users with ids 7 and 9, the entry
					// for 7 is preselected and the entry for 9 is not. An empty array leaves
					// nothing selected.
					if (i==0) {
						// 设置默认选择项
						select.setList_selflg("1");
					} else {
						select.setList_selflg("0");
					}
					remote_list.addRemoteData(select);
				}
			}
			resultData.putResultDataMap("userlist", remote_list);
		}

		//初始化一个Connection处理类，用于获得connection列表
		RemoteDataList remote_list = new RemoteDataList();
		ConnectionBusiness connMng = new ConnectionBusiness();
		connMng.setDatabaseConnection(databaseConnection);

		//获得connection列表
		ConnectionEntity[] connections = connMng.getAllConnections();
		SelectData select = null;
		if (connections != null) {
			for (int i=0; i < connections.length; i++) {
				select = new SelectData();
				select.setList_code(String.valueOf(connections[i].getConnectionId()));
				select.setList_name(connections[i].getConnectionName());
				// Same rule as the user list: only the first connection is preselected.
				if (i==0) {
					// 设置默认选择项
					select.setList_selflg("1");
				} else {
					select.setList_selflg("0");
				}
				remote_list.addRemoteData(select);
			}
		}
		resultData.putResultDataMap("connlist", remote_list);
		
		log.info("execute, end");

	}
	
	/**
	 * 结果数据处理
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void finish(int dbType) {	
		// The result is assigned before super.finish so that the superclass finish runs with
		// resultData as its result.
		super.result = resultData;
		super.finish(dbType);
	}
}
