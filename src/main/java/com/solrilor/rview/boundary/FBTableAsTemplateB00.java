/*
 * Builds an editable form template from the columns of a database table named in the request. For
 * each column it picks a field kind, renders a field snippet from that kind's template, and stacks
 * the snippets in the left cell of a two-column table body. The right cell gets only a placeholder
 * div. A trailing attachment element carries the form name and a generated description, with an
 * empty form ID. Columns are read through the user's registered connection, and the result set is
 * closed in finally whether rendering succeeds or fails.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.FormData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.FieldOptions;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UserInformation;
import org.tommick.te.Templator;

public class FBTableAsTemplateB00 extends GeneralSession {
    
    private static final SimpleLogger logger = new SimpleLogger(FBTableAsTemplateB00.class);

    private FormData formData = null;
    private DefaultResult defaultResult = null;
    
    /* (non-Javadoc)
     * @see org.tommick.oak.core.application.GeneralSession#init(int)
     */
    @Override
    protected void init(int inputMessageFrom) {
        
        super.init(inputMessageFrom);
        defaultResult = new DefaultResult();
        formData = (FormData)input.getInputDataMap().get("condition");
    }
    
    protected void execute() {
        ResultSet rs = null;
        try {
            logger.info("execute, begin");
            
            StringBuilder sb = new StringBuilder();
            sb.append("<tbody><tr>");
            sb.append("<td id=\"formcontainer\" class=\"form-split-left gridColumn\" valign=\"top\" width=\"50%\">");
            
            // The form name from the request doubles as the table name for the column lookup and
            // as the template's name.
            String tplName = formData.getFormName();
            UserInformation userInformation = input.getUserInformation();
            rs = ConnectionRegistry.getColumns(
                    ConnectionRegistry.getConnection(userInformation),
                    tplName, userInformation);
            // Element IDs start from the current time in milliseconds and are incremented before
            // each field, so the first field gets time+1 and the IDs within one response are
            // distinct and ascending.
            long elementID = System.currentTimeMillis();
            while(rs.next()) {
                String fieldname = rs.getString("COLUMN_NAME");
                int datatype = rs.getInt("DATA_TYPE");
                
                elementID ++;
                
                int datasize = rs.getInt("COLUMN_SIZE");
                
                // Field kind is 10 for date, time or timestamp columns, 3 for any other column
                // wider than 32, and 1 otherwise. For example, a DATE column gets 10 regardless of
                // size, a VARCHAR(100) gets 3 and a VARCHAR(20) gets 1.
                int fieldType = 1;
                if (datatype == Types.DATE || datatype == Types.TIME || datatype == Types.TIMESTAMP) {
                    fieldType = 10;
                } else if (datasize > 32) {
                    fieldType = 3;
                } 
                
                String label = fieldname + ":";
                String fieldName = fieldname;
                String initVal = "";
                String script = "";
                String src = "";
                // A field is marked required only when the metadata reports the column as not
                // nullable; columns of unknown nullability are treated as optional.
                boolean required = (rs.getInt("NULLABLE") == ResultSetMetaData.columnNoNulls);
                
                // fieldName is the column name itself, so this fallback applies only when that is
                // empty; the label is then just ":", which becomes the name.
                if (CommonUtils.isEmpty(fieldName) && !CommonUtils.isEmpty(label)) {
                    fieldName = label.replace(' ', '_');
                }
                
                // dt records the numeric kind: 1 for integer types, 2 for decimal types, 0
                // otherwise. It reaches the template only for plain fields of kind 1.
                int dt = 0;
                if (CommonUtils.isIntegerNumber(datatype)) {
                    dt = 1;
                } else if (CommonUtils.isDecimalNumber(datatype)) {
                    dt = 2;
                }
                
                // A fresh Templator is built for each column from the reader that FieldOptions
                // supplies for the chosen kind, so variables never carry over between fields.
                Templator tplt = new Templator(FieldOptions.getTemplateReader(fieldType));
                tplt.setVariable("elementID", elementID);
                tplt.setVariable("label", label);
                tplt.setVariable("fieldType", fieldType);
                tplt.setVariable("fieldName", fieldName);
                tplt.setVariable("initval", initVal);
                tplt.setVariable("isReq", required);
                // Size, source type, data type and the update-script settings are the same fixed
                // defaults for every generated field.
                tplt.setVariable("fieldSize", 30);
                tplt.setVariable("srctype", 0);
                tplt.setVariable("datasource", src);
                tplt.setVariable("datatype", 0);
                tplt.setVariable("updatescriptenable", 0);
                tplt.setVariable("updatescript", script);
                tplt.setVariable("s_datasource", "");
                
                if (fieldType == 1)
                    tplt.setVariable("inputdt", dt);
                
                sb.append(tplt.generateOutput());
            }
            
            // Closes the left cell after a placeholder div, then adds a right cell holding only
            // its own placeholder, ending the row and the table body.
            sb.append("<div id=\"dummy1\" class=\"field-outer-container gridItem\"></div>");
            sb.append("</td>");
            sb.append("<td id=\"formcontainer1\" class=\"form-split-right gridColumn\" valign=\"top\" width=\"50%\"><div id=\"dummy2\" class=\"field-outer-container gridItem\"></div></td></tr></tbody>");
            
            sb.append("<attachment>");
            // The form ID is left empty and the description is built from the table name; for
            // example, table ORDERS gives "Template from ORDERS".
            sb.append("{formID:\"\",formName:" + CommonUtils.quote(tplName) 
                    + ",formDescription:" + CommonUtils.quote("Template from " + tplName) + "}");
            sb.append("</attachment>");
            
            // The markup is sent as HTML, unlike the text and JSON replies of the form lookup and
            // save handlers.
            defaultResult.ajaxHtml(sb.toString());
            logger.info("execute, end");
        } catch (Throwable t) {
            // Any failure, including checked SQL exceptions, propagates unchanged and unwrapped,
            // yet execute needs no throws clause.
            throw sneakyThrow(t);
        } finally {
            // Close errors are swallowed so they cannot replace an exception already leaving the
            // try block.
            try { if (rs != null) rs.close(); } catch (Exception e) { }
        }
    }
    
    /* (non-Javadoc)
     * @see org.tommick.oak.core.application.GeneralSession#finish(int)
     */
    @Override
    protected void finish(int outputMessageTo) {
        
        this.result = defaultResult;
        super.finish(outputMessageTo);
    }
    
    // rethrows checked exceptions (e.g. SQLException) without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable is thrown as
        // is. The RuntimeException return type only lets callers write throw sneakyThrow(t); no
        // value is ever returned.
        throw (T) thrown;
    }
}
