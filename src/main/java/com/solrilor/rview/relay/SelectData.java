/*
 * Holds one option of a selection list: a code, a display name and the listSelflg value, all as
 * strings. Each is also readable as a new StringFieldAttribute built on every call.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class SelectData extends FieldContainerData { 

    private String listCode;
    private String listName;
    private String listSelflg;

    /**
     * The public names are List_code, List_name and List_selflg; the fields listCode, listName and
     * listSelflg are reached only through them.
     */
    public String getList_code() {
		return this.listCode;
	}
    public void setList_code(String me) {
		this.listCode = me;
    }
	public StringFieldAttribute getList_codeAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.listCode);
		return fid;
	}

    public String getList_name() {
		return this.listName;
	}
    public void setList_name(String me) {
		this.listName = me;
    }
	public StringFieldAttribute getList_nameAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.listName);
		return fid;
	}

    public String getList_selflg() {
		return this.listSelflg;
	}
    public void setList_selflg(String me) {
		this.listSelflg = me;
    }
	public StringFieldAttribute getList_selflgAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.listSelflg);
		return fid;
	}
		
}
