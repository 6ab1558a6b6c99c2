/*
 * Carries option settings from a request: language, page sizes, limits, display formats and table
 * filtering. All of them are strings except the table type array. ChangeOptionIData fills it from
 * the request. Code reading it can get the first six options either as plain strings or wrapped in
 * a fresh StringFieldAttribute, while the date, time, number and table settings have only plain
 * accessors.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ChangeOptionData extends FieldContainerData {
	private String language;
	/**
	 * Page sizes and limits stay as text and nothing here parses them, so a value such as 20, or
	 * text such as abc, reaches callers unchanged. Any conversion to a number, and its failure, is
	 * left to the caller.
	 */
	private String systemviewpageline;
	private String userviewpageline;
	private String maxbookmarknum;
	private String maxsqllognum;
	private String autoformat;
	private String dateformat;
	private String timeformat;
	private String timestampformat;
	private String numberformat;
	private String decimalnumberformat;
	private String tableFilter;
	/**
	 * Holds the whole array as given, and there is no matching AsFieldAttribute accessor for it.
	 */
	private String tableTypes[];

	public String getLanguage() {
		return language;
	}
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * Builds a new StringFieldAttribute holding the current value on every call, so the returned
	 * object does not follow later calls to setLanguage. The other AsFieldAttribute methods below
	 * work the same way.
	 */
	public StringFieldAttribute getLanguageAsFieldAttribute() {
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.language);
    	return fieldAttr;	
	}
	
	public String getSystemviewpageline(){
		return this.systemviewpageline;
	}
	public void setSystemviewpageline(String systemviewpageline){
		this.systemviewpageline = systemviewpageline;
	}
	public StringFieldAttribute getSystemviewpagelineAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.systemviewpageline);
    	return fieldAttr;
	}
	
	public String getUserviewpageline(){
		return this.userviewpageline;
	}
	public void setUserviewpageline(String userviewpageline){
		this.userviewpageline = userviewpageline;
	}
	public StringFieldAttribute getUserviewpagelineAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.userviewpageline);
    	return fieldAttr;
	}
	
	public String getMaxbookmarknum(){
		return this.maxbookmarknum;
	}
	public void setMaxbookmarknum(String maxbookmarknum){
		this.maxbookmarknum = maxbookmarknum;
	}
	public StringFieldAttribute getMaxbookmarknumAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.maxbookmarknum);
    	return fieldAttr;
	}
	
	public String getMaxsqllognum(){
		return this.maxsqllognum;
	}
	public void setMaxsqllognum(String maxsqllognum){
		this.maxsqllognum = maxsqllognum;
	}
	public StringFieldAttribute getMaxsqllognumAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.maxsqllognum);
    	return fieldAttr;
	}
	
	public String getAutoformat(){
		return this.autoformat;
	}
	public void setAutoformat(String autoformat){
		this.autoformat = autoformat;
	}
	public StringFieldAttribute getAutoformatAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.autoformat);
    	return fieldAttr;
	}
	
	/**
	 * From here on the formats and table settings have no AsFieldAttribute variant, so code that
	 * needs one for these must wrap the value itself.
	 */
	public String getDateformat(){
		return this.dateformat;
	}
	public void setDateformat(String dateformat){
		this.dateformat = dateformat;
	}
	
	public String getDecimalnumberformat(){
		return this.decimalnumberformat;
	}
	public void setDecimalnumberformat(String decimalnumberformat){
		this.decimalnumberformat = decimalnumberformat;
	}
	
	public String getNumberformat(){
		return this.numberformat;
	}
	public void setNumberformat(String numberformat){
		this.numberformat = numberformat;
	}	
	
	public String getTimeformat(){
		return this.timeformat;
	}
	public void setTimeformat(String timeformat){
		this.timeformat = timeformat;
	}
	
	public String getTimestampformat(){
		return this.timestampformat;
	}
	public void setTimestampformat(String timestampformat){
		this.timestampformat = timestampformat;
	}

	public String getTableFilter() {
		return tableFilter;
	}
	public void setTableFilter(String tableFilter) {
		this.tableFilter = tableFilter;
	}

	/**
	 * Returns the stored array itself, not a copy, so changing its elements changes what this
	 * object holds.
	 */
	public String[] getTableTypes() {
		return tableTypes;
	}
	/**
	 * Stores the caller's array reference without copying it, so later edits to that array show
	 * through getTableTypes.
	 */
	public void setTableTypes(String[] tableTypes) {
		this.tableTypes = tableTypes;
	}
}
