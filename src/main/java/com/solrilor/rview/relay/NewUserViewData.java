/*
 * Carries the definition of a user view as NewUserViewIData reads it: id and name, a main SQL and
 * a separate delete SQL, three column-list strings, a description and two int ids. Every String
 * field except viewDescription has an ...AsFieldAttribute method that returns a new
 * StringFieldAttribute around its current value. The description, formID and catID have only plain
 * accessors.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class NewUserViewData extends FieldContainerData {
	private String viewName;
	private String viewID;
	/**
	 * NewUserViewIData sets formID and catID only when the request contains their keys, so a
	 * request without them leaves Java's default 0 here, unlike the -1 fallback the operation and
	 * monitor inputs use.
	 */
	private int formID;
	private String sqlContent;
	/**
	 * listColumns, editableColumns and paramColumnNames are each kept as one String as received;
	 * nothing in this class splits or checks them.
	 */
	private String listColumns;
	private String editableColumns;
	/**
	 * Kept apart from sqlContent, with its own getter, setter and wrapper method, so the two
	 * statements never overwrite each other.
	 */
	private String deleteSqlContent;
	private String paramColumnNames;
	private String viewDescription;
	private int catID;
	
	public String getViewName() {
		return viewName;
	}
	public void setViewName(String viewName) {
		this.viewName = viewName;
	}
	//field attribute methods

	public StringFieldAttribute getViewNameAsFieldAttribute(){
		StringFieldAttribute attr_viewName = new StringFieldAttribute ();
		attr_viewName.setValue(this.viewName);
		return attr_viewName;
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

	public String getListColumns() {
		return listColumns;
	}
	public void setListColumns(String listColumns) {
		this.listColumns = listColumns;
	}

	public StringFieldAttribute getListColumnsAsFieldAttribute(){
		StringFieldAttribute attr_listColumns = new StringFieldAttribute ();
		attr_listColumns.setValue(this.listColumns);
		return attr_listColumns;
	}

	public String getEditableColumns() {
		return editableColumns;
	}
	public void setEditableColumns(String editableColumns) {
		this.editableColumns = editableColumns;
	}

	public StringFieldAttribute getEditableColumnsAsFieldAttribute(){
		StringFieldAttribute attr_editableColumns = new StringFieldAttribute ();
		attr_editableColumns.setValue(this.editableColumns);
		return attr_editableColumns;
	}

	public String getDeleteSqlContent() {
		return deleteSqlContent;
	}
	public void setDeleteSqlContent(String deleteSqlContent) {
		this.deleteSqlContent = deleteSqlContent;
	}

	public StringFieldAttribute getDeleteSqlContentAsFieldAttribute(){
		StringFieldAttribute attr_deleteSqlContent = new StringFieldAttribute ();
		attr_deleteSqlContent.setValue(this.deleteSqlContent);
		return attr_deleteSqlContent;
	}

	public String getParamColumnNames() {
		return paramColumnNames;
	}
	public void setParamColumnNames(String paramColumnNames) {
		this.paramColumnNames = paramColumnNames;
	}
	//field attribute methods

	public StringFieldAttribute getParamColumnNamesAsFieldAttribute(){
		StringFieldAttribute attr_paramColumnNames = new StringFieldAttribute ();
		attr_paramColumnNames.setValue(this.paramColumnNames);
		return attr_paramColumnNames;
	}

	public String getViewID() {
		return viewID;
	}
	public void setViewID(String viewID) {
		this.viewID = viewID;
	}

	/**
	 * Like the other wrappers, this returns a fresh object on each call, holding the id string
	 * present at that time.
	 */
	public StringFieldAttribute getViewIDAsFieldAttribute(){
		StringFieldAttribute attr_viewID = new StringFieldAttribute ();
		attr_viewID.setValue(this.viewID);
		return attr_viewID;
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
	public String getViewDescription() {
		return viewDescription;
	}
	public void setViewDescription(String viewDescription) {
		this.viewDescription = viewDescription;
	}
}
