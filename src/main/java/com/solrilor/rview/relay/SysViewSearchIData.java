/*
 * Turns a system view search request into input objects. View, sort and parameter settings go in a
 * SystemViewIndexData under "condition", the page number goes in a PageNoData under "pageNo", and
 * the whole request map goes in a RequestData under "key_requestdata". A FilterConditionData is
 * added under "filter" only when filter arrays were sent.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

/**
 * input data converter in system view looking for mode
 * 
 */
public class SysViewSearchIData extends AbstractInput {
	
	public void changeToInputData(){
		SystemViewIndexData data = new SystemViewIndexData();
		data.setActionCode((String)this.getRequestData().get("requestID"));  //set actionCode value
		//business start
		data.setViewID((String)this.getRequestData().get("viewID")); 
		data.setViewName((String)this.getRequestData().get("viewName"));
		data.setParamColumnNames((String)this.getRequestData().get("paramColumnNames"));
		data.setOrderColumnName((String)this.getRequestData().get("orderColumnName"));
		data.setOrderMethod((String)this.getRequestData().get("orderMethod"));
		PageNoData pageno = new PageNoData();
		pageno.setPageNo((String)this.getRequestData().get("pageNo"));
		
		FilterConditionData filter = null; 
		String[] sqlcon = this.getArray("sqlcondition");
		String[] sqlop = this.getArray("sqlop");
		String[] sqlval = this.getArray("sqlvalue");
		String[] sqljoin = this.getArray("sqljoin");
		// getString is given "none" as the fallback for a missing filterDisplay.
		String filterDisplay = this.getString("filterDisplay","none");
		
		// All four arrays must be present. If any one is null, no filter is built and the "filter"
		// key is not put, so readers must allow for its absence.
		if (sqlcon != null && sqlop != null && sqlval != null && sqljoin != null){
			filter = new FilterConditionData();
			filter.setSqlconditionList(sqlcon);
			filter.setSqlopList(sqlop);
			filter.setSqlvalueList(sqlval);
			filter.setSqljoinList(sqljoin);
			filter.setMoreFilter((String)this.getRequestData().get("moreFilter"));
			filter.setFilterDisplay(filterDisplay);
		}
		
		//business end
		if (this.inputDataMap ==null){
			this.inputDataMap = new HashMap();
		}
		//requestData
		RequestData rd = new RequestData();
		rd.setMap(this.getRequestData());
		this.inputDataMap.put("key_requestdata",rd);
		
		this.inputDataMap.put("condition",data);
		this.inputDataMap.put("pageNo",pageno);
		if (filter != null){
			this.inputDataMap.put("filter",filter);
		}
	}
	
}
