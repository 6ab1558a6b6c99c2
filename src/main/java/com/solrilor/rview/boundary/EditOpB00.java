/*
 * Prepares the edit form for an operation. execute loads the operation by the "condition" ID
 * within the "connID" connection and copies its name, description, SQL, tip and type into a
 * NewOpData bean. It then builds two option lists: all forms, and the categories of the current
 * connection. Each list has entries flagged from the stored operation. Results go under "newop",
 * "key_formlist" and "catlist".
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewOpData;
import com.solrilor.rview.relay.OperationIndexData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.FormEntity;
import rview.FormBusiness;
import rview.OperationLogBusiness;
import rview.OperationEntity;
import rview.CatalogEntity;
import rview.ViewSettings;

/**
 * 修改操作信息前
 */
public class EditOpB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(EditOpB00.class);
	/**
	 * Request data found under "condition"; only its operation ID is read.
	 */
	private OperationIndexData opIndex = null;
	private DefaultResult resultData = null;
	
	@Override
	protected void init(int serverId) {
		super.init(serverId);
		
		resultData = new DefaultResult();
		
		opIndex = (OperationIndexData)input.getInputDataMap().get("condition");
	}
	
	protected void execute() {
		logger.info("execute, begin");
		
		String op_id = opIndex.getOpID();	
		
		// The cast requires the user property "connID" to hold a BigDecimal.
		BigDecimal connId = (BigDecimal)input.getUserInformation().getUserProperty("connID");
		OperationLogBusiness oa = new OperationLogBusiness();
		oa.setDatabaseConnection(databaseConnection);
		
		OperationEntity qr_bean = oa.findOperation(connId, new BigDecimal(op_id));

		ViewSettings vs = new ViewSettings();
		vs.setDatabaseConnection(databaseConnection);
		
		NewOpData bean = new NewOpData();
		bean.setOpID(op_id);
		bean.setOpName(qr_bean.getOpName());
		bean.setOpDescription(qr_bean.getOpDescription());
		bean.setSqlContent(qr_bean.getSqlContent());
		
		bean.setOpTip(qr_bean.getOpTip());
		// The stored type is passed as the page-flow value; intValue drops any fractional part.
		bean.setPageFlow(qr_bean.getType().intValue());
		
		resultData.putResultDataMap("newop", bean);
		
		RemoteDataList formlist = new RemoteDataList();
		
		FormBusiness form = new FormBusiness();
		form.setDatabaseConnection(databaseConnection);
		
		// listForms takes no connection ID, while the categories below are filtered by the current
		// connection.
		FormEntity[] forms = form.listForms();
		
		// The variable select is shared by both loops, but each entry gets a fresh SelectData, so
		// no two list entries are the same object.
		SelectData select;
		if(forms != null) {
			for(int i = 0; i < forms.length; i ++) {
				select = new SelectData();
				select.setList_code(CommonUtils.int2String(forms[i].getFormId()));
				select.setList_name(forms[i].getFormName());
				if(qr_bean.getCategory().equals(forms[i].getFormId()))
					select.setList_selflg("1");
				else
					select.setList_selflg("0");
				formlist.addRemoteData(select);
			}
		}
		resultData.putResultDataMap("key_formlist", formlist);
		
		//categories
		RemoteDataList catlist = new RemoteDataList(); 
		CatalogEntity[] cates;
		
		CategoryBusiness cd = new CategoryBusiness();
		cd.setDatabaseConnection(databaseConnection);
		cates = cd.findByConnection((BigDecimal)input.getUserInformation().getUserProperty("connID"));
		
		if(cates != null) {
			for(int i = 0; i < cates.length; i ++) {
				select = new SelectData();
				select.setList_code(CommonUtils.int2String(cates[i].getCatId()));
				select.setList_name(cates[i].getCatName());
				if(qr_bean.getStatus().equals(cates[i].getCatId()))
					select.setList_selflg("1");
				else
					select.setList_selflg("0");
				catlist.addRemoteData(select);
			}
		}
		
		resultData.putResultDataMap("catlist", catlist);
	
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int serverId) {
		result = resultData;
		super.finish(serverId);
	}
}
