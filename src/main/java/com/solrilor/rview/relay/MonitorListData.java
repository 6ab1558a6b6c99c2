/*
 * Holds one monitor list entry as four strings: ID, name, detail and creator name. Each string can
 * be read directly or through an AsFieldAttribute method that builds a new StringFieldAttribute
 * from the field's current value.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class MonitorListData extends FieldContainerData{

	private String monID;
	private String monName;
	private String monDetail;
	private String creatorName;

	public String getMonID() {
		return monID;
	}

	public void setMonID(String monID) {
		this.monID = monID;
	}

	/**
	 * A new attribute on every call, so a later setMonID does not change an attribute already
	 * returned.
	 */
	public StringFieldAttribute getMonIDAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.monID);
		return attr;
	}

	public String getMonName() {
		return monName;
	}

	public void setMonName(String monName) {
		this.monName = monName;
	}

	public StringFieldAttribute getMonNameAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.monName);
		return attr;
	}

	public String getMonDetail() {
		return monDetail;
	}

	public void setMonDetail(String monDetail) {
		this.monDetail = monDetail;
	}

	/**
	 * Follows the same pattern as the other wrappers in this class; adding a field means adding
	 * its own getter, setter and wrapper in this form.
	 */
	public StringFieldAttribute getMonDetailAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.monDetail);
		return attr;
	}

	public String getCreatorName() {
		return creatorName;
	}

	public void setCreatorName(String creatorName) {
		this.creatorName = creatorName;
	}

	public StringFieldAttribute getCreatorNameAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.creatorName);
		return attr;
	}
}
