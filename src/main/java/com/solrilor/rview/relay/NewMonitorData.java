/*
 * Holds one monitor record's values as NewMonitorIData fills them from a request: record id, name,
 * description, query SQL, type and an int category. Every String field except the description also
 * has an ...AsFieldAttribute method that wraps its current value in a new StringFieldAttribute.
 * The description and catID are reached only through plain getters and setters.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class NewMonitorData extends FieldContainerData {
	private  String  monID;//record id
	private String monName;//monitor name
	private String monDescription;//monitor description
	private String sqlContent;//sql as monitor query
	private String monType;//monitor type
	/**
	 * NewMonitorIData passes -1 as the default when it reads this value, so -1 here marks that
	 * fallback rather than a real category.
	 */
	private int catID;
public String getMonID() {
		return monID;
	}
	public void setMonID(String monID) {
		this.monID = monID;
	}
	//field attribute methods

	public StringFieldAttribute getMonIDAsFieldAttribute(){
		// A new attribute object is built on every call and holds the id string present at that
		// moment, so a later setMonID does not reach an attribute already handed out.
		StringFieldAttribute attr_monID = new StringFieldAttribute ();
		attr_monID.setValue(this.monID);
		return attr_monID;
	}
	public String getMonName() {
		return monName;
	}
	public void setMonName(String monName) {
		this.monName = monName;
	}
	//field attribute methods

	public StringFieldAttribute getMonNameAsFieldAttribute(){
		StringFieldAttribute attr_monName = new StringFieldAttribute ();
		attr_monName.setValue(this.monName);
		return attr_monName;
	}
	public String getSqlContent() {
		return sqlContent;
	}
	public void setSqlContent(String sqlContent) {
		this.sqlContent = sqlContent;
	}
	//field attribute methods

	public StringFieldAttribute getSqlContentAsFieldAttribute(){
		StringFieldAttribute attr_sqlContent = new StringFieldAttribute ();
		attr_sqlContent.setValue(this.sqlContent);
		return attr_sqlContent;
	}
	public String getMonType() {
		return monType;
	}
	public void setMonType(String monType) {
		this.monType = monType;
	}
	//field attribute methods

	public StringFieldAttribute getMonTypeAsFieldAttribute(){
		StringFieldAttribute attr_monType = new StringFieldAttribute ();
		attr_monType.setValue(this.monType);
		return attr_monType;
	}
	public String getMonDescription() {
		return monDescription;
	}
	public void setMonDescription(String monDescription) {
		this.monDescription = monDescription;
	}
	public int getCatID() {
		return catID;
	}
	public void setCatID(int catID) {
		this.catID = catID;
	}
}
