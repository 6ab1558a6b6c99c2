/*
 * Holds a page number as a String, with a getter, a setter and a method that wraps the current
 * value in a new StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class PageNoData extends FieldContainerData {
	private String pageNo;

	public String getPageNo() {
		return pageNo;
	}

	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}

	// field attribute methods

	public StringFieldAttribute getPageNoAsFieldAttribute() {
		StringFieldAttribute attr_pageNo = new StringFieldAttribute();
		attr_pageNo.setValue(this.pageNo);
		return attr_pageNo;
	}

}
