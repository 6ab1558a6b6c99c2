/*
 * Holds a monitor's ID, name and an int category. The two strings also have StringFieldAttribute
 * wrappers built fresh on each call, while the category has only a getter and setter.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class MonitorIndexData extends FieldContainerData{

	private String monID;
	private String monName;
	/**
	 * MonitorIndexIData never sets this, so objects built there keep 0; it has no wrapper method.
	 */
	private int cat;

	public String getMonID() {
		return monID;
	}

	public void setMonID(String monID) {
		this.monID = monID;
	}

	public StringFieldAttribute getMonIDAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.monID);
		return attr;
	}

	public String getMonName() {
		return monName;
	}

	public void setMonName(String monName) {
		this.monName = monName;
	}

	public StringFieldAttribute getMonNameAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.monName);
		return attr;
	}

	public int getCat() {
		return this.cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}
}
