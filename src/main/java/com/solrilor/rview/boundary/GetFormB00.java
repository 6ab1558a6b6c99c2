/*
 * Renders a stored form into markup through FormBuilder. The form is found by the ID in the
 * request's "condition" data. The markup is returned as the response XML of an AjaxResponseData
 * stored under "oakAjaxResponse". Request parameters from "key_requestdata", when present, go to
 * the renderer with the user information and a fixed search-button text and ID.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.FormData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.FormBuilder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormEntity;
import rview.FormBusiness;

public class GetFormB00 extends GeneralSession {
    
    private static final SimpleLogger logger = new SimpleLogger(GetFormB00.class);
    
    private FormData formData = null;
    
    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        
        super.init(inputMessageFrom);
        defaultResult = new DefaultResult();
        formData = (FormData)input.getInputDataMap().get("condition");
    }
    
    protected void execute() {
        
        logger.info("execute, begin");
        AjaxResponseData oakAjaxResponse = new AjaxResponseData();
        StringBuilder sb = new StringBuilder();
        FormBusiness fb = new FormBusiness();
        fb.setDatabaseConnection(databaseConnection);
        
        // The request data is optional; when it is absent an empty map is passed instead, so the
        // renderer always receives a non-null map.
        RequestData requestData = (RequestData)input.getInputDataMap().get("key_requestdata");
        FormEntity info = fb.findForm(new BigDecimal(formData.getFormID()));
        String loadAction = info.getLoadAction();
        // The script flag is derived from the load action being non-empty; for example, a form
        // with no load action renders with the flag false.
        boolean loadJs = (!CommonUtils.isEmpty(loadAction));
        // intValue drops any fraction and keeps only the low 32 bits, so the renderer receives the
        // stored ID as an int.
        int formID = info.getFormId().intValue();
        Map m = (null != requestData) ? requestData.getMap() : new HashMap();
        // The stored XML is parsed first and then rendered with the label "Search" and the button
        // ID "searchBtn".
        sb.append(FormBuilder.parse2(info.getFormXml())
                .render(formID, info.getFormName(), loadJs, m, "Search", "searchBtn", input.getUserInformation()));
        
        // The rendered markup is carried as response XML inside the Ajax response object rather
        // than sent directly as text.
        oakAjaxResponse.setResponseXML(sb.toString());
        defaultResult.putResultDataMap("oakAjaxResponse", oakAjaxResponse);
        
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        
        this.result = defaultResult;
        super.finish(outputMessageTo);
    }
}
