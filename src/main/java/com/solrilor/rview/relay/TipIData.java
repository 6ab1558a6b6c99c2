/*
 * Builds a TipData from the "requestID", "tipType" and "param" request values and puts it under
 * "condition" in inputDataMap, creating the map first if it is absent.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class TipIData extends AbstractInput {

    public void changeToInputData() {
        TipData data = new TipData();
        data.setActionCode((String) this.getRequestData().get("requestID"));  //set actionCode value
        //business start
        data.setTipType((String) this.getRequestData().get("tipType"));

        // param is passed on as one raw string.
        data.setParam((String) this.getRequestData().get("param"));


        //business end

        if (this.inputDataMap == null) {
            this.inputDataMap = new HashMap();
        }
        this.inputDataMap.put("condition", data);

    }
}
