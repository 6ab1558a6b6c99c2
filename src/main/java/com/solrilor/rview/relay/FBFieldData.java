/*
 * Describes the settings of one form field, filled from request parameters by FBFieldIData. Unlike
 * most classes here it has only plain getters and setters, with no StringFieldAttribute wrappers,
 * and it leaves the meaning of its numeric code fields to the code that reads it.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class FBFieldData extends FieldContainerData{
	
	private int fieldType;
    private String scriptName;
    private String labelName;
    private String initValue;
    /**
     * FBFieldIData fills this from the "fieldsize" parameter, not from a parameter named after the
     * field, and passes 0 as the default.
     */
    private int maxLength;
    private int cols;
    private int rows;    
    /**
     * FBFieldIData fills this through getBoolean from the "reqd" parameter.
     */
    private boolean required;
    private int dataType;
    private String dataSource;
    /**
     * Kept as a long, unlike the int code fields; FBFieldIData reads it with getLong and a default
     * of 0L.
     */
    private long elementID;
    /**
     * Starts at 0, but FBFieldIData passes 1 as the default argument when it reads "srctype", so
     * objects built there take their value from that call and not from this initial value.
     */
    private int srctype;
    /**
     * Stored as an int, not a boolean like required and disabled; FBFieldIData reads it with a
     * default of 0.
     */
    private int updatescriptenable;
    private String updatescript;
    /**
     * The explicit 0 here and false on disabled are the same as Java's defaults for int and
     * boolean, so removing them would change no behaviour.
     */
    private int inputdt = 0;
    private boolean disabled = false;
    
    
    public int getInputdt() {
		return inputdt;
	}

	public void setInputdt(int inputdt) {
		this.inputdt = inputdt;
	}

	
	/**
	 * Uses the is prefix; FBFieldIData fills this from the "disabledf" parameter.
	 */
	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	

	public int getFieldType() {
		return fieldType;
	}

	public void setFieldType(int fieldType) {
		this.fieldType = fieldType;
	}

	public String getScriptName() {
		return scriptName;
	}

	public void setScriptName(String scriptName) {
		this.scriptName = scriptName;
	}

	public String getLabelName() {
		return labelName;
	}

	public void setLabelName(String labelName) {
		this.labelName = labelName;
	}

	public String getInitValue() {
		return initValue;
	}

	public void setInitValue(String initValue) {
		this.initValue = initValue;
	}

	public int getMaxLength() {
		return maxLength;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public int getCols() {
		return cols;
	}

	public void setCols(int cols) {
		this.cols = cols;
	}

	public int getRows() {
		return rows;
	}

	public void setRows(int rows) {
		this.rows = rows;
	}

	public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getDataSource() {
		return dataSource;
	}

	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}

	public long getElementID() {
		return elementID;
	}

	public void setElementID(long elementID) {
		this.elementID = elementID;
	}

	public int getSrctype() {
		return srctype;
	}

	public void setSrctype(int srctype) {
		this.srctype = srctype;
	}

	public int getUpdatescriptenable() {
		return updatescriptenable;
	}

	public void setUpdatescriptenable(int updatescriptenable) {
		this.updatescriptenable = updatescriptenable;
	}

	public String getUpdatescript() {
		return updatescript;
	}

	public void setUpdatescript(String updatescript) {
		this.updatescript = updatescript;
	}
	    
}
