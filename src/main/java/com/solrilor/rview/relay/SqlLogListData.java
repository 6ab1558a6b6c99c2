/*
 * Holds one logged SQL entry for a list: who ran it, when, and the statement text, all as strings.
 * Each has a plain accessor pair and a StringFieldAttribute form built anew on every call.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class SqlLogListData extends FieldContainerData { 

    private String creatorName;
    /**
     * Kept as the string given, with no date parsing or formatting here.
     */
    private String createDate;
    /**
     * Holds the full SQL text unchanged.
     */
    private String sqlContent;

    public String getCreatorName() {
		return this.creatorName;
	}
    public void setCreatorName(String me) {
		this.creatorName = me;
    }
	public StringFieldAttribute getCreatorNameAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.creatorName);
		return fid;
	}

    public String getCreateDate() {
		return this.createDate;
	}
    public void setCreateDate(String me) {
		this.createDate = me;
    }
	public StringFieldAttribute getCreateDateAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.createDate);
		return fid;
	}

    public String getSqlContent() {
		return this.sqlContent;
	}
    public void setSqlContent(String me) {
		this.sqlContent = me;
    }
	public StringFieldAttribute getSqlContentAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.sqlContent);
		return fid;
	}
		
}
