/*
 * Describes one primary-key column of a search result row: its column name, value and type, all as
 * strings.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class SearchResultDetailData extends FieldContainerData { 
	
	private String keyName;
	private String keyValue;
	/**
	 * Unlike name and value, the type has no StringFieldAttribute form.
	 */
	private String keyType;

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String string) {
		keyType = string;
	}

	/**
	 * @return the column name corresponding to primary key
	 */
	public String getKeyName() {
		return keyName;
	}

	public void setKeyName(String name) {
		keyName = name;
	}
	public StringFieldAttribute getKeyNameAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.keyName);
		return fid;
	}

	public String getKeyValue() {
		return keyValue;
	}

	public void setKeyValue(String name) {
		keyValue = name;
	}
	/**
	 * Builds a new attribute on each call, holding whatever keyValue is at that moment.
	 */
	public StringFieldAttribute getKeyValueAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.keyValue);
		return fid;
	}
}
