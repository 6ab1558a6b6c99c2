/*
 * Holds a message text and a parameter ID, each readable directly or as a freshly built
 * StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class CommonMessageData extends FieldContainerData {
	private String message;
	/**
	 * Starts as home, so a caller that never sets it still gets home; calling setParamID with null
	 * replaces the default with null.
	 */
	private String paramID="home";
	
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public StringFieldAttribute getMessageAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.message);
    	return fieldAttr;    	
    }
	public String getParamID() {
		return paramID;
	}
	public void setParamID(String paramID) {
		this.paramID = paramID;
	}
	public StringFieldAttribute getParamIDAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.paramID);
    	return fieldAttr;    	
    }
}
