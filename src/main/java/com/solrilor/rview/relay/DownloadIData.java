/*
 * Turns a download request into several input objects in the inherited map. It stores the view
 * index settings under condition, the page number under pageNo, the download type under download
 * and the whole raw request under key_requestdata. A filter goes under filter only when all four
 * filter arrays are present.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class DownloadIData extends AbstractInput{

	public void changeToInputData(){
		SystemViewIndexData systemViewIndexData=new SystemViewIndexData();
		systemViewIndexData.setActionCode((String)getRequestData().get("requestID"));
		systemViewIndexData.setViewID((String)getRequestData().get("viewID"));	
		systemViewIndexData.setViewName((String)getRequestData().get("viewName"));
		systemViewIndexData.setParamColumnNames((String)getRequestData().get("paramColumnNames"));
		systemViewIndexData.setOrderColumnName((String)getRequestData().get("orderColumnName"));
		systemViewIndexData.setOrderMethod((String)getRequestData().get("orderMethod"));
		
		PageNoData pageNoData = new PageNoData();
		pageNoData.setPageNo((String)getRequestData().get("pageNo"));
		
		DownloadData downloadData = new DownloadData();
		downloadData.setDownloadType((String)getRequestData().get("downloadType"));
		
		String[] sqlcondition=getArray("sqlcondition");
		String[] sqlop=getArray("sqlop");
		String[] sqlvalue=getArray("sqlvalue");
		String[] sqljoin=getArray("sqljoin");
		// Read with none passed as the second argument, and used only when a filter object is
		// built below.
		String filterDisplay=super.getString("filterDisplay","none");
		FilterConditionData filterCondData=null;
		// All four arrays must be non-null; if any one is null the filter is skipped entirely
		// rather than built partly. An entry already stored under filter is then left in place,
		// because nothing here removes it.
		if(sqlcondition!=null&&sqlop!=null&&sqlvalue!=null&&sqljoin!=null){
			filterCondData= new FilterConditionData();
			filterCondData.setSqlconditionList(sqlcondition);
			filterCondData.setSqlopList(sqlop);					
			filterCondData.setSqlvalueList(sqlvalue);
			filterCondData.setSqljoinList(sqljoin);
			filterCondData.setMoreFilter((String)getRequestData().get("moreFilter"));
			filterCondData.setFilterDisplay(filterDisplay);
		}
		
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}
		
		// Gives readers of the map every request parameter, including those not copied into the
		// typed objects above.
		RequestData requestData=new RequestData();
		requestData.setMap(getRequestData());
		inputDataMap.put("key_requestdata", requestData);
		inputDataMap.put("condition", systemViewIndexData);
		inputDataMap.put("pageNo", pageNoData);
		inputDataMap.put("download", downloadData);
		if(filterCondData != null) inputDataMap.put("filter", filterCondData);
	}
}
