/*
 * Renders HTML fragments for a database administration page and stores them in a DefaultResult
 * that finish hands to the session. init pulls the request's DBActionData, and execute branches on
 * whether it carries an action name. With a name, it runs the action through
 * ConnectionRegistry.getSystemInfo and draws the rows as a striped table. Without one, it reads
 * the action as a page number and uses the DT-TYPE user property to pick MySQL or SQL Server form
 * controls. Both branches start with the same tab strip from ObjectViewB00.tabNames, and the
 * static select builders read JDBC metadata, with escapeHtml and escapeJs encoding names and
 * values before they go into markup.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.DBActionData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.TemplateOptions;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.SqlServerJtdsDialect;

/**
 * execute needs init to have run first, because it uses actionData and result, which only init
 * sets; finish then publishes result. The messageHidden flag links the MySQL page builder to the
 * closing markup execute writes, within one instance.
 */
public class DBActionB00 extends GeneralSession
{
    private static final SimpleLogger logger = new SimpleLogger(DBActionB00.class);
    /**
     * Collects the HTML that execute produces through ajaxHtml; finish copies it onto the parent's
     * result field.
     */
    private DefaultResult result = null;
    /**
     * Request payload read from the input map under the key condition; its name and action text
     * choose the branch and the page in execute.
     */
    private DBActionData actionData = null;

    /**
     * Set to true by the MySQL create-user page (index 20), which writes its own message div
     * inside the form; execute then skips the trailing one, so the page holds a single element
     * with id message. Nothing in this class sets it back to false.
     */
    private boolean messageHidden = false;

    /**
     * This method is for initializing only... Do not perform I/O here.
     */
    @Override
    protected void init(int id)
    {
        super.init(id);
        this.result = new DefaultResult();
        // The cast throws ClassCastException if the condition entry has another type, and a null
        // entry makes execute throw NullPointerException at its first use of actionData.
        this.actionData = (DBActionData) super.input.getInputDataMap().get("condition");
    }

    /**
     * This is where the main flow logic should go.
     */
    protected void execute()
    {
        // Every failure in either branch, including SQLException and NumberFormatException from
        // the parses below, reaches the catch and is rethrown unchanged through sneakyThrow;
        // ajaxHtml is called only at the end of each branch, so a failed request stores no
        // fragment.
        try
        {
            logger.info("execute, begin");
            String dbactionName;
            // The name is assigned inside the test. Unless CommonUtils.isEmpty reports it as
            // empty, query mode runs and dbaction is action text for the table below; otherwise
            // page mode runs and the same field must hold a page number.
            if (!CommonUtils.isEmpty((dbactionName = this.actionData.getDbactionName())))
            {
                Map userProperties = this.input.getUserInformation().getUserProperties();
                String dbaction = this.actionData.getDbaction();
                int activeTab = 0;
                // tabID is optional. When it is present it must be an integer string, or
                // Integer.parseInt throws NumberFormatException and the request fails; without it,
                // tab 0 is shown as active.
                if (!CommonUtils.isEmpty((String) userProperties.get("tabID")))
                {
                    activeTab = Integer.parseInt((String) userProperties.get("tabID"));
                }

                // Header
                StringBuilder builder = new StringBuilder();
                builder.append("<div id=\"TigrisTabComponent2JspComponent\">");
                builder.append("<table border=\"0\" cellspacing=\"0\" class=\"tigristabs\">");
                builder.append("<tr>");
                // With three tab names and tabID "1", tabs 0 and 2 become links calling
                // switchTab(0) and switchTab(2), while tab 1 is written as a plain header cell. An
                // activeTab outside the array's range leaves every tab as a link.
                for (int ii = 0; ii < ObjectViewB00.tabNames.length; ii++)
                {
                    if (activeTab == ii)
                    {
                        builder.append("<th>");
                        builder.append(ObjectViewB00.tabNames[ii]);
                        builder.append("</th>");
                    }
                    else
                    {
                        builder.append("<td>");
                        // Each inactive tab calls switchTab with its own array index; tab names
                        // are written without escaping.
                        builder.append("<a href='javascript:;' class='tigristabs' onclick='javascript:switchTab(" + ii + ")'>" + ObjectViewB00.tabNames[ii] + "</a>");
                        builder.append("</td>");
                    }
                }
                builder.append("</tr>");
                builder.append("</table>");
                builder.append("</div>");

                // The dashes are the same literal as the placeholder option the select builders
                // put first; an action equal to it skips the query and leaves only the tab strip.
                if (!"-------------".equals(dbaction))
                {
                    builder.append("<table class=\"blockDiv\">");
                    builder.append("<thead>");
                    builder.append("<tr>");
                    builder.append("<th><br/></th>");
                    ResultSet resultSet;
                    ResultSetMetaData metaData;
                    // The action text goes to ConnectionRegistry.getSystemInfo together with the
                    // user information. Only the result set's metadata decides how many columns
                    // follow.
                    int columnCount = (metaData = (resultSet = ConnectionRegistry.getSystemInfo(dbaction, this.input.getUserInformation())).getMetaData()).getColumnCount();
                    // JDBC columns are numbered from 1, hence ii + 1. A result with three columns
                    // writes headers for columns 1, 2 and 3 after the blank header above the
                    // row-number column.
                    for (int ii = 0; ii < columnCount; ii++)
                    {
                        builder.append("<th>");
                        builder.append(escapeHtml(metaData.getColumnName(ii + 1)));
                        builder.append("</th>");
                    }
                    builder.append("</tr>");
                    builder.append("</thead>");

                    builder.append("<tbody>");
                    int recordIndex = 0;
                    // If the result has no rows, the tbody stays empty and only the header row is
                    // shown.
                    while (resultSet.next())
                    {
                        // Striping counts from zero: the first row (recordIndex 0) gets class odd
                        // and shows number 1 in its leading cell, and the second gets even and
                        // shows 2.
                        builder.append("<tr class=\"" + (0 == recordIndex % 2 ? "odd" : "even") + "\">");
                        builder.append("<td>");
                        builder.append(recordIndex + 1);
                        builder.append("</td>");
                        for (int jj = 0; jj < columnCount; jj++)
                        {
                            builder.append("<td>");
                            // Each cell value from CommonUtils.getColumn is trimmed and then
                            // escaped; the loop writes exactly columnCount cells, so every row
                            // lines up with the header.
                            builder.append(escapeHtml(CommonUtils.getColumn(resultSet, jj + 1, null).trim()));
                            builder.append("</td>");
                        }
                        builder.append("</tr>");
                        recordIndex++;
                    }
                    resultSet.close();
                    builder.append("</tbody>");
                    builder.append("</table>");
                }

                // Stores the finished fragment in result; finish later copies result to the
                // parent.
                this.result.ajaxHtml(builder.toString());
            }
            else
            {

                Map userProperties;
                // In page mode DT-TYPE must be present and numeric, because Integer.parseInt
                // throws NumberFormatException for null or non-numeric text, which aborts the
                // request.
                int dtType = Integer.parseInt((String) (userProperties = this.input.getUserInformation().getUserProperties()).get("DT-TYPE"));
                // In this mode the action field is a page index rather than action text; -1 is the
                // value that produces a form with no controls.
                int pageIndex = Integer.parseInt(this.actionData.getDbaction());
                int activeTab = 0;
                if (!CommonUtils.isEmpty((String) userProperties.get("tabID")))
                {
                    activeTab = Integer.parseInt((String) userProperties.get("tabID"));
                }
                // Header
                StringBuilder builder = new StringBuilder();
                // Same tab strip and tabID handling as in query mode.
                builder.append("<div id=\"TigrisTabComponent2JspComponent\">");
                builder.append("<table border=\"0\" cellspacing=\"0\" class=\"tigristabs\">");
                builder.append("<tr>");
                for (int ii = 0; ii < ObjectViewB00.tabNames.length; ii++)
                {
                    if (activeTab == ii)
                    {
                        builder.append("<th>");
                        builder.append(ObjectViewB00.tabNames[ii]);
                        builder.append("</th>");
                    }
                    else
                    {
                        builder.append("<td>");
                        builder.append("<a href='javascript:;' class='tigristabs' onclick='javascript:switchTab(" + ii + ")'>" + ObjectViewB00.tabNames[ii] + "</a>");
                        builder.append("</td>");
                    }
                }
                builder.append("</tr>");
                builder.append("</table>");
                builder.append("</div>");

                // Everything after the tab strip sits in form mainForm2, which posts to the rview
                // path with requestID dbaction2; the Execute controls below submit this form.
                builder.append("<form method=\"post\" name=\"mainForm2\" action=\"/solrilor/rview\">");
                builder.append("<input type=\"hidden\" name=\"requestID\" value=\"dbaction2\"/>");
                builder.append("<input type=\"hidden\" name=\"scriptContent\" value=\"\"/>");
                // A page index of -1 leaves the form with only its two hidden inputs.
                if (pageIndex != -1)
                {
                    // DT-TYPE 1 selects the MySQL page builder and 3 the SQL Server one. Both
                    // append into the same builder, and the MySQL one may set messageHidden, which
                    // is checked right after the form closes.
                    if (dtType == 1)
                    {
                        appendMysqlControls(builder, pageIndex);
                    }
                    else if (dtType == 3)
                    {
                        appendSqlServerControls(builder, pageIndex);
                    }
                    else
                    {
                        // Any other DT-TYPE writes only this textarea and an Execute link that
                        // submits mainForm2; no connection is requested.
                        builder.append("<textarea class=\"bigtextarea\" name=\"scriptContent\">SQL Assistant Disabled!</textarea><br/><a class=\"tm-button\" href=\"javascript:;\" onclick=\"javascript:document.mainForm2.submit();\">Execute</a>");
                    }
                }
                builder.append("</form>");
                // This check runs only after the page builder has finished, because the MySQL
                // create-user page sets messageHidden while it appends its own message div.
                if (!this.messageHidden) builder.append("<div id=\"message\"></div>");

                this.result.ajaxHtml(builder.toString());
            }
            logger.info("execute, end");
        }
        catch (Throwable thrown)
        {
            // sneakyThrow never returns; the throw keyword only lets the compiler see that execute
            // ends here. The exception propagates to the caller without wrapping, whether it is
            // checked or not.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Appends the MySQL form controls for one page index inside the form that execute opened. List
     * pages read objects from the connection ConnectionRegistry returns for the current user,
     * through SQL or DatabaseMetaData, and pair each select with a button whose script handler is
     * specific to the page. Create pages render a template filled by TemplateOptions, and an
     * unknown index writes a fallback textarea with a submit button. Failures are rethrown through
     * sneakyThrow.
     */
    private void appendMysqlControls(StringBuilder builder, int pageIndex)
    {
        try
        {
            // Cases run from 21 down to 0, matching the label comments; index 20 is the only one
            // that changes messageHidden.
            switch (pageIndex)
            {
                case 21: // drop user
                    {
                        ResultSet resultSet;
                        Statement statement;

                        // Lists accounts as User@Host strings sorted by that combined name,
                        // leaving out rows whose User column is empty; only column 1, the combined
                        // name, is read.
                        resultSet = (statement = ConnectionRegistry.getConnection(this.input.getUserInformation())
                            .createStatement()).
                            executeQuery("select CONCAT(User, _utf8'@', Host) as UserName, mysql.user.* from mysql.user where user != '' order by UserName");
                        builder.append("<span class=\"textBold\">User: </span><select class=\"config-picklist\" id=\"username\">");
                        while (resultSet.next())
                        {
                            // The name is escaped once and used both as the option value and as
                            // its text, since escapeHtml also encodes double quotes.
                            String itemName = escapeHtml(resultSet.getString(1));
                            builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
                        }
                        // This select has the id username and no name, unlike the database select
                        // on page 1, which has a name and no id.
                        builder.append("</select>&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_dropuser();\" value=\"Drop\"/>");
                        resultSet.close();
                        statement.close();
                    }
                    break;
                case 20: // create user
                    {
                        // Writes the message div ahead of the template and sets the flag, so
                        // execute does not add a second element with the same id.
                        builder.append("<div id=\"message\"></div>");
                        this.messageHidden = true;
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        Map options = new HashMap();
                        // The options map is filled from the connection first and then passed to
                        // renderTemplate with the create-user template; the rendered text is
                        // appended as it is.
                        TemplateOptions.populateMysqlOptions(connection, options);
                        builder.append(TemplateOptions.renderTemplate("mysql-createuser.jsp", options));
                    }
                    break;
                case 19: // drop trigger
                    {
                        ResultSet resultSet;
                        Statement statement;

                        // Reads every trigger row from information_schema and takes TRIGGER_NAME
                        // by label, so the column's position does not matter.
                        resultSet = (statement = ConnectionRegistry.getConnection(this.input.getUserInformation())
                            .createStatement()).
                            executeQuery("select * from information_schema.triggers");
                        builder.append("<span class=\"textBold\">Trigger Name: </span><select class=\"config-picklist\" id=\"triggername\">");
                        while (resultSet.next())
                        {
                            String itemName = escapeHtml(resultSet.getString("TRIGGER_NAME"));
                            builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
                        }
                        builder.append("</select>&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_droptrigger();\" value=\"Drop\"/>");
                        resultSet.close();
                        statement.close();
                    }
                    break;
                case 18: // create trigger
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        Map options = new HashMap();
                        TemplateOptions.populateMysqlOptions(connection, options);
                        builder.append(TemplateOptions.renderTemplate("mysql-createtrigger.jsp", options));
                    }
                    break;
                case 17: // drop function
                    {
                        DatabaseMetaData metaData;
                        Connection connection;
                        // A null catalog and schema with the pattern % ask the driver for every
                        // routine it reports through getProcedures; the loop below keeps only one
                        // kind.
                        ResultSet procedures =
                            (metaData = (connection = ConnectionRegistry.getConnection(this.input.getUserInformation()))
                                .getMetaData()).getProcedures(null, null, "%");
                        builder.append("<span class=\"textBold\">Function Name: </span><select class=\"config-picklist\" id=\"functionname\">");
                        while (procedures.next())
                        {
                            // Rows whose PROCEDURE_TYPE equals procedureReturnsResult are listed
                            // here as functions. Page 14 and buildProcedureSelectWithHandler take
                            // the complement, so each reported routine appears in exactly one of
                            // the two lists.
                            if (procedures.getShort("PROCEDURE_TYPE") == DatabaseMetaData.procedureReturnsResult)
                            {
                                String itemName = escapeHtml(procedures.getString("PROCEDURE_NAME"));
                                builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
                            }
                        }
                        builder.append("</select>&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_dropfunction();\" value=\"Drop Function\"/>");
                        procedures.close();
                    }
                    break;
                case 16: // rebuild function
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">Function Name: </span>");
                        // The helper puts a dashes placeholder first and calls
                        // dba_mysql_getcreatefunction() on change; the edit area with id
                        // scriptContent2 sits below it.
                        builder.append(buildFunctionSelectWithHandler(connection, "functionname", true, "dba_mysql_getcreatefunction()"));
                        builder.append("<br/><textarea class=\"bigtextarea\" id = \"scriptContent2\"></textarea><p/><input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_commonalert('Rebuild selected function with the modified sql statement, Confirm?');\" value=\"Rebuild\"/>");
                    }
                    break;
                case 15: // create function
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        Map options = new HashMap();
                        TemplateOptions.populateMysqlOptions(connection, options);
                        builder.append(TemplateOptions.renderTemplate("mysql-createfunction.jsp", options));
                    }
                    break;
                case 14: // drop procedure
                    {
                        DatabaseMetaData metaData;
                        Connection connection;
                        ResultSet procedures =
                            (metaData = (connection = ConnectionRegistry.getConnection(this.input.getUserInformation()))
                                .getMetaData()).getProcedures(null, null, "%");
                        builder.append("<span class=\"textBold\">Procedure Name: </span><select class=\"config-picklist\" id=\"procedurename\">");
                        while (procedures.next())
                        {
                            // This is the complement of the filter on page 17: every routine not
                            // reported as procedureReturnsResult is offered as a procedure.
                            if (procedures.getShort("PROCEDURE_TYPE") != DatabaseMetaData.procedureReturnsResult)
                            {
                                String itemName = escapeHtml(procedures.getString("PROCEDURE_NAME"));
                                builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
                            }
                        }
                        builder.append("</select>&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_dropprocedure();\" value=\"Drop Procedure\"/>");
                        procedures.close();
                    }
                    break;
                case 13: // rebuild procedure
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">Procedure Name: </span>");
                        // The select's change handler is dba_mysql_getcreateprocedure(), and the
                        // edit area below has id scriptContent2.
                        builder.append(buildProcedureSelectWithHandler(connection, "procedurename", true, "dba_mysql_getcreateprocedure()"));
                        builder.append("<br/><textarea class=\"bigtextarea\" id=\"scriptContent2\"></textarea><br/><input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_commonalert('Rebuild selected procedure with the modified sql statement, Confirm?');\" value=\"Alert\"/>");
                    }
                    break;
                case 12: // create procedure
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        Map options = new HashMap();
                        TemplateOptions.populateMysqlOptions(connection, options);
                        builder.append(TemplateOptions.renderTemplate("mysql-createprocedure.jsp", options));
                    }
                    break;
                case 11: // drop index
                    {
                        // Unlike page 10, no Table Name label comes before this select; its change
                        // handler is dba_mysql_gettableindex().
                        builder.append(buildTableSelectWithHandler(ConnectionRegistry.getConnection(this.input.getUserInformation()), "tablename", true, "dba_mysql_gettableindex()"));
                        // The index select is written with only the dashes placeholder; nothing on
                        // the server fills it with index names.
                        builder.append("<span class=\"textBold\">Index Name:</span><select class=\"config-picklist\" id=\"indexname\">" + "<option value=\"-------------\">-------------</option>" + "</select>" + "&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_dropindex();\" value=\"Drop Index\"/>");
                    }
                    break;
                case 10: // create index
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">Table Name: </span>");
                        // Page 10 uses one connection for both the table select and the template
                        // options.
                        builder.append(buildTableSelectWithHandler(connection, "tablename", true, "dba_getcolumnsforcreateindex()"));
                        builder.append("<br/>");
                        Map options = new HashMap();
                        TemplateOptions.populateMysqlOptions(connection, options);
                        builder.append(TemplateOptions.renderTemplate("mysql-createindex.jsp", options));
                    }
                    break;
                case 9: // drop view
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">View Name: </span>");
                        // This plain view list has no placeholder, so the browser preselects the
                        // first view.
                        builder.append(buildViewSelect(connection, "viewname"));
                        builder.append("&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_dropview();\" value=\"Drop\"/>");
                    }
                    break;
                case 8: // rebuild view
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">View Name: </span>");
                        // Same placeholder-first view list as used elsewhere, with
                        // dba_mysql_getcreateview() as the change handler and an empty edit area
                        // below.
                        builder.append(buildViewSelectWithHandler(connection, "viewname", true, "dba_mysql_getcreateview()"));
                        builder.append("<br/><textarea class=\"bigtextarea\" id=\"scriptContent2\"></textarea><p>&#160;</p><input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_commonalert('Rebuild selected view with the modified sql statement, Confirm?');\" value=\"Alert\"/>");
                    }
                    break;
                case 7: // create view
                    {
                        // Seeds the textarea with a CREATE VIEW skeleton; the field is named
                        // scriptContent2, which keeps it apart from the form's hidden
                        // scriptContent input.
                        builder.append("<textarea class=\"bigtextarea\" name=\"scriptContent2\">Create VIEW new_view \nAS\n  SELECT\n    *\n  FROM</textarea><p/><p/>" + "<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_createview();\" value=\"Compile\"/>");
                    }
                    break;
                case 6: // drop table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">Table Name: </span>");
                        // Drop and empty (page 4) share the same plain table list named tablename;
                        // only the button handler differs.
                        builder.append(buildTableSelect(connection, "tablename"));
                        builder.append("&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_droptable();\" value=\"Drop\"/>");
                    }
                    break;
                case 5: // rebuild table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">Table Name: </span>");
                        // Rebuild writes a placeholder-first select that calls
                        // dba_mysql_getcreatetable() on change, followed by an empty edit area.
                        builder.append(buildTableSelectWithHandler(connection, "tablename", true, "dba_mysql_getcreatetable()"));
                        builder.append("<br/><textarea class=\"bigtextarea\" id=\"scriptContent2\"></textarea><p/>&#160;<p/><input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_commonalert('Update the table, Please Confirm?');\" value=\"Update\"/>");
                    }
                    break;
                case 4: // empty table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("<span class=\"textBold\">Table Name: </span>");
                        builder.append(buildTableSelect(connection, "tablename"));
                        builder.append("&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_emptytable();\" value=\"Empty\"/>");
                    }
                    break;
                case 3: // rename table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());

                        builder.append("<span class=\"textBold\">Old Table Name: </span>");
                        // buildTableSelect sets only a name attribute, here oldtablename, and no
                        // id.
                        builder.append(buildTableSelect(connection, "oldtablename"));

                        builder.append("New TableName: <input type=\"text\" class=\"config-textfield\" " + "name=\"newtablename\" value=\"\" />&#160;" + "<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_renametable();\" value=\"Rename\"/>");
                    }
                    break;
                case 2: // create table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        Map options = new HashMap();
                        TemplateOptions.populateMysqlOptions(connection, options);
                        builder.append(TemplateOptions.renderTemplate("mysql-createtable.jsp", options));
                    }
                    break;
                case 1: // drop database
                    {
                        ResultSet resultSet;
                        Statement statement;

                        // show databases returns one name per row in column 1.
                        resultSet = (statement = ConnectionRegistry.getConnection(this.input.getUserInformation())
                            .createStatement()).executeQuery("show databases");

                        // The database names go into a select that has a name attribute and no id.
                        builder.append("<span class=\"textBold\">Database Name: </span>" + "<select class=\"config-picklist\" name=\"databasename\">");
                        while (resultSet.next())
                        {
                            String itemName = escapeHtml(resultSet.getString(1));
                            builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
                        }
                        builder.append("</select>" + "&#160;<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_dropdb();\" value=\"Drop\"/>");
                        resultSet.close();
                        statement.close();
                    }
                    break;
                case 0: // create database
                    {
                        // Page 0 runs no query; it writes only a text field and a create button.
                        builder.append("<span class=\"textBold\">Database Name:</span> " + "<input type=\"text\" class=\"config-textfield\" name=\"databasename\" value=\"\" />&#160;" +
                                       "<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:dba_mysql_createdb();\" value=\"Create\"/>");
                    }
                    break;
                default:
                    {
                        // Fallback for any index without a case, including values above 21 and
                        // negatives other than -1, which execute filters out first.
                        builder.append("<textarea class=\"bigtextarea\" name = \"scriptContent\">No gui page defined for this page!</textarea>" + "<br/>" +
                                       "<input type=\"submit\" class=\"inputsubmit\" value=\"Execute\" />");
                    }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * SQL Server counterpart of appendMysqlControls, for indexes 9 down to 0. Table lists come
     * from ConnectionRegistry.listTables rather than DatabaseMetaData, schemas from
     * SqlServerJtdsDialect, and roles from getSystemInfo with the fixed action Roles. None of
     * these pages set messageHidden.
     */
    private void appendSqlServerControls(StringBuilder builder, int pageIndex)
    {
        try
        {
            switch (pageIndex)
            {
                case 9: // drop view
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("View Name: ");
                        // Reuses the same metadata view list as MySQL page 9.
                        builder.append(buildViewSelect(connection, "viewname"));
                        builder.append("<input type=\"button\" class=\"inputsubmit\" value=\"Drop\" " + "onclick=\"javascript:dba_sqlserver_dropview();\"/>");
                    }
                    break;
                case 8: // create view
                    {
                        builder.append("<textarea class=\"bigtextarea\" name=\"scriptContent2\">CREATE VIEW dbo.view1( \n\n" + ")AS\n  SELECT\n    *\n  FROM</textarea><br/>" + "<input type=\"button\" class=\"inputsubmit\" " +
                                       "onclick=\"javascript:dba_sqlserver_createview();\" value=\"Compile\"/>");
                    }
                    break;
                case 7: // drop table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("Drop Table Name: ");
                        // listTables receives both the connection and the user information.
                        List tables = ConnectionRegistry.listTables(connection, this.input.getUserInformation());
                        builder.append("<select name=\"tablename\" id=\"tablename\" class=\"config-picklist\">");
                        // Each entry is escaped before it becomes both the option value and its
                        // text; pages 6 and 5 do the same through a raw iterator with an explicit
                        // String cast.
                        for (Iterator<String> tableIter = tables.iterator(); tableIter.hasNext(); )
                        {
                            String table = escapeHtml(tableIter.next());
                            builder.append("<option value=\"" + table + "\">" + table + "</option>");
                        }
                        builder.append("</select>");
                        builder.append("<input type=\"button\" class=\"inputsubmit\" value=\"Drop\" " + "onclick=\"javascript:dba_sqlserver_droptable();\"/>");
                    }
                    break;
                case 6: // empty table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("Table Name: ");
                        List tables = ConnectionRegistry.listTables(connection, this.input.getUserInformation());
                        builder.append("<select name=\"tablename\" id=\"tablename\" class=\"config-picklist\">");
                        for (Iterator tableIter = tables.iterator(); tableIter.hasNext(); )
                        {
                            String table = escapeHtml((String) tableIter.next());
                            builder.append("<option value=\"" + table + "\">" + table + "</option>");
                        }
                        builder.append("</select>" + "<input type=\"button\" class=\"inputsubmit\" value=\"Empty\" " + "onclick=\"javascript:dba_sqlserver_emptytable();\"/>");
                    }
                    break;
                case 5: // rename table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        builder.append("Old Table Name: ");
                        List tables = ConnectionRegistry.listTables(connection, this.input.getUserInformation());
                        builder.append("<select name=\"oldtablename\" id=\"oldtablename\" class=\"config-picklist\">");
                        for (Iterator tableIter = tables.iterator(); tableIter.hasNext(); )
                        {
                            String table = escapeHtml((String) tableIter.next());
                            builder.append("<option value=\"" + table + "\">" + table + "</option>");
                        }
                        builder.append("</select>");
                        builder.append("New TableName: <input type=\"text\" class=\"config-textfield\" " + "name=\"newtablename\" value=\"\" />" +
                                       "<input type=\"button\" class=\"inputsubmit\" value=\"Rename\" " + "onclick=\"javascript:dba_sqlserver_renametable();\"/>");
                    }
                    break;
                case 4: // create table
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        Map options = new HashMap();
                        // Uses the SQL Server option filler before rendering the SQL Server
                        // create-table template.
                        TemplateOptions.populateSqlServerOptions(connection, options);
                        builder.append(TemplateOptions.renderTemplate("sqlserver-createtable.jsp", options));
                    }
                    break;
                case 3: // drop schema
                    {
                        Connection connection = ConnectionRegistry.getConnection(this.input.getUserInformation());
                        // Column 2 of the schema rows is handed to
                        // CommonUtils.getSelectByResultSet, whose output follows the label; the
                        // rows are closed after that.
                        ResultSet schemas = SqlServerJtdsDialect.getSchemas(connection);
                        builder.append("Schema Name: " + CommonUtils.getSelectByResultSet(schemas, 2, "schemaname"));
                        builder.append("<input type=\"button\" class=\"inputsubmit\" value=\"Drop Schema\" onclick=\"javascript:dba_sqlserver_dropschema();\"/>");
                        schemas.close();
                    }
                    break;
                case 2: // create schema
                    {
                        builder.append("New Schema Name: <input type=\"text\" class=\"config-textfield\" name=\"schemaname\" value=\"\"/>");
                        // Roles come from the same getSystemInfo entry that query mode uses, here
                        // with the fixed action Roles; column 1 feeds the owner select.
                        ResultSet roles = ConnectionRegistry.getSystemInfo("Roles", this.input.getUserInformation());
                        builder.append("Owner: " + CommonUtils.getSelectByResultSet(roles, 1, "owner") + "");
                        builder.append("<input type=\"button\" class=\"inputsubmit\" value=\"Create Schema\" " + "onclick=\"javascript:dba_sqlserver_createschema();\"/>");
                        roles.close();
                    }
                    break;
                case 1: // rename database
                    {
                        // The current database name is read from the dbname user property, not
                        // from the connection.
                        String dbname = (String) this.input.getUserInformation().getUserProperty("dbname");
                        builder.append("Old Database Name: ");
                        builder.append(escapeHtml(dbname) + "<br/>");
                        builder.append("New Database Name: " + "<input type=\"text\" class=\"config-textfield\" " + "name=\"newdbname\" value=\"\" />" +
                                       "<input type=\"button\" class=\"inputsubmit\" value=\"Rename\" " + "onclick=\"javascript:dba_sqlserver_renamedb('" + escapeHtml(escapeJs(dbname)) + "');\"/>");
                    }
                    break;
                case 0: // create database
                    {
                        builder.append("Database Name: " + "<input type=\"text\" class=\"config-textfield\" " + "name=\"databasename\" value=\"\" />" +
                                       "<input type=\"button\" class=\"inputsubmit\" value=\"Create\" " + "onclick=\"javascript:dba_sqlserver_createdb();\"/>");
                    }
                    break;
                default:
                    {
                        // Unlike the MySQL fallback, this one uses a plain button that submits
                        // mainForm2 through script.
                        builder.append("<textarea class=\"bigtextarea\" name=\"scriptContent\">No gui page defined for this page!</textarea>" + "<br/>" +
                                       "<input type=\"button\" class=\"inputsubmit\" onclick=\"javascript:document.mainForm2.submit();\" value=\"Execute\"/>");
                    }
            }
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    // Builds a select listing the tables known to the connection's metadata
    private static StringBuilder buildTableSelect(Connection connection, String selectName)
        throws SQLException
    {
        StringBuilder builder = new StringBuilder();
        DatabaseMetaData metaData;
        // A null catalog and schema leave the search unrestricted, % matches any name, and the
        // type filter TABLE keeps views out.
        ResultSet tables = (metaData = connection.getMetaData()).getTables(null, null, "%", new String[]{"TABLE"});
        builder.append("<select class=\"config-picklist\" name=\"" + selectName + "\">");
        while (tables.next())
        {
            String itemName = escapeHtml(tables.getString("TABLE_NAME"));
            builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
        }
        builder.append("</select>");
        tables.close();
        return builder;
    }

    /**
     * Same table list as buildTableSelect, but the select also gets an id and runs onChangeAction
     * on change. It starts with a dashes placeholder, so no real table is preselected and picking
     * the first table still fires the handler. onChangeAction is written into the attribute as
     * given.
     */
    private static StringBuilder buildTableSelectWithHandler(Connection connection, String selectName, boolean withDefaultOption, String onChangeAction)
        throws SQLException
    {
        StringBuilder builder = new StringBuilder();
        DatabaseMetaData metaData;
        ResultSet tables = (metaData = connection.getMetaData()).getTables(null, null, "%", new String[]{"TABLE"});
        builder.append("<select class=\"config-picklist\" id=\"" + selectName + "\" " + "name=\"" + selectName + "\" onchange=\"javascript:" + onChangeAction + "\">");
        // The placeholder value matches the sentinel that execute compares the action against.
        builder.append("<option value=\"-------------\">-------------</option>");
        while (tables.next())
        {
            String itemName = escapeHtml(tables.getString("TABLE_NAME"));
            builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
        }
        builder.append("</select>");
        tables.close();
        return builder;
    }

    // Builds a select listing the views known to the connection's metadata
    private static StringBuilder buildViewSelect(Connection connection, String selectName)
        throws SQLException
    {
        StringBuilder builder = new StringBuilder();
        DatabaseMetaData metaData;
        // The type filter VIEW returns views only; the id and name attributes both take
        // selectName.
        ResultSet tables = (metaData = connection.getMetaData()).getTables(null, null, "%", new String[]{"VIEW"});
        builder.append("<select class=\"config-picklist\" id=\"" + selectName + "\" name=\"" + selectName + "\">");
        while (tables.next())
        {
            String itemName = escapeHtml(tables.getString("TABLE_NAME"));
            builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
        }
        builder.append("</select>");
        tables.close();
        return builder;
    }

    /**
     * View counterpart of buildTableSelectWithHandler, with the same placeholder first and the
     * same onchange wiring.
     */
    private static StringBuilder buildViewSelectWithHandler(Connection connection, String selectName, boolean withDefaultOption, String onChangeAction)
        throws SQLException
    {
        StringBuilder builder = new StringBuilder();
        DatabaseMetaData metaData;
        ResultSet tables = (metaData = connection.getMetaData()).getTables(null, null, "%", new String[]{"VIEW"});
        builder.append("<select class=\"config-picklist\" id=\"" + selectName + "\" " + "name=\"" + selectName + "\" onchange=\"javascript:" + onChangeAction + "\">");
        builder.append("<option value=\"-------------\">-------------</option>");
        while (tables.next())
        {
            String itemName = escapeHtml(tables.getString("TABLE_NAME"));
            builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
        }
        builder.append("</select>");
        tables.close();
        return builder;
    }

    /**
     * Lists routines whose PROCEDURE_TYPE is anything other than procedureReturnsResult, behind a
     * dashes placeholder; page 13 uses it with the rebuild handler.
     */
    private static StringBuilder buildProcedureSelectWithHandler(Connection connection, String selectName, boolean withDefaultOption, String onChangeAction)
        throws SQLException
    {
        StringBuilder builder = new StringBuilder();
        DatabaseMetaData metaData;
        ResultSet procedures = (metaData = connection.getMetaData()).getProcedures(null, null, "%");
        builder.append("<select class=\"config-picklist\" id=\"" + selectName + "\" " + "name=\"" + selectName + "\" onchange=\"javascript:" + onChangeAction + "\">");
        builder.append("<option value=\"-------------\">-------------</option>");
        while (procedures.next())
        {
            if (procedures.getShort("PROCEDURE_TYPE") != DatabaseMetaData.procedureReturnsResult)
            {
                String itemName = escapeHtml(procedures.getString("PROCEDURE_NAME"));
                builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
            }
        }
        builder.append("</select>");
        procedures.close();
        return builder;
    }

    /**
     * Mirror of buildProcedureSelectWithHandler that keeps only procedureReturnsResult rows; the
     * MySQL function rebuild page uses it.
     */
    private static StringBuilder buildFunctionSelectWithHandler(Connection connection, String selectName, boolean withDefaultOption, String onChangeAction)
        throws SQLException
    {
        StringBuilder builder = new StringBuilder();
        DatabaseMetaData metaData;
        ResultSet procedures = (metaData = connection.getMetaData()).getProcedures(null, null, "%");
        builder.append("<select class=\"config-picklist\" id=\"" + selectName + "\" " + "name=\"" + selectName + "\" onchange=\"javascript:" + onChangeAction + "\">");
        builder.append("<option value=\"-------------\">-------------</option>");
        while (procedures.next())
        {
            if (procedures.getShort("PROCEDURE_TYPE") == DatabaseMetaData.procedureReturnsResult)
            {
                String itemName = escapeHtml(procedures.getString("PROCEDURE_NAME"));
                builder.append("<option value=\"" + itemName + "\">" + itemName + "</option>");
            }
        }
        builder.append("</select>");
        procedures.close();
        return builder;
    }

    /**
     * Hands the built result to the session before finishing.
     */
    @Override
    protected void finish(int i)
    {
        // result is copied to the parent before super.finish runs, so the parent sees the fragment
        // that execute stored.
        super.result = this.result;
        super.finish(i);
    }

    // Encodes text for use in HTML content and quoted attribute values
    private static String escapeHtml(String text)
    {
        // A null input comes back as null, not as an empty string.
        if (text == null)
        {
            return null;
        }
        // The initial capacity is the input length; the builder grows past it when characters are
        // replaced by longer entities.
        StringBuilder escaped = new StringBuilder(text.length());
        for (int ii = 0; ii < text.length(); ii++)
        {
            char ch = text.charAt(ii);
            // Each input character is handled exactly once, so the '&' inside a produced entity is
            // never escaped again. For example, "a<b" becomes "a&lt;b", not "a&amp;lt;b". Both
            // quote kinds are encoded, so the result fits inside single- or double-quoted
            // attributes.
            switch (ch)
            {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&#39;"); break;
                default: escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    // Encodes text for use inside a quoted JavaScript string literal
    private static String escapeJs(String text)
    {
        if (text == null)
        {
            // As in escapeHtml, a null input comes back as null.
            return null;
        }
        StringBuilder escaped = new StringBuilder(text.length());
        for (int ii = 0; ii < text.length(); ii++)
        {
            char ch = text.charAt(ii);
            switch (ch)
            {
                // Backslash is doubled in its own case so that a trailing backslash cannot escape
                // the closing quote; a\ becomes a\\.
                case '\\': escaped.append("\\\\"); break;
                case '\'': escaped.append("\\'"); break;
                case '"': escaped.append("\\\""); break;
                // Raw line breaks are not allowed inside a JavaScript string literal, so they
                // become the two-character escapes \n and \r.
                case '\n': escaped.append("\\n"); break;
                case '\r': escaped.append("\\r"); break;
                // Angle brackets become six-character Unicode escapes, so the emitted text never
                // holds a literal < or >, while the script still reads them as the same
                // characters.
                case '<': escaped.append("\\u003c"); break;
                case '>': escaped.append("\\u003e"); break;
                default: escaped.append(ch);
            }
        }
        return escaped.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // Generic casts are erased, so this cast checks nothing and the exception is thrown as it
        // is; at the call sites T is inferred as RuntimeException, so callers need no throws
        // clause.
        throw (T) thrown;
    }
}
