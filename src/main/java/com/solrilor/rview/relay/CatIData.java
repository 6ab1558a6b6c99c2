/*
 * Converts the raw request parameters into a CatData and stores it in the inherited input map
 * under the key condition.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class CatIData extends AbstractInput{

	public void changeToInputData(){
		CatData catData=new CatData();
		catData.setActionCode((String)getRequestData().get("requestID"));
		catData.setCatID((String)getRequestData().get("catID"));	
		catData.setCatName((String)getRequestData().get("catName"));	
		catData.setCatDescription((String)getRequestData().get("catDescription"));	
		catData.setParam((String)getRequestData().get("param"));	
		// The map is created only on first use, so entries that other code already put there stay
		// alongside the new one.
		if(inputDataMap==null){
			inputDataMap=new HashMap();	
		}	
		inputDataMap.put("condition", catData);		
	}
}
