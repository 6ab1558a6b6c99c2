package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

/**
 * input data converter corresponding to template editing related functions
 * 
 */
public class ScriptCenterIData extends AbstractInput {
	
	public void changeToInputData(){
		ScriptCenterData data = new ScriptCenterData();
		data.setActionCode((String)this.getRequestData().get("requestID"));  //set actionCode value
		//business start
		data.setTemplateID((String)this.getRequestData().get("templateID")); 
		// The file name is read from "oak_fileName"; the other fields use their plain parameter
		// names.
		data.setFileName((String)this.getRequestData().get("oak_fileName")); 
		data.setScriptContent((String)this.getRequestData().get("scriptContent")); 
		//business end
		if (this.inputDataMap ==null){
			this.inputDataMap = new HashMap();
		}
		// Only the condition is stored. This converter puts no raw request map into inputDataMap.
		this.inputDataMap.put("condition",data);
	}
	
}
