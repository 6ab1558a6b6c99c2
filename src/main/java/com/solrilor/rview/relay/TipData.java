package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

/**
 * Condition for a tip request: a tip type and one parameter, both raw request strings. There are
 * no StringFieldAttribute accessors.
 */
public class TipData extends FieldContainerData { 

    private String tipType;
    private String param;

    /**
     * Getter for property 'tipType'.
     *
     * @return the tipType.
     */
    public String getTipType() {
        return tipType;
    }

    /**
     * Setter for property 'tipType'.
     *
     * @param tipType the tipType to set.
     */
    public void setTipType(String tipType) {
        this.tipType = tipType;
    }

    /**
     * Getter for property 'param'.
     *
     * @return the param.
     */
    public String getParam() {
        return param;
    }

    /**
     * Setter for property 'param'.
     *
     * @param param the param to set.
     */
    public void setParam(String param) {
        this.param = param;
    }
}
