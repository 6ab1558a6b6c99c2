/*
 * Applies one catalog change (add, edit or delete), chosen by the param of the "condition" input.
 * It then rebuilds the catalog table for the current connection as an HTML fragment and returns it
 * as an Ajax response under "oakAjaxResponse". A delete also calls clearCategory on the view,
 * operation log, monitor and report business classes for the same connection and catalog id, and
 * adds a message below the table. init reads the input and creates the result, execute needs both,
 * and finish passes the result on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CatData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.CategoryBusiness;
import rview.MonitorBusiness;
import rview.OperationLogBusiness;
import rview.ReportBusiness;
import rview.CatalogEntity;
import rview.UserBusiness;
import rview.ViewBusiness;

/**
 * 本类作为CatMan的应用服务器调用类实现。该类从CatMan下载业务页面，
 * 处理业务处理结束后，给CatMan的客户端回传处理结果。
 * <p>
 *
 */
public class CatManB01 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(CatManB01.class);
	
	/**
	 * 目录操作数据。
	 */
	private CatData catData = null;
	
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

		// catData comes from the "condition" entry of the input map, and execute dereferences it
		// directly.
		catData = (CatData)input.getInputDataMap().get("condition");
	}
	 
	/**
	 * 业务处理函数。
	 */
	protected void execute(){
		
		log.info("execute, begin");		
	
		AjaxResponseData ajaxData = new AjaxResponseData();

		// 获得需要修改的目录数据
		String catname = catData.getCatName();
		String catdescription = catData.getCatDescription();
		boolean isnew = false;
		boolean isdelete = false;
		boolean isedit = false;
		
		// Param "0" adds, "1" edits and "2" deletes. Any other value sets no flag, so no change is
		// made and the table is only re-rendered, although the catalog id is still parsed.
		if ("0".equals(catData.getParam())) {
			isnew = true;		
		} else if ("1".equals(catData.getParam())) {
			isedit = true;
		} else if ("2".equals(catData.getParam())) {
			isdelete = true;
		}
		
		// 获得连接id
		BigDecimal connId = (BigDecimal)input.getUserInformation().getUserProperty("connID");
		
		BigDecimal catid = null;
		// Edit and delete need the id, so it is parsed for every param except "0". A non-numeric
		// id throws NumberFormatException here, before any change is made.
		if (!isnew) {
			catid = new BigDecimal(catData.getCatID());
		} 
		
		//初始化一个目录处理类，用于获得目录列表
		CategoryBusiness catMng = new CategoryBusiness();
		catMng.setDatabaseConnection(databaseConnection);

		String message = null;
		if (isnew) {
			// 添加新目录
			catMng.insertCategory(connId, catname,catdescription,new BigDecimal(input.getUserInformation().getUserID()));
		} else if (isdelete) {
			// 删除目录
			catMng.deleteCategory(catid);
			
			// 同时清除相关数据
			ViewBusiness viewMng = new ViewBusiness();
			viewMng.setDatabaseConnection(databaseConnection);
			// After the catalog row is deleted, its views, operation logs, monitors and reports
			// under the current connection are cleared in turn. Each is cleared through its own
			// business object on the same database connection.
			viewMng.clearCategory(connId, catid);
			
			OperationLogBusiness logMng = new OperationLogBusiness();
			logMng.setDatabaseConnection(databaseConnection);
			logMng.clearCategory(connId, catid);
			
			MonitorBusiness monitorMng = new MonitorBusiness();
			monitorMng.setDatabaseConnection(databaseConnection);
			monitorMng.clearCategory(connId, catid);
			
			ReportBusiness reportMng = new ReportBusiness();
			reportMng.setDatabaseConnection(databaseConnection);
			reportMng.clearCategory(connId, catid);
			
			// Only a delete sets message, so only that branch shows the info text under the table.
			message = Messages.getMessage("info.catmanb01.delete");

		} else if (isedit) {
			// 编辑目录
			catMng.updateCategory(catid,connId,catname,catdescription);
		}
		
		//初始化一个用户处理类，用于根据用户Id获得用户名用
		UserBusiness userMng = new UserBusiness();
		userMng.setDatabaseConnection(databaseConnection);
			
		//根据当前连接id获得目录列表
		CatalogEntity[] catList =  catMng.findByConnection(connId);

		StringBuilder pageHtml = new StringBuilder();
		
		pageHtml.append("<a href='javascript:;' onclick='javascript:appendCat();'><img src='/solrilor/tmview/img/write20.gif' align='absmiddle'/>New Catalog</a>");
		pageHtml.append("<table>");
		pageHtml.append("<thead>");
		pageHtml.append("<tr>");
		pageHtml.append("<th>No</th>");
		pageHtml.append("<th class='sortable'>Catalog Title</th>");
		pageHtml.append("<th>Description</th>");
		pageHtml.append("<th class='sortable'>Creator</th>");
		pageHtml.append("<th><br></th>");
		pageHtml.append("</tr>");
		pageHtml.append("</thead>");
		pageHtml.append("<tbody id='catbody'>");
		
		if (catList != null && catList.length > 0) {
			String userName = null;
			for (int i = 0; i < catList.length;i++) {
				// 获得对应id的用户名
				userName = userMng.getUserName(catList[i].getCreatorId());
				// Row classes alternate starting with "odd": index 0 is odd, 1 is even and 2 is
				// odd. The No column shows the index plus one, so the first row is numbered 1.
				pageHtml.append("<tr class='" + (i % 2 == 0 ? "odd" : "even") + "'>");
				pageHtml.append("<td>" + (i+1) + "</td>");
				pageHtml.append("<td>" + CommonUtils.encodeHTML(catList[i].getCatName()) + "</td>");
				pageHtml.append("<td>" + CommonUtils.encodeHTML(catList[i].getCatDescription()) + "</td>");
				pageHtml.append("<td>" + userName + "</td>");
				pageHtml.append("<td>");
				
				// The delete link passes the catalog id to the page's delCat function.
				pageHtml.append("<a href='javascript:;' onclick=\"javascript:delCat('" + catList[i].getCatId() + "')\"><img src='/solrilor/tmview/img/delete20.gif' align='absmiddle'/>Delete</a>&nbsp;");
				
				pageHtml.append("</td>");
				pageHtml.append("</tr>");
			}
		} else {
			// With no catalogs, a single placeholder row with id "norowtip" fills the five
			// columns.
			pageHtml.append("<tr class='odd' id='norowtip'>");
			pageHtml.append("<td class='info-text'>No catalog found for current connection!</td>");
			pageHtml.append("<td></td>");
			pageHtml.append("<td></td>");
			pageHtml.append("<td></td>");
			pageHtml.append("<td><br/></td>");
			pageHtml.append("</tr>");
		}
		pageHtml.append("</tbody></table>");
		if (message != null) {
			pageHtml.append("<div class='info-text'>");
			pageHtml.append(message);
			pageHtml.append("</div>");
		}

		// The whole fragment, including any delete message, is sent as the response text.
		ajaxData.setResponseText(pageHtml.toString());
		resultData.putResultDataMap("oakAjaxResponse",ajaxData);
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
