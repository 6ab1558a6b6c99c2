/*
 * Holds filter input as four string arrays and two strings, with plain getters and setters and no
 * StringFieldAttribute wrappers.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class FilterConditionData extends FieldContainerData {

	/**
	 * Nothing in this class ties the lengths of the four arrays together; each array is set and
	 * read on its own.
	 */
	private String[] sqlconditionList;
	private String[] sqlopList;
	private String[] sqlvalueList;
	private String[] sqljoinList;
	private String moreFilter;
	private String filterDisplay;

	public String getFilterDisplay() {
		return this.filterDisplay;
	}

	public void setFilterDisplay(String filterDisplay) {
		this.filterDisplay = filterDisplay;
	}

	public String getMoreFilter() {
		return this.moreFilter;
	}

	public void setMoreFilter(String moreFilter) {
		this.moreFilter = moreFilter;
	}

	public String[] getSqljoinList() {
		return sqljoinList;
	}

	/**
	 * Stores the caller's array reference without copying it, so later changes to that array show
	 * through this object; the other array setters and getters share this behaviour in both
	 * directions.
	 */
	public void setSqljoinList(String[] sqljoinList) {
		this.sqljoinList = sqljoinList;
	}

	public String[] getSqlopList() {
		return sqlopList;
	}

	public void setSqlopList(String[] sqlopList) {
		this.sqlopList = sqlopList;
	}

	public String[] getSqlvalueList() {
		return sqlvalueList;
	}

	public void setSqlvalueList(String[] sqlvalueList) {
		this.sqlvalueList = sqlvalueList;
	}

	public String[] getSqlconditionList() {
		return sqlconditionList;
	}

	public void setSqlconditionList(String[] sqlconditionList) {
		this.sqlconditionList = sqlconditionList;
	}
}
