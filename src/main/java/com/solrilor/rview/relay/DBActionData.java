/*
 * Holds a database action code and its name as strings. Only the code also has an AsFieldAttribute
 * accessor, which wraps the current value in a new StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class DBActionData extends FieldContainerData {
	private String dbaction;
	/**
	 * DBActionIData fills this from the all-lowercase request key dbactionname.
	 */
	private String dbactionName;
	
	public String getDbaction() {
		return dbaction;
	}
	public void setDbaction(String dbaction) {
		this.dbaction = dbaction;
	}
	public StringFieldAttribute getDbactionAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.dbaction);
    	return fieldAttr;    	
    }	
	public String getDbactionName() {
		return dbactionName;
	}
	public void setDbactionName(String dbactionName) {
		this.dbactionName = dbactionName;
	}
}
