/*
 * Carries one report row for a listing, with id, name, template type and creator name as strings.
 * Each field has a plain getter and setter, plus an AsFieldAttribute variant that builds a new
 * StringFieldAttribute on every call holding the current value.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ReportListData extends FieldContainerData { 
	
	private String repId;
	private String repName;
	private String repType;
	private String creatorName;
	
	public String getRepID() {
		return repId;
	}

	public void setRepID(String id) {
		repId = id;
	}
	/**
	 * The value is read at call time, so a later setRepID does not change an attribute that was
	 * already returned.
	 */
	public StringFieldAttribute getRepIDAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.repId);
		return fid;
	}

	public String getRepName() {
		return repName;
	}

	public void setRepName(String name) {
		repName = name;
	}
	
	public StringFieldAttribute getRepNameAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.repName);
		return fid;
	}
	
	//报表模板类型
	public String getRepType() {
		return repType;
	}

	public void setRepType(String type) {
		repType = type;
	}
	
	public StringFieldAttribute getRepTypeAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.repType);
		return fid;
	}
	
	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorN) {
		creatorName = creatorN;
	}
	
	public StringFieldAttribute getCreatorNameAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.creatorName);
		return fid;
	}	
	
}
