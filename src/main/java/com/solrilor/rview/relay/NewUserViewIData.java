/*
 * Reads the view-definition fields from the request into a NewUserViewData and places it under
 * "condition" in inputDataMap.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class NewUserViewIData extends AbstractInput {

	public void changeToInputData() {
		NewUserViewData data = new NewUserViewData();
		data.setActionCode(this.getString("requestID"));
		data.setViewID(this.getString("viewID"));
		data.setViewName(this.getString("viewName"));
		data.setSqlContent(this.getString("sqlContent"));
		data.setListColumns(this.getString("listColumns"));
		data.setEditableColumns(this.getString("editableColumns"));
		data.setDeleteSqlContent(this.getString("deleteSqlContent"));
		data.setParamColumnNames(this.getString("paramColumnNames"));
		// formID and catID are read only when containsKey reports the key, and getInt is called
		// without a default here; absent keys leave both fields at 0.
		if (this.containsKey("formID"))
			data.setFormID(this.getInt("formID"));
		if (this.containsKey("catID"))
			data.setCatID(this.getInt("catID"));
		data.setViewDescription(this.getString("viewDescription"));
		if (this.inputDataMap == null)
			this.inputDataMap = new HashMap<String,Object>();
		this.inputDataMap.put("condition", data);
	}

}
