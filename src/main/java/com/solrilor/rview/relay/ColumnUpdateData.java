/*
 * Holds the values for a single column update: the view name, the primary key column names and
 * values, the column number, and the old and new value.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class ColumnUpdateData extends FieldContainerData{

	private String viewName;
	/**
	 * The two primary key arrays are stored by reference and set separately, so nothing here
	 * checks that they have the same length.
	 */
	private String[] pkColumnNames;
	private String[] pkColumnValues;
	/**
	 * The column number is kept as text and is not parsed here, so a non-numeric value is passed
	 * on unchanged.
	 */
	private String columnNo;
	private String oldValue;
	private String newValue;
	
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	public String[] getPkColumnNames() {
		return pkColumnNames;
	}
	public void setPkColumnNames(String[] pkColumnNames) {
		this.pkColumnNames = pkColumnNames;
	}
	public String[] getPkColumnValues() {
		return pkColumnValues;
	}
	public void setPkColumnValues(String[] pkColumnValues) {
		this.pkColumnValues = pkColumnValues;
	}
	public String getColumnNo() {
		return columnNo;
	}
	public void setColumnNo(String columnNo) {
		this.columnNo = columnNo;
	}
	public String getNewValue() {
		return newValue;
	}
	public void setNewValue(String newValue) {
		this.newValue = newValue;
	}
	public String getOldValue() {
		return oldValue;
	}
	public void setOldValue(String oldValue) {
		this.oldValue = oldValue;
	}
	
}
