/*
 * Holds the object name and tab id of an object-view request, each with a getter, a setter and a
 * method that wraps the current value in a new StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ObjectViewData extends FieldContainerData {
	private String objectName;
	/**
	 * Filled from the request key "tabID" by ObjectViewIData.
	 */
	private String tabID;

	public String getTabID() {
		return tabID;
	}

	public void setTabID(String tabID) {
		this.tabID = tabID;
	}

	public StringFieldAttribute getTabIDAsFieldAttribute() {
		StringFieldAttribute attr_tabid = new StringFieldAttribute();
		attr_tabid.setValue(this.tabID);
		return attr_tabid;
	}

	public String getObjectName() {
		return objectName;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public StringFieldAttribute getObjectNameAsFieldAttribute() {
		StringFieldAttribute attr_objName = new StringFieldAttribute();
		attr_objName.setValue(this.objectName);
		return attr_objName;
	}

}
