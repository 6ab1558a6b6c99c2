/*
 * Holds a monitor ID and a time-date string, each readable directly or as a StringFieldAttribute
 * that is newly built from the current value on each call, so later setter calls do not change
 * attributes already returned.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class MonitorResultIndexData extends FieldContainerData {
	private String monID;
	private String timeDate;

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

	public String getTimeDate() {
		return timeDate;
	}

	public void setTimeDate(String timeDate) {
		this.timeDate = timeDate;
	}

	public StringFieldAttribute getTimeDateAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.timeDate);
		return attr;
	}
}
