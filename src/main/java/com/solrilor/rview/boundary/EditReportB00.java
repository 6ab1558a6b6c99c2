/*
 * Prepares the edit form for a report definition. execute loads the report by the "condition" ID
 * and copies its fields into a ReportData bean. It adds three option lists: chart types built from
 * the stored type, all forms with the report's form flagged, and the current connection's
 * categories with the report's category flagged. finish hands the map to the framework.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ReportData;
import com.solrilor.rview.relay.ReportIndexData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.FormEntity;
import rview.DataListBusiness;
import rview.FormBusiness;
import rview.ReportBusiness;
import rview.ReportInfo;
import rview.CatalogEntity;

/**
 * 图表定义信息, 修改之前.
 */
public class EditReportB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(EditReportB00.class);
	private ReportIndexData reportIndex = null;
	private DefaultResult resultData = null;
	
	@Override
	protected void init(int serverId) {
		super.init(serverId);
		
		resultData = new DefaultResult();
		
		reportIndex = (ReportIndexData)input.getInputDataMap().get("condition");
	}
	
	protected void execute() {
		logger.info("execute, begin");
		
		String rep_id = reportIndex.getRepID();	
		ReportBusiness rd = new ReportBusiness();
		rd.setDatabaseConnection(databaseConnection);
		// The report is found by ID alone; the connection only scopes the category list below.
		ReportInfo ent = rd.findById(new BigDecimal(rep_id));
	
		ReportData bean = new ReportData();
		bean.setRepID(ent.getRepId().toString());
		bean.setRepName(ent.getRepName());
		bean.setRepDescription(ent.getRepDescription());
		
		// The numeric type is sent as a string, and its int value is passed to the chart-type
		// option builder.
		bean.setRepType(ent.getRepType().toString());
		bean.setRepDetail(ent.getRepDetail());
	
		resultData.putResultDataMap("reportdata", bean);
		
		DataListBusiness dlb = new DataListBusiness();
		// The chart-type options come from a static builder that receives the stored type as an
		// int.
		resultData.putResultDataMap("reporttypelist", DataListBusiness.getChartTypeOptions(ent.getRepType().intValue()));

		RemoteDataList formlist = new RemoteDataList();
		
		FormBusiness form = new FormBusiness();
		form.setDatabaseConnection(databaseConnection);
		
		FormEntity[] summs = form.listForms();		
			
		SelectData select;
		if(summs != null) {
			for(int i = 0; i < summs.length; i ++) {
				select = new SelectData();
				select.setList_code(CommonUtils.int2String(summs[i].getFormId()));
				select.setList_name(summs[i].getFormName());
				// Example: a report with form ID 4 gets "1" on the option whose ID is 4 and "0" on
				// all others.
				if(ent.getFormId().equals(summs[i].getFormId()))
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
		// Categories are limited to the connection held in the user's "connID" property.
		cates = cd.findByConnection((BigDecimal)input.getUserInformation().getUserProperty("connID"));

		if(cates != null) {
			for(int i = 0; i < cates.length; i ++) {
				select = new SelectData();
				select.setList_code(CommonUtils.int2String(cates[i].getCatId()));
				select.setList_name(cates[i].getCatName());
				// The report's category is flagged "1" and every other category "0".
				if(ent.getCategory().equals(cates[i].getCatId()))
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
