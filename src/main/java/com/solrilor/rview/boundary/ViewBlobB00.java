/*
 * Returns the full value of one column for one row of a named view, as AJAX text; the row is
 * chosen by key column names and values. init takes a ColumnUpdateData from the "condition" input
 * entry. execute checks the view name and key names against the driver's metadata, builds a SELECT
 * in which only the key values are bound, and passes the first row's column through viewLargeData.
 * finish publishes the result, and any failure becomes a red error paragraph.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ColumnUpdateData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.HashMap;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.ViewSettings;

public class ViewBlobB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(ViewBlobB00.class);
    private ColumnUpdateData columnUpdateData = null;

    private DefaultResult resultData = null;

    @Override
    protected void init(int userDefined) {
        super.init(userDefined);
        resultData = new DefaultResult();
        columnUpdateData = (ColumnUpdateData) input.getInputDataMap().get("condition");
    }

    protected void execute() {
        logger.info("execute, begin");
        ViewSettings vs;
        String viewName = columnUpdateData.getViewName();
        // columnNo is 1-based: it indexes the column-name list from the metadata, so 1 selects
        // that list's first entry.
        int columnNo = Integer.parseInt(columnUpdateData.getColumnNo());
        vs = new ViewSettings();
        vs.setDatabaseConnection(databaseConnection);
        String[] pkColumnNames = columnUpdateData.getPkColumnNames();
        String[] pkColumnValues = columnUpdateData.getPkColumnValues();
        HashMap objMap = new HashMap();
        // set default date and month format
        CommonUtils.setFormatOption(vs, objMap);
        // get metadata information: columns,columnTypes
        StringBuilder returnText = new StringBuilder();
        try {

            Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());
            // colArray[0] holds the view's column names. It supplies both the selected column and
            // the set of allowed key names.
            List[] colArray = ConnectionRegistry.getMetadataLists(conn, viewName, input.getUserInformation());
            String extraChars = conn.getMetaData().getExtraNameCharacters();
            // The view name and the key column names are concatenated into the SQL text, unlike
            // the key values, so they are checked first. The view name may hold only letters,
            // digits, '_', '.' and the driver's extra name characters, and each key name must
            // match a known column.
            if (!isPlainIdentifier(viewName, extraChars == null ? "" : extraChars)) {
                throw new Exception("Invalid view name.");
            }
            for (int k = 0; k < pkColumnNames.length; k++) {
                if (!isKnownColumn(pkColumnNames[k], colArray[0])) {
                    throw new Exception("Invalid key column name.");
                }
            }

            StringBuilder strSql = new StringBuilder("SELECT ");
            strSql.append((String) colArray[0].get(columnNo - 1));
            strSql.append(" FROM ");
            strSql.append(viewName);
            strSql.append(" WHERE ");
            int i = 0;
            for (i = 0; i < pkColumnNames.length; i++) {
                // Key values accepted by isSqlNull become IS NULL and get no placeholder. Keys A,
                // B and C with B null yield "WHERE  A = ? AND B IS NULL AND C = ?", and the bind
                // loop below sets placeholders 1 and 2 from the values of A and C.
                if (CommonUtils.isSqlNull(pkColumnValues[i])) {
                    strSql.append(" " + pkColumnNames[i] + " IS NULL");
                } else {
                    strSql.append(" " + pkColumnNames[i] + " = ?");
                }
                if (i == (pkColumnNames.length - 1)) {
                    continue;
                } else {
                    strSql.append(" AND");
                }
            }
            logger.info("SELECT: " + strSql.toString());
            PreparedStatement ptstmt = conn.prepareStatement(strSql.toString());
            try {
                // num counts only bound placeholders, so it falls behind i whenever a key was
                // turned into IS NULL.
                int num = 1;
                for (i = 0; i < pkColumnNames.length; i++) {
                    if (!CommonUtils.isSqlNull(pkColumnValues[i])) {
                        ptstmt.setObject(num++, pkColumnValues[i]);
                        logger.info("setObject === " + pkColumnValues[i]);
                    }
                }
                ResultSet rs = ptstmt.executeQuery();
                try {
                    // Only the first matching row is read. When no row matches, no text is set on
                    // the result.
                    if (rs.next()) {
                        String colData = CommonUtils.viewLargeData(rs, 1);
                        returnText.append(colData);
                        resultData.ajaxText(returnText.toString());
                    }
                } finally {
                    rs.close();
                }
            } finally {
                ptstmt.close();
            }
        } catch (Throwable e) {
            logger.errorException(e);
            returnText.append("<p><font color='red'>read data from database failed!<br/>" + e.getLocalizedMessage() + "</font></p>");
            resultData.ajaxText(returnText.toString());
            logger.info("execute, end with exception.");
            return;
        }
        logger.info("execute, end.");
    }

    @Override
    protected void finish(int userDefined) {
        result = resultData;
        super.finish(userDefined);
    }

    /**
     * Null and empty names return false. Allowing the dot lets a qualified name such as
     * SCHEMA.VIEW pass.
     */
    private static boolean isPlainIdentifier(String name, String extraChars) {
        if (name == null || name.length() == 0) {
            return false;
        }
        for (int k = 0; k < name.length(); k++) {
            char c = name.charAt(k);
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.' || extraChars.indexOf(c) >= 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The given name is trimmed and matched case-insensitively. Column entries are compared
     * through toString without trimming, and null entries are skipped.
     */
    private static boolean isKnownColumn(String name, List columns) {
        if (name == null || columns == null) {
            return false;
        }
        for (Object column : columns) {
            if (column != null && name.trim().equalsIgnoreCase(column.toString())) {
                return true;
            }
        }
        return false;
    }
}
