/*
 * Turns the request values into a UserViewIndexData condition object and stores it in the input
 * map under the key "condition".
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class UserViewIndexIData extends AbstractInput {

    @Override
    public void changeToInputData() {
        UserViewIndexData data = new UserViewIndexData();
        data.setActionCode((String) getRequestData().get("requestID"));
        data.setViewID((String) getRequestData().get("viewID"));
        // The map is created on first use, and a repeat call replaces the earlier "condition"
        // entry.
        if(inputDataMap == null) {
            inputDataMap = new HashMap<>();
        }
        inputDataMap.put("condition", data);
    }

}
