/*
 * Wraps one SQL statement string, readable as-is or as a new StringFieldAttribute. SqlLabIData and
 * StatementIData fill it from "sqlContent".
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class StatementData extends FieldContainerData { 
	
	private String sql;

	public String getSql() {
		return sql;
	}

	public void setSql(String s) {
		sql = s;
	}

    public StringFieldAttribute getSqlAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.sql);
		return fid;
	}	
}
