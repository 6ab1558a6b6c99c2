/*
 * Carries one table name, readable directly or as a StringFieldAttribute that is newly built from
 * the current value on each call.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ImportTableData extends FieldContainerData {

	private String tableName;

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public StringFieldAttribute getTableNameAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.tableName);
		return attr;
	}
}
