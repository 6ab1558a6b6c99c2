/*
 * Prepares the edit form for a monitor. execute looks up the monitor by the ID in the "condition"
 * data, scoped to the connection in the user's "connID" property. It copies the name, description,
 * SQL and type into a NewMonitorData bean. It then builds the category option list for the same
 * connection, with the monitor's current category flagged. Results go under "newmonitor" and
 * "catlist" and are handed over in finish.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.MonitorIndexData;
import com.solrilor.rview.relay.NewMonitorData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.CatalogEntity;
import rview.ViewSettings;

/**
 * 修改监控信息之前.
 */
public class EditMonitorB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(EditMonitorB00.class);
	private MonitorIndexData monitorIndex = null;
	private DefaultResult resultData = null;
	
	@Override
	protected void init(int serverId) {
		super.init(serverId);
		
		resultData = new DefaultResult();
		
		monitorIndex = (MonitorIndexData)input.getInputDataMap().get("condition");
	}
	
	protected void execute() {
		logger.info("execute, begin");
		
		String mon_id = monitorIndex.getMonID();	
		
		// The cast requires the user property "connID" to hold a BigDecimal; the same value also
		// scopes the category lookup below.
		BigDecimal connId = (BigDecimal)input.getUserInformation().getUserProperty("connID");

		MonitorBusiness mb = new MonitorBusiness();
		mb.setDatabaseConnection(databaseConnection);
		
		MonitorData qr_bean = mb.findMonitor(connId, new BigDecimal(mon_id));

		ViewSettings vs = new ViewSettings();
		vs.setDatabaseConnection(databaseConnection);
		
		NewMonitorData bean = new NewMonitorData();
		bean.setMonID(mon_id);
		bean.setMonName(qr_bean.getName());
		bean.setMonDescription(qr_bean.getDescription());
		bean.setSqlContent(qr_bean.getSql());
		// The numeric monitor type is converted to a string for the form bean.
		bean.setMonType(CommonUtils.int2String(qr_bean.getMonitorType()));
		resultData.putResultDataMap("newmonitor", bean);

		//categories
		CatalogEntity[] cates = null;
		
		RemoteDataList catlist = new RemoteDataList();
		
		CategoryBusiness cd = new CategoryBusiness();
		cd.setDatabaseConnection(databaseConnection);
		
		cates = cd.findByConnection((BigDecimal)input.getUserInformation().getUserProperty("connID"));
		
		SelectData sel;
		if(cates != null) {
			for(int i = 0; i < cates.length; i ++) {
				sel = new SelectData();
				sel.setList_code(CommonUtils.int2String(cates[i].getCatId()));
				sel.setList_name(cates[i].getCatName());
				// The option whose ID equals the monitor's category gets "1", and every other
				// option gets "0".
				if(qr_bean.getCategory().equals(cates[i].getCatId()))
					sel.setList_selflg("1");
				else
					sel.setList_selflg("0");
				catlist.addRemoteData(sel);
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
