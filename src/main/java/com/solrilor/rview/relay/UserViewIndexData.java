/*
 * Holds a user view's id, name and integer category. The id and name also have
 * StringFieldAttribute forms built afresh on each call, while the category is only a plain int.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class UserViewIndexData extends FieldContainerData { 
	
	private String viewId;
	private String viewName;
	/**
	 * Stays 0 until setCat is called.
	 */
	private int cat;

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

	public int getCat() {
		return cat;
	}

	public void setCat(int i) {
		cat = i;
	}

}
