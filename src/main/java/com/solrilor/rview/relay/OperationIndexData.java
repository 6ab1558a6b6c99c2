/*
 * Carries an operation index request: id, name and parameter column names as Strings, plus the int
 * values rowNo and cat. The three String fields have ...AsFieldAttribute wrappers; the two ints
 * have only plain accessors.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class OperationIndexData extends FieldContainerData {

	private String opID;
	private String opName;
	private String paramColumnNames;
	/**
	 * OperationIndexIData sets this only when getInt with the default -1 returns some other value,
	 * so an absent row number leaves 0 here rather than -1.
	 */
	private int rowNo;
	/**
	 * OperationIndexIData does not set this, so objects built there keep 0 unless setCat is
	 * called.
	 */
	private int cat;

	public String getOpID() {
		return opID;
	}

	public void setOpID(String opID) {
		this.opID = opID;
	}

	public StringFieldAttribute getOpIDAsFieldAttribute() {
		StringFieldAttribute attr_opID = new StringFieldAttribute();
		attr_opID.setValue(this.opID);
		return attr_opID;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public StringFieldAttribute getOpNameAsFieldAttribute() {
		StringFieldAttribute attr_opName = new StringFieldAttribute();
		attr_opName.setValue(this.opName);
		return attr_opName;
	}

	public String getParamColumnNames() {
		return paramColumnNames;
	}

	public void setParamColumnNames(String paramColumnNames) {
		this.paramColumnNames = paramColumnNames;
	}

	public StringFieldAttribute getParamColumnNamesAsFieldAttribute() {
		StringFieldAttribute attr_paramColumnNames = new StringFieldAttribute();
		attr_paramColumnNames.setValue(this.paramColumnNames);
		return attr_paramColumnNames;
	}

	public int getRowNo() {
		return rowNo;
	}

	public void setRowNo(int rowNo) {
		this.rowNo = rowNo;
	}

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}
}
