/*
 * Answers three kinds of report-editor ajax lookup, chosen by the action string in param2 of the
 * "condition" input, with param1 carrying the id or type that action needs. init must run first to
 * fetch that input and create an empty result. execute then builds a single AjaxResponseData and
 * stores it under "oakAjaxResponse", and finish hands the result to the framework. An action that
 * matches none of the three echoes param1 back as the response text.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.FormBuilder;

import java.math.BigDecimal;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.AjaxResponseData;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormEntity;
import rview.QueryBuilderEntity;
import rview.FormBusiness;
import rview.QueryBusiness;

/**
 * Answers the report editor's ajax requests: query sql content, search form variables and
 * chart sql help.
 */
public class GetRepTypeImgB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(GetRepTypeImgB00.class);

    /**
     * Set in init from the "condition" entry of the input map, so execute depends on init having
     * run and on the caller sending that entry.
     */
    private CommonData conditionData = null;
    private DefaultResult resultData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.resultData = new DefaultResult();
        this.conditionData = (CommonData) this.input.getInputDataMap().get("condition");
    }

    protected void execute() {
        logger.info("execute, begin");

        String publicParam = this.conditionData.getParam1();// report id, form id or chart type
        String action = this.conditionData.getParam2();// action
        AjaxResponseData ajaxData = new AjaxResponseData();
        if ("getsqlcontent".equals(action)) {
            // Get query sql content according a report id
            QueryBusiness qb = new QueryBusiness();
            qb.setDatabaseConnection(this.databaseConnection);
            // param1 is parsed as a BigDecimal report id here, so text that is not a number makes
            // the BigDecimal constructor throw NumberFormatException before any lookup.
            QueryBuilderEntity dr = qb.findById(new BigDecimal(publicParam));
            if (dr != null) {
                ajaxData.setResponseText(dr.getSqlContent());
            } else {
                // An id with no stored query gives an empty response text rather than an error.
                ajaxData.setResponseText("");
            }
        } else if ("getformvar".equals(action)) {
            // "-1" means no search form is selected, so a fixed notice is returned as XML without
            // touching the database.
            if ("-1".equals(publicParam)) {
                ajaxData.setContentType("text/text");
                ajaxData
                        .setResponseXML("<font color='blue'>No variables you can used in your query sql without a search form.</font>");
            } else {
                FormBusiness fb = new FormBusiness();
                fb.setDatabaseConnection(this.databaseConnection);
                FormEntity chartInfo = fb.findForm(new BigDecimal(publicParam));
                StringBuilder sb = new StringBuilder();
                try {
                    // If findForm returns null, the call on chartInfo throws and lands in the
                    // catch below, the same as a form whose XML cannot be parsed.
                    FormBuilder builder = FormBuilder.parse2(chartInfo.getFormXml());
                    List<String> varNames = builder.getScriptNames();
                    sb.append("The selected search form has " + varNames.size()
                            + " variables can be used in your query sql as paremeters:<br/>");
                    sb.append("<font color='blue'>");
                    // Each script name becomes a clickable ${name} link for the page's
                    // copyVariable handler; names a and b give the entries ${a} and ${b}.
                    for (String vn : varNames) {
                        sb
                                .append("<a class='subopen' href='javascript:;' onclick='javascript:copyVariable(this);'>${"
                                        + vn + "}</a> ");
                    }
                    sb.append("</font>");
                } catch (Throwable t) {
                    // Text appended before the failure stays in sb, so a failure after the heading
                    // leaves partial output followed by this red notice.
                    sb.append("<font color='red'>You selected form can not be parsed.</font>");
                }
                ajaxData.setResponseText(sb.toString());
            }
        } else if ("getchartsqlhelp".equals(action)) {
            // The six values tested below get the series/value template, and any other value gets
            // the category/data template, which shows that several SELECT statements may follow
            // one another.
            int publicParamInt = CommonUtils.parseInt(publicParam);
            if (publicParamInt != 13 && publicParamInt != 14 && publicParamInt != 3
                    && publicParamInt != 4 && publicParamInt != 5 && publicParamInt != 6) {
                ajaxData
                        .setResponseText("Valid sql scripts for chart datasource:<br/>SELECT<br/>&nbsp;&nbsp;[ANY COLUMN] AS [CATEGORY(x-axis) LABELS],<br/>&nbsp;&nbsp;[NUMBER COLUMN] AS [DATA(y-axis) VALUES]<br/>FROM [TABLE] WHERE...;<br/>SELECT<br/>&nbsp;&nbsp;[ANY COLUMN] AS [CATEGORY(x-axis) LABELS],<br/>&nbsp;&nbsp;[NUMBER COLUMN] AS [DATA(y-axis) VALUES]<br/>FROM [TABLE] WHERE...;<br/>...");
            } else {
                ajaxData
                        .setResponseText("Valid sql scripts for chart datasource:<br/>SELECT<br/>&nbsp;&nbsp;[STRING COLUMN] AS [SERIES],<br/>&nbsp;&nbsp;[NUMBER COLUMN] AS [DATA VALUES]<br/>FROM [TABLE] WHERE...");
            }
        } else {
            ajaxData.setResponseText(publicParam);
        }
        this.resultData.putResultDataMap("oakAjaxResponse", ajaxData);
        logger.info("execute, end");
    }

    @Override
    protected void finish(int i) {
        // Publishes the result that execute filled, so the ajax response only reaches the
        // framework through this step.
        this.result = this.resultData;
        super.finish(i);
    }
}
