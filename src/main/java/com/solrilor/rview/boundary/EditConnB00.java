/*
 * Prepares the edit form for an existing database connection. execute loads the connection by the
 * ID in the "condition" data and copies its fields into a ConnectionData bean. It marks the stored
 * source and type as selected in their option lists. It also adds the full user list and the users
 * already linked to this connection, leaving out "admin". All results go into the result map under
 * fixed keys, which finish hands to the framework.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ConnectionData;
import com.solrilor.rview.relay.ConnectionListData;
import com.solrilor.rview.relay.SelectData;

import java.math.BigDecimal;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.ConnectionEntity;
import rview.DataListBusiness;
import rview.UserBusiness;
import rview.UserConnectionBusiness;

/**
 * 修改数据连接之前.
 */
public class EditConnB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(EditConnB00.class);
	private ConnectionListData connListData = null;
	private DefaultResult resultData = null;
	
	@Override
	protected void init(int serverId) {
		super.init(serverId);

		connListData = (ConnectionListData)input.getInputDataMap().get("condition");
		resultData = new DefaultResult();
	}
	
	protected void execute() {
		logger.info("execute, begin");

		// The ID arrives as a string and is parsed as a BigDecimal, which throws on non-numeric
		// input; intValue() is used where the business calls take an int.
		BigDecimal connID = new BigDecimal(connListData.getConnID());
		
		DataListBusiness dataListBiz = new DataListBusiness();
		dataListBiz.setDatabaseConnection(databaseConnection);
		
		//data list.
		RemoteDataList connTypeList = DataListBusiness.getDatabaseOptions();
		RemoteDataList connSourceList = dataListBiz.getDbOptions(connID.intValue());
	
		ConnectionBusiness connBiz = new ConnectionBusiness();
		connBiz.setDatabaseConnection(databaseConnection);
		
		//store init value.
		ConnectionEntity conn = connBiz.getConnectionById(connID.intValue());
		ConnectionData bean = new ConnectionData();
		bean.setConnID(String.valueOf(connID));
		bean.setConnType(String.valueOf(conn.getConnectionType()));
		bean.setConnName(conn.getConnectionName());
		bean.setDburl(conn.getDbUrl());
		bean.setConnAccessUserName(conn.getAccessUserName());
		bean.setConnAccessPassword(conn.getAccessPassword());		
		
		resultData.putResultDataMap("initconn", bean);
		
		//set default option 1.
		List list = connSourceList.getDataList();
		for (int i = 0; i < list.size(); i++) {
			SelectData ent = (SelectData)list.get(i);
			if (ent.getList_code().equals(conn.getConnectionSource().toString())) {
				ent.setList_selflg("1");
			}
		}
		//set default option 2.
		list = connTypeList.getDataList();
		for(int i = 0; i < list.size(); i++) {
			SelectData ent = (SelectData)list.get(i);
			if (ent.getList_code().equals(conn.getConnectionType().toString())) {
				ent.setList_selflg("1");
			}
		}
		
		UserBusiness ub = new UserBusiness();
		ub.setDatabaseConnection(databaseConnection);
		
		resultData.putResultDataMap("userlist", ub.getUserList());
		resultData.putResultDataMap("conntype", connTypeList);
		resultData.putResultDataMap("connsource", connSourceList);

		UserConnectionBusiness ucb = new UserConnectionBusiness();
		ucb.setDatabaseConnection(databaseConnection);

		// These are the users linked to the connection; a null array leaves the "allowed" list
		// empty.
		BigDecimal userIds[] = ucb.getConnectionUsers(connID);

		RemoteDataList allowedUsers = new RemoteDataList();
		if(userIds != null) {
			SelectData bean1;
			for(int i = 0; i < userIds.length; i ++) {
				String uname = ub.getUserName(userIds[i]);
				// "admin" is left out here because EditConnB01 re-adds admin on every save, so it
				// is never one of the editable entries.
				if("admin".equalsIgnoreCase(uname))
					continue;
				bean1 = new SelectData();
				bean1.setList_code(userIds[i].toString());
				bean1.setList_name(uname);
				// Entries in the allowed list are sent unselected.
				bean1.setList_selflg("0");
				allowedUsers.addRemoteData(bean1);
			}
		}
		resultData.putResultDataMap("allowed", allowedUsers);
		
		logger.info("execute, end");
	}

	@Override
	protected void finish(int serverId) {
		result = resultData;
		super.finish(serverId);
	}
}
