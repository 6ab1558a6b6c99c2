/*
 * Holds a time-date string and a two-dimensional string array of result values; only the time-date
 * has a StringFieldAttribute wrapper.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class MonitorResultData extends FieldContainerData {
	private String timeDate;
	/**
	 * Stored and returned by reference without copying, so changes to the caller's array show
	 * through here; Java allows its rows to have different lengths.
	 */
	private String[][] data;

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

	public String[][] getData() {
		return data;
	}

	public void setData(String[][] data) {
		this.data = data;
	}
}
