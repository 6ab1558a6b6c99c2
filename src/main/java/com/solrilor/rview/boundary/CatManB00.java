/*
 * Lists the catalogs that belong to the connection id held in the user's "connID" property. Each
 * catalog is paired with its creator's user name and an HTML-encoded description, then stored as
 * CatData under "catlist". init creates the DefaultResult that execute fills and finish assigns to
 * the inherited result.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CatData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.CatalogEntity;
import rview.UserBusiness;

/**
 * 本类作为CatMan的应用服务器调用类实现。该类从CatMan下载业务页面，
 * 处理业务处理结束后，给CatMan的客户端回传处理结果。
 * <p>
 *
 */
public class CatManB00 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(CatManB00.class);
	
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
	
		//初始化一个目录处理类，用于获得目录列表
		CategoryBusiness catMng = new CategoryBusiness();
		catMng.setDatabaseConnection(databaseConnection);
	
		//初始化一个用户处理类，用于根据用户Id获得用户名用
		UserBusiness userMng = new UserBusiness();
		userMng.setDatabaseConnection(databaseConnection);
			
		//根据当前连接id获得目录列表
		CatalogEntity[] catList =  catMng.findByConnection((BigDecimal)input.getUserInformation().getUserProperty("connID"));
		
		//将目录列表加入到结果数据对象中
		RemoteDataList remote_list = new RemoteDataList();
		CatData catdata = null;
		// With a null array the result still carries an empty "catlist".
		if (catList != null) {
			
			for (int i = 0; i < catList.length;i++) {
				// 获得对应id的用户名
				catdata = new CatData();
				catdata.setCatID(String.valueOf(catList[i].getCatId()));
				// There is one getUserName lookup per catalog on the same database connection, so
				// ten catalogs cost ten user lookups.
				catdata.setCreatorName(userMng.getUserName(catList[i].getCreatorId()));
				catdata.setCatName(catList[i].getCatName());
				// The description goes through CommonUtils.encodeHTML before it reaches the
				// client.
				catdata.setCatDescription(CommonUtils.encodeHTML(catList[i].getCatDescription()));

				remote_list.addRemoteData(catdata);
			}
		}
		resultData.putResultDataMap("catlist",remote_list);	
		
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
