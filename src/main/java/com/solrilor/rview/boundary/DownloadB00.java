/*
 * Exports the rows of a view to a file in the working directory and returns a download descriptor
 * for it. execute first builds column labels and a string matrix from one of two sources. One is a
 * table or system view selected by name when the view id is "-1"; the other is the stored SQL of a
 * user view, with its variables bound from the request. Cell text comes from CommonUtils.getColumn
 * using format options read from view settings. The download type, "0" to "5", then picks CSV,
 * Excel, PDF, XML, SQL insert or HTML output. Any exception is rethrown unchecked, and finish
 * hands the result back.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.DownloadData;
import com.solrilor.rview.relay.FilterConditionData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.relay.SystemViewIndexData;
import com.solrilor.rview.relay.ViewSearchParamData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.ExcelWriter;
import com.solrilor.rview.utils.HtmlDataTableWriter;
import com.solrilor.rview.utils.PdfWriter;
import com.solrilor.rview.utils.SqlInsertWriter;
import com.solrilor.rview.utils.XmlTableWriter;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.DownloadFieldContainerData;
import org.tommick.oak.core.relay.DownloadRemoteData;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.utils.CsvFileWriter;

import rview.ViewEntity;
import rview.ViewBusiness;
import rview.ViewSettings;

/**
 * 下载B00类.
 *
 */
public class DownloadB00 extends GeneralSession {
    private static final SimpleLogger logger = new SimpleLogger(DownloadB00.class);

    /**
     * System view index info.
     */
    private SystemViewIndexData systemViewIndexData = null;

    /**
     * result to client.
     */
    private DefaultResult defaultResult = null;

    /**
     * {@inheritDoc}
     */
    @Override
    protected void init(int pLevel) {
        super.init(pLevel);
        //get indexData
        systemViewIndexData = (SystemViewIndexData) input.getInputDataMap().get("condition");
        defaultResult = new DefaultResult();
    }

    /**
     * {@inheritDoc}
     */
    protected void execute() {
        // The whole body sits in one try so any throwable, including checked SQL and file errors,
        // leaves through sneakyThrow.
        try {
            logger.info("execute, begin");
            //file type
            String downType = "0";
            // Without a "download" entry the type stays "0", which writes CSV.
            if (input.getInputDataMap().get("download") != null) {
                downType = ((DownloadData) input.getInputDataMap().get("download")).getDownloadType();
            }
            //get systemViewIndexData
            String viewID = systemViewIndexData.getViewID();
            // viewName serves as the queried name in the system branch, in error text for user
            // views, and as the base of the file name.
            String viewName = systemViewIndexData.getViewName();
            //order
            String seq = "0".equals(systemViewIndexData.getOrderMethod()) ? "ASC" : "DESC";

            // connID limits the user view lookup to views of the current connection.
            BigDecimal connID = (BigDecimal) input.getUserInformation().getUserProperty("connID");
            String[] columnNames = null;
            String[] columnLabels = null;
            String[][] lineContents = null;

            // Row data is read through the connection registered for this user. View definitions
            // and settings come from the session's own databaseConnection.
            Connection connection = ConnectionRegistry.getConnection(input.getUserInformation());
            FilterConditionData filter = (FilterConditionData) input.getInputDataMap().get("filter");

            ViewSettings viewSettingsBs = new ViewSettings();
            viewSettingsBs.setDatabaseConnection(this.databaseConnection);
            // The map is filled by setFormatOption from the stored view settings and passed to
            // every getColumn call, so both branches format cells alike.
            HashMap formatSettings = new HashMap(5);
            CommonUtils.setFormatOption(viewSettingsBs, formatSettings);
            // table view
            if (viewID.equals("-1")) {
                //System View
                List[] metadataLists = ConnectionRegistry.getMetadataLists(connection, viewName,
                        input.getUserInformation());
                // Entry 0 of the metadata lists holds the column labels; its size sets the header
                // width and how many columns each row reads.
                String[] labelsValue = new String[metadataLists[0].size()];
                metadataLists[0].toArray(labelsValue);
                String[] settingsValue = new String[metadataLists[0].size()];
                metadataLists[1].toArray(settingsValue);

                Statement statement = connection.createStatement();
                try {
                // The name passes through renewViewName before it is placed in the FROM clause.
                StringBuilder sbf = new StringBuilder("select * from " + CommonUtils.renewViewName(viewName));
                String filterSql = null;
                if (filter != null) {
                    filterSql = CommonUtils.constructWhereClause(filter);
                }
                // A missing filter leaves filterSql null, and an empty clause adds no WHERE.
                if (!CommonUtils.isEmpty(filterSql)) {
                    sbf.append(" where " + filterSql);
                }
                if (!CommonUtils.isEmpty(systemViewIndexData.getOrderColumnName())) {
                    // The requested column is appended only after it matches a known label. For
                    // example, "name " matches label "NAME", and "order by NAME DESC" is added
                    // when the order method is anything but "0".
                    String orderColumn = findColumn(labelsValue, systemViewIndexData.getOrderColumnName());
                    if (orderColumn == null) {
                        throw new Exception("Unknown order column(" + systemViewIndexData.getOrderColumnName() + ")!");
                    }
                    sbf.append(" order by " + orderColumn);
                    sbf.append(" " + seq);
                }
                logger.debug("execute sql = " + sbf.toString());
                ResultSet results = statement.executeQuery(sbf.toString());
                List contentsList = new ArrayList();
                // Each row becomes a string array with one entry per label, read with 1-based JDBC
                // column indexes.
                while (results.next()) {
                    String[] lineContent = new String[labelsValue.length];
                    for (int i = 0; i < labelsValue.length; i++) {
                        lineContent[i] = CommonUtils.getColumn(results, i + 1, formatSettings, false);
                    }
                    contentsList.add(lineContent);
                }
                columnNames = labelsValue;
                // Rows are copied from the list into a fixed rows-by-columns array. With no rows,
                // the array has length 0 and only the header is written.
                lineContents = new String[contentsList.size()][labelsValue.length];
                for (int i = 0; i < contentsList.size(); i++) {
                    String[] content = (String[]) (contentsList.get(i));
                    for (int j = 0; j < labelsValue.length; j++) {
                        lineContents[i][j] = content[j];
                    }
                }
                // The same label array serves as both column names and header labels.
                columnLabels = labelsValue;
                results.close();
                } finally {
                    // Closing in finally also covers an unknown order column or a failing query.
                    statement.close();
                }
            } else {
                //check view define
                ViewBusiness bs = new ViewBusiness();
                bs.setDatabaseConnection(this.databaseConnection);
                // The view is looked up by both connection and view id, so a view belonging to
                // another connection counts as deleted.
                ViewEntity view = bs.findByViewAndConnection(connID, new BigDecimal(viewID));
                if (view == null) {
                    throw new Exception("The user view(" + viewName + ")has been deleted!");
                }
                //split variable
                RequestData requestData = (RequestData) input.getInputDataMap().get("key_requestdata");
                // As used below, element i of the returned list names the variable for placeholder
                // i, and the last element is the SQL to run. With two variables, the list is
                // [first, second, sql].
                List variableList = CommonUtils.varDivide(view.getSqlContent(), requestData.getMap());
                String baseSql = (String) variableList.get(variableList.size() - 1);
                StringBuilder sbf = new StringBuilder(baseSql);
                if (!CommonUtils.isEmpty(systemViewIndexData.getOrderColumnName())) {
                    // The base SQL is prepared only to read its column names, before any ORDER BY
                    // is added, so the order column is checked against what the query returns.
                    PreparedStatement describeStatement = connection.prepareStatement(baseSql);
                    String[] baseColumns;
                    try {
                        int baseCount = describeStatement.getMetaData().getColumnCount();
                        baseColumns = new String[baseCount];
                        for (int i = 0; i < baseCount; i++) {
                            baseColumns[i] = describeStatement.getMetaData().getColumnName(i + 1);
                        }
                    } finally {
                        describeStatement.close();
                    }
                    // Matching is the same as in the system branch: trimmed and case-insensitive,
                    // returning the query's own spelling.
                    String orderColumn = findColumn(baseColumns, systemViewIndexData.getOrderColumnName());
                    if (orderColumn == null) {
                        throw new Exception("Unknown order column(" + systemViewIndexData.getOrderColumnName() + ")!");
                    }
                    sbf.append(" order by " + orderColumn);
                    sbf.append(" " + seq);
                }
                PreparedStatement statement = connection.prepareStatement(sbf.toString());
                try {
                // Each placeholder is bound by its declared type, and the string form of the bound
                // value is kept in uesrPreSqlParam at the same index.
                int parameterCount = statement.getParameterMetaData().getParameterCount();
                String[] uesrPreSqlParam = new String[parameterCount];
                for (int i = 0; i < parameterCount; i++) {
                    int columnType = statement.getParameterMetaData().getParameterType(i + 1);
                    if (columnType == Types.INTEGER) {
                        if (requestData != null) {
                            // getInt reads the variable named at the placeholder's position, so
                            // the list order must match placeholder order.
                            statement.setInt(i + 1, requestData.getInt((String) variableList.get(i)));
                            uesrPreSqlParam[i] = requestData.get((String) variableList.get(i));
                        } else {
                            // Without request data, INTEGER placeholders get 1 and VARCHAR
                            // placeholders get an empty string, so the query can still run.
                            statement.setInt(i + 1, 1);
                            uesrPreSqlParam[i] = "1";
                        }
                    } else if (columnType == Types.VARCHAR) {
                        if (requestData != null) {
                            statement.setString(i + 1, requestData.get((String) variableList.get(i)));
                            uesrPreSqlParam[i] = requestData.get((String) variableList.get(i));
                        } else {
                            statement.setString(i + 1, "");
                            uesrPreSqlParam[i] = "";
                        }
                    } else {
                        // Other types are bound only from request data, and their echoed value
                        // stays null.
                        if (requestData != null) {
                            statement.setObject(i + 1, requestData.get((String) variableList.get(i)));
                        }
                    }
                }
                // Echoes each bound value back under "searchparam", one entry per placeholder in
                // order.
                RemoteDataList userViewSearchParamListData = new RemoteDataList();
                for (int i = 0; i < parameterCount; i++) {
                    ViewSearchParamData viewSearchParamData = new ViewSearchParamData();
                    viewSearchParamData.setParamValue(uesrPreSqlParam[i]);
                    userViewSearchParamListData.addRemoteData(viewSearchParamData);
                }
                defaultResult.putResultDataMap("searchparam", userViewSearchParamListData);
                //column names from the statement metadata
                int count = statement.getMetaData().getColumnCount();
                String[] labelsValue = new String[count];
                for (int i = 0; i < count; i++) {
                    labelsValue[i] = statement.getMetaData().getColumnName(i + 1);
                }
                // Labels are read from the statement metadata before execution, so they match the
                // columns returned, including the appended ordering.
                ResultSet results = statement.executeQuery();
                List contentsList = new ArrayList();
                while (results.next()) {
                    String[] lineContent = new String[labelsValue.length];
                    for (int i = 0; i < labelsValue.length; i++) {
                        lineContent[i] = CommonUtils.getColumn(results, i + 1, formatSettings, false);
                    }
                    contentsList.add(lineContent);
                }
                results.close();
                statement.close();
                columnNames = labelsValue;
                // The same row copy as in the system branch: one fixed-width array row per fetched
                // line.
                lineContents = new String[contentsList.size()][labelsValue.length];
                for (int i = 0; i < contentsList.size(); i++) {
                    String[] content = (String[]) (contentsList.get(i));
                    for (int j = 0; j < labelsValue.length; j++) {
                        lineContents[i][j] = content[j];
                    }
                }
                columnLabels = labelsValue;
                } finally {
                    statement.close();
                }
            }
            //file container
            DownloadFieldContainerData downloadFieldContainerData = new DownloadFieldContainerData();
            // Millisecond time is appended so repeated exports of one view get distinct names.
            // File.getName keeps only the part after the last separator, so "a/sales" at time 123
            // gives "sales123.csv".
            String timeTag = String.valueOf(System.currentTimeMillis());
            // All six branches write to the working directory and set the same five descriptor
            // fields, differing only in extension, writer and content type.
            if ("0".equals(downType)) {
                String fileName = new File(viewName).getName() + timeTag + ".csv";
                CsvFileWriter writer = new CsvFileWriter();
                writer.open(System.getProperty("user.dir") + "/" + fileName, false);
                try {
                // The header line goes first, then one CSV line per row. The writer is flushed,
                // then closed in finally even when a write fails.
                writer.writeCsv(columnLabels);
                for (int i = 0; i < lineContents.length; i++) {
                    writer.writeCsv(lineContents[i]);
                }
                writer.flush();
                } finally {
                    writer.close();
                }
                ((DownloadRemoteData) downloadFieldContainerData).setDirectory(System.getProperty("user.dir"));
                ((DownloadRemoteData) downloadFieldContainerData).setFileName(fileName);
                ((DownloadRemoteData) downloadFieldContainerData).setContentType("text/csv");
                ((DownloadRemoteData) downloadFieldContainerData).setDispositionType("attachment");
                ((DownloadRemoteData) downloadFieldContainerData).setSaveAsFileName(fileName);
            } else if ("1".equals(downType)) {
                String fileName = new File(viewName).getName() + timeTag + ".xls";
                // Excel output gets the ".xls" extension and the "application/vnd.ms-excel"
                // content type.
                ExcelWriter.writeExcel(System.getProperty("user.dir") + "/" + fileName, columnLabels,
                        lineContents);
                ((DownloadRemoteData) downloadFieldContainerData).setDirectory(System.getProperty("user.dir"));
                ((DownloadRemoteData) downloadFieldContainerData).setFileName(fileName);
                ((DownloadRemoteData) downloadFieldContainerData).setContentType("application/vnd.ms-excel");
                ((DownloadRemoteData) downloadFieldContainerData).setDispositionType("attachment");
                ((DownloadRemoteData) downloadFieldContainerData).setSaveAsFileName(fileName);
            } else if ("2".equals(downType)) {
                String fileName = new File(viewName).getName() + timeTag + ".pdf";
                // PDF output receives the same labels and matrix as the other writers.
                PdfWriter.writePdf(System.getProperty("user.dir") + "/" + fileName, columnLabels,
                        lineContents);
                ((DownloadRemoteData) downloadFieldContainerData).setDirectory(System.getProperty("user.dir"));
                ((DownloadRemoteData) downloadFieldContainerData).setFileName(fileName);
                ((DownloadRemoteData) downloadFieldContainerData).setContentType("application/pdf");
                ((DownloadRemoteData) downloadFieldContainerData).setDispositionType("attachment");
                ((DownloadRemoteData) downloadFieldContainerData).setSaveAsFileName(fileName);
            } else if ("3".equals(downType)) {
                String fileName = new File(viewName).getName() + timeTag + ".xml";
                XmlTableWriter.writeTableXml(System.getProperty("user.dir") + "/" + fileName, "",
                        columnLabels, lineContents);
                ((DownloadRemoteData) downloadFieldContainerData).setDirectory(System.getProperty("user.dir"));
                ((DownloadRemoteData) downloadFieldContainerData).setFileName(fileName);
                ((DownloadRemoteData) downloadFieldContainerData).setContentType("text/xml");
                ((DownloadRemoteData) downloadFieldContainerData).setDispositionType("attachment");
                ((DownloadRemoteData) downloadFieldContainerData).setSaveAsFileName(fileName);
            } else if ("4".equals(downType)) {
                String fileName = new File(viewName).getName() + timeTag + ".sql";
                // The view name is passed to the SQL writer along with the labels and rows; the
                // file is served as "text/txt".
                SqlInsertWriter.writeInsertStatements(System.getProperty("user.dir") + "/" + fileName,
                        viewName, columnLabels, lineContents);
                ((DownloadRemoteData) downloadFieldContainerData).setDirectory(System.getProperty("user.dir"));
                ((DownloadRemoteData) downloadFieldContainerData).setFileName(fileName);
                ((DownloadRemoteData) downloadFieldContainerData).setContentType("text/txt");
                ((DownloadRemoteData) downloadFieldContainerData).setDispositionType("attachment");
                ((DownloadRemoteData) downloadFieldContainerData).setSaveAsFileName(fileName);
            } else if ("5".equals(downType)) {
                String fileName = new File(viewName).getName() + timeTag + ".html";
                // For HTML, the view name is passed along with the labels and rows.
                HtmlDataTableWriter.writeHtmlTable(System.getProperty("user.dir") + "/" + fileName, viewName,
                        columnLabels, lineContents);
                ((DownloadRemoteData) downloadFieldContainerData).setDirectory(System.getProperty("user.dir"));
                ((DownloadRemoteData) downloadFieldContainerData).setFileName(fileName);
                ((DownloadRemoteData) downloadFieldContainerData).setContentType("text/html");
                ((DownloadRemoteData) downloadFieldContainerData).setDispositionType("attachment");
                ((DownloadRemoteData) downloadFieldContainerData).setSaveAsFileName(fileName);
            }
            // For a type outside "0" to "5", no file is written and the descriptor is added
            // without any file settings.
            defaultResult.addResultDataList(downloadFieldContainerData);
            logger.info("execute, end");
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only tells the compiler this path ends
            // here.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void finish(int pLevel) {
        // The descriptor and any "searchparam" list reach the client through this assignment
        // before the parent finish.
        result = defaultResult;
        super.finish(pLevel);
    }

    /**
     * Returns the column of the given list that matches the name, or null.
     */
    private static String findColumn(String[] columns, String name) {
        // A null list or name yields null, which both callers report as an unknown order column.
        if (columns == null || name == null) {
            return null;
        }
        for (int i = 0; i < columns.length; i++) {
            // The name is trimmed and compared case-insensitively; the first matching column wins,
            // and its own spelling is returned for use in the SQL.
            if (columns[i] != null && columns[i].equalsIgnoreCase(name.trim())) {
                return columns[i];
            }
        }
        return null;
    }

    /**
     * Rethrows a checked exception without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is unchecked, so the
        // original throwable, checked or not, propagates unchanged without a throws clause.
        throw (T) thrown;
    }

}
