/*
 * Holds a view search result: column names, a sortable string array, integer column display codes
 * and a two-level array of string cells.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class ViewSearchResultData extends FieldContainerData {

	public String[] getColumnNames() {
		return columnNames;
	}

	/**
	 * Setters keep the caller's array itself rather than a copy, so later edits by either side are
	 * shared; the same holds for every array field here.
	 */
	public void setColumnNames(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public String[] getSortable() {
		return sortable;
	}

	public void setSortable(String[] sortable) {
		this.sortable = sortable;
	}

	public String[][] getSearchResult() {
		return searchResult;
	}

	public void setSearchResult(String[][] searchResult) {
		this.searchResult = searchResult;
	}

	public int[] getColumnDisplayType() {
		return columnDisplayType;
	}

	public void setColumnDisplayType(int[] columnDisplayType) {
		this.columnDisplayType = columnDisplayType;
	}

    private String[] columnNames;
    private int[] columnDisplayType;
    private String[] sortable;
    private String[][] searchResult;

}
