/*
 * Copies each option parameter from the request into a new ChangeOptionData and stores it in the
 * inherited input map under condition. Single values are read with a String cast, and the table
 * types are read through getArray.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class ChangeOptionIData extends AbstractInput{

	public void changeToInputData(){
		ChangeOptionData changeOptionData=new ChangeOptionData();
		// Each cast assumes the request value is a String or null; a value of any other type would
		// throw ClassCastException here.
		changeOptionData.setActionCode((String)getRequestData().get("requestID"));
		changeOptionData.setLanguage((String)getRequestData().get("language"));
		changeOptionData.setSystemviewpageline((String)getRequestData().get("systemviewpageline"));
		changeOptionData.setUserviewpageline((String)getRequestData().get("userviewpageline"));
		changeOptionData.setMaxbookmarknum((String)getRequestData().get("maxbookmarknum"));
		changeOptionData.setMaxsqllognum((String)getRequestData().get("maxsqllognum"));
		changeOptionData.setAutoformat((String)getRequestData().get("autoformat"));
		changeOptionData.setDateformat((String)getRequestData().get("dateformat"));
		changeOptionData.setTimeformat((String)getRequestData().get("timeformat"));
		changeOptionData.setTimestampformat((String)getRequestData().get("timestampformat"));
		changeOptionData.setNumberformat((String)getRequestData().get("numberformat"));
		changeOptionData.setDecimalnumberformat((String)getRequestData().get("decimalnumberformat"));
		changeOptionData.setTableFilter((String)getRequestData().get("tableFilter"));

		// The request key is spelled all lowercase as tabletypes, while the filter key above is
		// tableFilter, so renaming either side must keep the form and this code matched.
		String[] tabletypes=getArray("tabletypes");
		changeOptionData.setTableTypes(tabletypes);

		// Created lazily, so a map that already holds other entries is reused rather than
		// replaced.
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", changeOptionData);
	}
}
