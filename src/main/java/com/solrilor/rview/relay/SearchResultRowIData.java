/*
 * Builds a SearchResultRowData from the request parameters and stores it under "condition" in
 * inputDataMap. Array parameters come through getArray. The three SQL filter arrays are each
 * folded into one string with CommonUtils.concat before being stored.
 */
package com.solrilor.rview.relay;

import com.solrilor.rview.utils.CommonUtils;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

/**
 * input data converter when searching the detailed data
 * 
 */
public class SearchResultRowIData extends AbstractInput {
	
	public void changeToInputData(){
		SearchResultRowData data = new SearchResultRowData();
		data.setActionCode((String)this.getRequestData().get("requestID"));  //set actionCode value
		//business start
		data.setViewID((String)this.getRequestData().get("viewID")); 
		data.setViewName((String)this.getRequestData().get("viewName"));
		data.setParamValues((String)this.getRequestData().get("paramColumnNames"));
		data.setRowNo((String)this.getRequestData().get("rowNo"));
		String columnNum = (String)this.getRequestData().get("columnNum");
 		data.setPkColumnNames(this.getArray("pkColumnNames"));
 		data.setPkColumnValues(this.getArray("pkColumnValues"));
 		data.setKeyValues(this.getArray("keyValues"));
 		data.setKeyCheck(this.getArray("keyChecks")); 
 		
 		// When "columnNum" is sent, the keyValues and keyChecks arrays read just before are
 		// replaced by the indexed parameters keyValue0, keyCheck0 and so on. A non-numeric count
 		// makes Integer.parseInt throw NumberFormatException.
 		if (columnNum != null){
 			int count = Integer.parseInt(columnNum);
 			// Clamps the count to between 0 and the number of request entries. With 10 entries,
 			// "3" gives 3, "50" gives 10 and "-2" gives 0, which yields empty arrays.
 			count = Math.max(0, Math.min(count, this.getRequestData().size()));
 			String[] keyValues = new String[count]; 
			String[] keyChecks = new String[count]; 
			for (int i = 0; i < keyValues.length; i++){
				keyValues[i] = (String)this.getRequestData().get("keyValue"+i);
				keyChecks[i] = (String)this.getRequestData().get("keyCheck"+i);
			}
			data.setKeyValues(keyValues);  
			data.setKeyCheck(keyChecks);
 		}
		data.setOrderColumnName((String)this.getRequestData().get("orderColumnName"));
		data.setOrderMethod((String)this.getRequestData().get("orderMethod"));
		data.setPageNo((String)this.getRequestData().get("pageNo"));
		data.setSqlop(CommonUtils.concat(this.getArray("sqlop")));
		data.setSqlvalue(CommonUtils.concat(this.getArray("sqlvalue")));
		data.setSqljoin(CommonUtils.concat(this.getArray("sqljoin")));
		data.setMoreFilter((String)this.getRequestData().get("moreFilter"));
//		business end
		if (this.inputDataMap ==null){
			this.inputDataMap = new HashMap();
		}
		this.inputDataMap.put("condition",data);
	}
	
}
