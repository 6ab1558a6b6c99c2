/*
 * Loads one stored form by the ID in the request's "condition" data and returns the form's XML
 * followed by an attachment element. The attachment holds an object literal with the form's ID,
 * name, description and load action. init reads the request data and creates the result, execute
 * fills it, and finish hands it to the framework, so they must run in that order.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.FormData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormEntity;
import rview.FormBusiness;

public class FBGetFormB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(FBGetFormB00.class);
    
    private FormData formData = null;
    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        super.init(inputMessageFrom);
        formData = (FormData)input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        logger.info("execute, begin");
        
        FormBusiness fb = new FormBusiness();
        fb.setDatabaseConnection(databaseConnection);
        // The form ID is parsed as a BigDecimal before the lookup, so a non-numeric ID throws
        // before the database is touched.
        FormEntity ci = fb.findForm(new BigDecimal(formData.getFormID()));
        
        // The stored XML comes first and the attachment follows it, so the response is the form
        // body with one trailing metadata block.
        StringBuilder sb = new StringBuilder(ci.getFormXml());
        sb.append("<attachment>");
        // The ID is wrapped in literal quotes, while the other three values go through
        // CommonUtils.quote; for example, ID 7 gives formID:"7".
        sb.append("{formID:\"" + ci.getFormId() + "\",formName:" 
                + CommonUtils.quote(ci.getFormName()) + ",formDescription:" 
                + CommonUtils.quote(ci.getFormDescription()) 
                + ", formLoadAction:" + CommonUtils.quote(ci.getLoadAction()) + "}");
        sb.append("</attachment>");
        
        // The combined string is sent as plain text, not as HTML or JSON.
        defaultResult.ajaxText(sb.toString());
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        // The filled result must be assigned before super.finish, which delivers this.result.
        this.result = defaultResult;
        super.finish(outputMessageTo);
    }
}
