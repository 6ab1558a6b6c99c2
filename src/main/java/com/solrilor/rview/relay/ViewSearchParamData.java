/*
 * Holds one search parameter as a name and value pair of strings. Each can be read directly or
 * wrapped in a new StringFieldAttribute built from its current value.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ViewSearchParamData extends FieldContainerData {

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public StringFieldAttribute getParamNameAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.paramName);
        return attr;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue; 
    }

    /**
     * A fresh attribute is made on each call, so changing the value afterwards does not reach
     * attributes already returned.
     */
    public StringFieldAttribute getParamValueAsFieldAttribute() {
        StringFieldAttribute attr = new StringFieldAttribute();
        attr.setValue(this.paramValue); 
        return attr;
    }

    private String paramName;
    private String paramValue;

}
