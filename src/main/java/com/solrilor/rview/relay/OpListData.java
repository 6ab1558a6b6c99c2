/*
 * Holds four String values for one operation list entry: name, creator name, detail text and id.
 * Each has a getter, a setter and a method that returns a new StringFieldAttribute holding the
 * value at call time.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class OpListData extends FieldContainerData {
	private String opName;
	private String creatorName;	
	private String opDetail;
	private String opID;

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	/**
	 * A new attribute is created on every call, so a later setCreatorName does not alter one
	 * returned earlier; the same holds for the other three wrappers.
	 */
	public StringFieldAttribute getCreatorNameAsFieldAttribute() {
		StringFieldAttribute attr_createname = new StringFieldAttribute();
		attr_createname.setValue(this.creatorName);
		return attr_createname;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public StringFieldAttribute getOpNameAsFieldAttribute() {
		StringFieldAttribute attr_opname = new StringFieldAttribute();
		attr_opname.setValue(this.opName);
		return attr_opname;
	}

	public String getOpDetail() {
		return opDetail;
	}

	public void setOpDetail(String opDetail) {
		this.opDetail = opDetail;
	}

	public StringFieldAttribute getOpDetailAsFieldAttribute() {
		StringFieldAttribute attr_opDetail = new StringFieldAttribute();
		attr_opDetail.setValue(this.opDetail);
		return attr_opDetail;
	}

	public String getOpID() {
		return opID;
	}

	public void setOpID(String opID) {
		this.opID = opID;
	}

	public StringFieldAttribute getOpIDAsFieldAttribute() {
		StringFieldAttribute attr_opid = new StringFieldAttribute();
		attr_opid.setValue(this.opID);
		return attr_opid;
	}

}
