/*
 * Holds the request state for showing one row of a search result in detail. This covers the view
 * and row, the key and primary-key values that identify the row, the sort column and direction,
 * the page number and the extra filter pieces. SearchResultRowIData fills it from request
 * parameters. Scalar values are kept as strings with no parsing or checks here, and only some of
 * them have a StringFieldAttribute form.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class SearchResultRowData extends FieldContainerData { 
	
	private String viewId;
	private String viewName;
	/**
	 * Filled from the "paramColumnNames" request parameter, so it holds that text under a
	 * different name.
	 */
	private String paramValues;
	private String rowNo;
	private String columnNums;
	/**
	 * When a column count is sent, SearchResultRowIData fills this and keyValues to the same
	 * length, with entry i coming from the parameters keyCheck0, keyValue0 and so on.
	 */
	private String keyCheck[];
	private String keyValues[];
	private String orderColumnName;
	private String orderMethod;
	/**
	 * The page number stays a string; callers must parse it if they need a number.
	 */
	private String pageNo;
	/**
	 * sqlop, sqlvalue and sqljoin each hold one string made by CommonUtils.concat from a request
	 * array, not the array itself.
	 */
	private String sqlop;
	private String sqlvalue;
	private String sqljoin;
	private String moreFilter;
	/**
	 * pkColumnNames and pkColumnValues come from the request arrays of the same names; nothing
	 * here checks that their lengths match.
	 */
	private String pkColumnNames[];
	private String pkColumnValues[];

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
	
	public String getParamValues() {
		return paramValues;
	}

	public void setParamValues(String values) {
		paramValues = values;
	}
	
	public StringFieldAttribute getParamValuesAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.paramValues);
		return fid;
	}	
	
	public String getRowNo() {
		return rowNo;
	}

	public void setRowNo(String no) {
		rowNo = no;
	}
	
	public StringFieldAttribute getRowNoAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.rowNo);
		return fid;
	}

	public String getColumnNums() {
		return columnNums;
	}

	public void setColumnNums(String nums) {
		columnNums = nums;
	}

	/**
	 * Array getters and setters store and hand back the same array object, so a caller that
	 * changes an element also changes this record.
	 */
	public String[] getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(String[] values) {
		keyValues = values;
	}

	public String getOrderColumnName() {
		return orderColumnName;
	}
	public StringFieldAttribute getOrderColumnNameAsFieldAttribute(){
	 			StringFieldAttribute fid = new StringFieldAttribute();
	 			fid.setValue(this.orderColumnName);
	 			return fid;
	}

	public void setOrderColumnName(String name) {
		orderColumnName = name;
	}

	public String getOrderMethod() {
		return orderMethod;
	}

	public void setOrderMethod(String method) {
		orderMethod = method;
	}
	public StringFieldAttribute getOrderMethodAsFieldAttribute(){
	 			StringFieldAttribute fid = new StringFieldAttribute();
	 			fid.setValue(this.orderMethod);
	 			return fid;
	}

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String no) {
		pageNo = no;
	}
	
	public StringFieldAttribute getPageNoAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.pageNo);
		return fid;
	}

	public String getMoreFilter() {
		return moreFilter;
	}

	public void setMoreFilter(String filter) {
		moreFilter = filter;
	}

	public String getSqljoin() {
		return sqljoin;
	}

	public void setSqljoin(String join) {
		sqljoin = join;
	}

	public String getSqlop() {
		return sqlop;
	}

	public void setSqlop(String op) {
		sqlop = op;
	}

	public String getSqlvalue() {
		return sqlvalue;
	}

	public void setSqlvalue(String value) {
		sqlvalue = value;
	}

	public String[] getKeyCheck() {
		return keyCheck;
	}

	public void setKeyCheck(String[] check) {
		keyCheck = check;
	}

	public String[] getPkColumnNames() {
		return pkColumnNames;
	}

	public void setPkColumnNames(String[] pks) {
		pkColumnNames = pks;
	}
	
	public String[] getPkColumnValues() {
		return pkColumnValues;
	}

	public void setPkColumnValues(String[] pks) {
		pkColumnValues = pks;
	}
}
