/*
 * Saves a form from the request. With an empty form ID it inserts a new form owned by the current
 * user; otherwise it updates the form with that ID. Either way it answers with a JSON object of
 * the form's ID, name, description and load action.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.FormData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.HtmlTableTidier;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormBusiness;
import rview.SqlQueryHelper;

public class FBUpdateFormB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(FBUpdateFormB00.class);
    
    private FormData formData = null;
    private DefaultResult defaultResult = null;
    
    protected void init(int inputMessageFrom) {
        super.init(inputMessageFrom);
        formData = (FormData)input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        logger.info("execute, begin");
        
        StringBuilder sb = new StringBuilder();
        String id = formData.getFormID();
        String name = formData.getFormName();
        String desc = formData.getFormDescription();
        String action = formData.getLoadAction();
        // The submitted markup is tidied before either branch runs, so the insert and update paths
        // store the same cleaned table body.
        String xml = HtmlTableTidier.tidyTableBody(formData.getFormXML());
        
        FormBusiness fb = new FormBusiness();
        fb.setDatabaseConnection(databaseConnection);
        
        // An empty ID selects the insert path. The user ID is converted to BigDecimal before the
        // insert is called, so a non-numeric user ID fails before anything is written.
        if(CommonUtils.isEmpty(id)) {
            fb.insertForm(name, desc, action, xml, new BigDecimal(input.getUserInformation().getUserID()));
            
            SqlQueryHelper helper = new SqlQueryHelper();
            helper.setConnection(databaseConnection);
            // After the insert, the new ID is read back as the largest formID in t_form, and that
            // value is what the client receives.
            id = helper.queryFirstValue("select max(formID) as formID from t_form", "formID");
        } else {
            // An existing form is overwritten by its numeric ID with all four submitted values.
            fb.updateForm(new BigDecimal(id), name, desc, action, xml);
        }
        
        // The ID is returned in literal quotes and the other values through CommonUtils.quote; for
        // example, an insert that makes 12 the largest formID replies starting {formID:"12".
        sb.append("{formID:\"" + id + "\",formName:" + CommonUtils.quote(name) 
                + ",formDescription:" + CommonUtils.quote(desc) 
                + ", formLoadAction:" + CommonUtils.quote(action)+"}");
        defaultResult.ajaxJson(sb.toString());
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        this.result = defaultResult;
        super.finish(outputMessageTo);
    }
}
