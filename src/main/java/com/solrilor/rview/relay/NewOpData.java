/*
 * Carries one operation's values from NewOpIData: name, description, id, SQL, tip and the int
 * fields formID, catID and pageFlow. Only name, SQL, tip and id have ...AsFieldAttribute wrappers;
 * the description and every int field are reached through their plain accessors.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class NewOpData extends FieldContainerData {
	private String opName;
	private String opDescription;
	/**
	 * NewOpIData fills formID, catID and pageFlow with -1 passed as the default, so -1 stands for
	 * that fallback; a NewOpData whose setters are never called keeps Java's default of 0 instead.
	 */
	private int formID;
	private String opID;
	private String sqlContent;
	private String opTip;
	private int catID;
	private int pageFlow;
	public String getOpName() {
		return opName;
	}
	public void setOpName(String opName) {
		this.opName = opName;
	}
	//field attribute methods

	public StringFieldAttribute getOpNameAsFieldAttribute(){
		StringFieldAttribute attr_opName = new StringFieldAttribute ();
		attr_opName.setValue(this.opName);
		return attr_opName;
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

	public String getOpTip() {
		return opTip;
	}
	public void setOpTip(String opTip) {
		this.opTip = opTip;
	}

	public StringFieldAttribute getOpTipAsFieldAttribute(){
		StringFieldAttribute attr_opTip = new StringFieldAttribute ();
		attr_opTip.setValue(this.opTip);
		return attr_opTip;
	}
	public String getOpID() {
		return opID;
	}
	public void setOpID(String opID) {
		this.opID = opID;
	}
	//field attribute methods

	public StringFieldAttribute getOpIDAsFieldAttribute(){
		// Each call returns a new wrapper holding the id string present at that time, like the
		// other three wrappers here.
		StringFieldAttribute attr_opid = new StringFieldAttribute ();
		attr_opid.setValue(this.opID);
		return attr_opid;
	}
	public String getOpDescription() {
		return opDescription;
	}
	public void setOpDescription(String opDescription) {
		this.opDescription = opDescription;
	}
	public int getFormID() {
		return formID;
	}
	public void setFormID(int formID) {
		this.formID = formID;
	}
	public int getCatID() {
		return catID;
	}
	public void setCatID(int catID) {
		this.catID = catID;
	}
	public int getPageFlow() {
		return pageFlow;
	}
	public void setPageFlow(int pageFlow) {
		this.pageFlow = pageFlow;
	}
}
