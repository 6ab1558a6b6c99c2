/*
 * Carries the paging figures and the search form markup for a view search page, all kept as
 * strings. Four of the five values also have a getter that wraps them in a fresh
 * StringFieldAttribute. The form markup has only a plain getter and setter.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ViewSearchHeadData extends FieldContainerData {

    public String getPageNum() {
        return pageNum;
    }

    public void setPageNum(String pageNum) {
        this.pageNum = pageNum;
    }

    /**
     * Wraps the value exactly as set, with no number parsing or range check, so a non-numeric or
     * null page number passes through unchanged.
     */
    public StringFieldAttribute getPageNumAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.pageNum);
        return attr;
    }

    public String getPageNo() {
        return pageNo;
    }

    public void setPageNo(String pageNo) {
        this.pageNo = pageNo;
    }

    public StringFieldAttribute getPageNoAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.pageNo);
        return attr;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public StringFieldAttribute getTotalNumAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.totalNum);
        return attr;
    }

    public String getPageLineNum() {
        return pageLineNum;
    }

    public void setPageLineNum(String pageLineNum) {
        this.pageLineNum = pageLineNum;
    }

    public StringFieldAttribute getPageLineNumAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.pageLineNum);
        return attr;
    }

    /**
     * Returned exactly as stored; no escaping is applied here.
     */
    public String getSearchFormHTML() {
        return searchFormHTML;
    }

    public void setSearchFormHTML(String searchFormHTML) {
        this.searchFormHTML = searchFormHTML;
    }

    /**
     * Fields are null until set. The class does no cross-checks between them, such as page against
     * total.
     */
    private String pageNum;
    private String pageNo;
    private String totalNum;
    private String pageLineNum;
    private String searchFormHTML;

}
