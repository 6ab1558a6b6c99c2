/*
 * Reports metadata of the user's registered database connection as a table of column names and
 * string rows, chosen by the request's info type. "1" lists the supported data types, "2" lists
 * SQL keywords and function names side by side, and any other value lists six product, driver, URL
 * and user properties. The table goes into the result under "searchresult". Any failure inside the
 * try is logged and turned into an error entry under "commonmsg" plus a message in the result's
 * message list, instead of being thrown.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ExceptionData;
import com.solrilor.rview.relay.GetConnInfoData;
import com.solrilor.rview.relay.ViewSearchResultData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;

public class GetConnInfoB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(GetConnInfoB00.class);

    private GetConnInfoData connInfoData = null;
    private DefaultResult defaultResult = null;

    protected void init(int inputMessageFrom) {
        
        super.init(inputMessageFrom);
        connInfoData = (GetConnInfoData)input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
    }
    
    protected void execute() {
        
        logger.info("execute, begin");
        
        try {
            String infotype = connInfoData.getInfotype();
            String[][] searchResult = null;
            String[] columnNames = null;
            // The connection comes from ConnectionRegistry rather than the session's
            // databaseConnection, so the metadata describes the user's target database.
            Connection dbConnection = ConnectionRegistry.getConnection(input.getUserInformation());
            DatabaseMetaData dmd = dbConnection.getMetaData();
            
            if ("1".equals(infotype)) {
                List rows = new ArrayList();
                // getTypeInfo yields one row per supported type; closing it in finally releases it
                // even if reading a row fails.
                ResultSet rs = dmd.getTypeInfo();
                try {
                columnNames = new String[]{"Type Name", "Max Size", "Min Decimals", "Max Decimals", "Nulls Allowed"};
                String[] row = null;
                
                while(rs.next()) {
                    row = new String[columnNames.length];
                    
                    row[0] = rs.getString("TYPE_NAME");
                    // Precision is read as an int and the scales as shorts, and
                    // CommonUtils.typeNullable turns the nullable flag into display text.
                    row[1] = String.valueOf(rs.getInt("PRECISION"));
                    row[2] = String.valueOf(rs.getShort("MINIMUM_SCALE"));
                    row[3] = String.valueOf(rs.getShort("MAXIMUM_SCALE"));
                    row[4] = CommonUtils.typeNullable(rs.getShort("NULLABLE"));
                    
                    rows.add(row);
                }
                } finally {
                    rs.close();
                }
                // The collected rows are copied into a fixed rectangular array; for example, 40
                // types give a 40 by 5 array.
                searchResult = new String[rows.size()][columnNames.length];
                for (int i=0; i<rows.size(); i++) {
                    String[] strings = (String[])rows.get(i);
                    for (int j=0; j<columnNames.length; j++) {
                        searchResult[i][j] = strings[j];
                    }
                }
            } else if ("2".equals(infotype)) {
                columnNames = new String[]{"SQL Keywords", "Numeric Functions", 
                        "String Functions", "System Functions", "Time Functions"};
                //SQL keywords
                String[] sk = dmd.getSQLKeywords().split(",");
                //the numeric functions
                String[] nf = dmd.getNumericFunctions().split(",");
                //the string functions
                String[] sf = dmd.getStringFunctions().split(",");
                //the system functions
                String[] ssf = dmd.getSystemFunctions().split(",");
                //the time functions;
                String[] tf = dmd.getTimeDateFunctions().split(",");
                
                // The row count is the length of the longest of the five lists.
                int rows = CommonUtils.getMax(
                        new int[]{sk.length, nf.length, sf.length, ssf.length, tf.length});
                
                searchResult = new String[rows][columnNames.length];
                
                // Shorter columns are padded with empty strings. For example, 30 keywords and 12
                // numeric functions give 30 rows, and the numeric cells of rows 12 to 29 are "".
                for (int i=0; i<rows; i++) {
                    if (i < sk.length) searchResult[i][0] = sk[i]; else searchResult[i][0] = "";
                    if (i < nf.length) searchResult[i][1] = nf[i]; else searchResult[i][1] = "";
                    if (i < sf.length) searchResult[i][2] = sf[i]; else searchResult[i][2] = "";
                    if (i < ssf.length) searchResult[i][3] = ssf[i]; else searchResult[i][3] = "";
                    if (i < tf.length) searchResult[i][4] = tf[i]; else searchResult[i][4] = "";
                }
            } else {
                columnNames = new String[]{"Property", "Value"};
                
                // The default view is a fixed two-column property/value table with exactly six
                // rows.
                searchResult = new String[6][columnNames.length];
                
                searchResult[0][0] = "Database Product Name";
                searchResult[0][1] = dmd.getDatabaseProductName();
                
                searchResult[1][0] = "Database Product Version";
                searchResult[1][1] = dmd.getDatabaseProductVersion();
                
                searchResult[2][0] = "Driver Name";
                searchResult[2][1] = dmd.getDriverName();
                
                searchResult[3][0] = "Driver Version";
                searchResult[3][1] = dmd.getDriverVersion();
                
                searchResult[4][0] = "URL";
                searchResult[4][1] = dmd.getURL();
                
                searchResult[5][0] = "User Name";
                searchResult[5][1] = dmd.getUserName();
            }
            
            // Column names and rows travel together, so the client renders every info type the
            // same way.
            ViewSearchResultData viewSearchResultData = new ViewSearchResultData();
            viewSearchResultData.setColumnNames(columnNames);
            viewSearchResultData.setSearchResult(searchResult);
            defaultResult.putResultDataMap("searchresult", viewSearchResultData);
        } catch (Throwable e) {
            logger.errorException(e);
            // setup exception data
            ExceptionData exceptionData = new ExceptionData();
            // A fixed error code is paired with a localized text built from the
            // error.getconninfo.exception key and the exception's message.
            exceptionData.setErrorCode("20001");
            exceptionData.setErrorMessage(Messages.getMessage("error.getconninfo.exception", 
                    e.getLocalizedMessage()));
            defaultResult.putResultDataMap("commonmsg", exceptionData);
            
            // setup message data
            DefaultMessageData messageData = new DefaultMessageData(
                    "JIN3COM001", e.getLocalizedMessage());
            defaultResult.addMessageDataList(messageData);
        }
        logger.info("execute, end");
    }
    
    protected void finish(int outputMessageTo) {
        
        // The result, whether it holds the table or the error data, is assigned before
        // super.finish delivers it.
        this.result = defaultResult;
        
        super.finish(outputMessageTo);
    }
}
