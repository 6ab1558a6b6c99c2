/*
 * Holds one row of a user view list as four strings. Each string has a getter, a setter and a
 * variant that wraps its current value in a StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class UserViewListData extends FieldContainerData {

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    /**
     * Builds a new attribute on every call from the value at that moment, so a later
     * setCreatorName does not change an attribute already handed out; the other three wrapping
     * getters work the same way.
     */
    public StringFieldAttribute getCreatorNameAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.creatorName);
        return attr;
    }

    public String getViewName() {
        return viewName;
    }

    public void setViewName(String viewName) {
        this.viewName = viewName;
    }

    public StringFieldAttribute getViewNameAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.viewName);
        return attr;
    }

    public String getViewDetail() {
        return viewDetail;
    }

    public void setViewDetail(String viewDetail) {
        this.viewDetail = viewDetail;
    }

    public StringFieldAttribute getViewDetailAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.viewDetail);
        return attr;
    }

    public String getViewID() {
        return viewID;
    }

    public void setViewID(String viewID) {
        this.viewID = viewID;
    }

    public StringFieldAttribute getViewIDAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.viewID);
        return attr;
    }

    /**
     * All four fields start as null and nothing here checks or trims them, so an unset field
     * reaches setValue as null.
     */
    private String viewID;
    private String creatorName;
    private String viewName;
    private String viewDetail;

}
