/*
 * Holds the settings of a system view search: view id and name, the parameter column names as one
 * string, and the sort column and direction. SysViewSearchIData fills every field from request
 * parameters with matching names. Each field has a plain getter and setter and a
 * StringFieldAttribute form that wraps the value current at the call.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class SystemViewIndexData extends FieldContainerData { 
	
	private String viewId;
	private String viewName;
	/**
	 * Kept as the single string sent in the request; it is not split into names here.
	 */
	private String paramColumnNames;
	private String orderColumnName;
	/**
	 * Stored exactly as sent; nothing here limits it to particular sort directions.
	 */
	private String orderMethod;
	
	public String getViewID() {
		return viewId;
	}

	public void setViewID(String id) {
		viewId = id;
	}
	public StringFieldAttribute getViewIDAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.viewId);
		return fid;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String name) {
		viewName = name;
	}
	
	public StringFieldAttribute getViewNameAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.viewName);
		return fid;
	}
	
	public String getParamColumnNames() {
		return paramColumnNames;
	}

	public void setParamColumnNames(String names) {
		paramColumnNames = names;
	}

	public StringFieldAttribute getParamColumnNamesAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.paramColumnNames);
		return fid;
	}	
	/**
	 * @return Returns the orderColumnName.
	 */
	public String getOrderColumnName() {
		return orderColumnName;
	}
	/**
	 * Returns a new attribute each time, so holding one does not track later setOrderColumnName
	 * calls.
	 */
	public StringFieldAttribute getOrderColumnNameAsFieldAttribute(){
	 			StringFieldAttribute fid = new StringFieldAttribute();
	 			fid.setValue(this.orderColumnName);
	 			return fid;
	}
	/**
	 * @param name The orderColumnName to set.
	 */
	public void setOrderColumnName(String name) {
		orderColumnName = name;
	}
	/**
	 * @return Returns the orderMethod.
	 */
	public String getOrderMethod() {
		return orderMethod;
	}
	public StringFieldAttribute getOrderMethodAsFieldAttribute(){
	 			StringFieldAttribute fid = new StringFieldAttribute();
	 			fid.setValue(this.orderMethod);
	 			return fid;
	}
	/**
	 * @param method The orderMethod to set.
	 */
	public void setOrderMethod(String method) {
		orderMethod = method;
	}
}
