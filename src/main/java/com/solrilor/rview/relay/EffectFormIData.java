/*
 * Puts the "sql" request value into a StatementData under "condition", and wraps the whole request
 * data in a RequestData under "key_requestdata", so later steps can read any request parameter; no
 * action code is set.
 */
package com.solrilor.rview.relay;

import java.util.HashMap;

import org.tommick.oak.core.relay.AbstractInput;

public class EffectFormIData extends AbstractInput {

    @Override
    public void changeToInputData() {
        StatementData conditionData = new StatementData();
        conditionData.setSql((String) getString("sql"));

        if (inputDataMap == null)
            inputDataMap = new HashMap<>();

        inputDataMap.put("condition", conditionData);

        RequestData requestData = new RequestData();
        requestData.setMap(getRequestData());
        inputDataMap.put("key_requestdata", requestData);
    }

}
