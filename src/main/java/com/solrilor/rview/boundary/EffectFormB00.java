/*
 * Runs a query for a form and returns its rows as a JSON text. The condition's SQL text is either
 * a form id, in which case that form's load action becomes the SQL, or the SQL itself.
 * CommonUtils.varDivide splits the text into variable names plus a final statement. The named
 * values from the request data are bound by parameter position, the query runs on the user's
 * registered connection, and each row becomes a column-label map turned into a hash string. The
 * reply always carries an "oak_form_warning" key, plus "data" on success.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.relay.StatementData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormBusiness;

/**
 * Execute the given SQL, and return data.<br />
 * Input type 1: StatementData(> condition)<br />
 * <br />
 * Input type 2: Result is a json of data or error message<br />
 */
public class EffectFormB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(EffectFormB00.class);

  /**
   * Condition data.
   */
  private StatementData conditionData = null;

  /**
   * Result data.
   */
  private DefaultResult resultData = null;

  /**
   * {@inheritDoc}
   */
  @Override
  protected void init(int heat) {
    super.init(heat);
    // Result instance
    resultData = new DefaultResult();
    // Temp data
    conditionData =
      (StatementData) input.getInputDataMap().get("condition");
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");

    String sql = conditionData.getSql();
    // Check if given formid
    BigDecimal formid = CommonUtils.str2BigDecimal(sql);
    // Any parsed value other than -1 is taken as a form id, and the SQL text is replaced by that
    // form's load action.
    if (formid.intValue() != -1) {
      // Get sql from form id
      FormBusiness formdao = new FormBusiness();
      formdao.setDatabaseConnection(databaseConnection);
      sql = formdao.findForm(formid).getLoadAction();
    }

    // Get request data
    RequestData rqrata = null;
    // Request data supplies the named values for the statement's variables. It is read from the
    // input map under "key_requestdata".
    rqrata =
      (RequestData) (input.getInputDataMap().get("key_requestdata"));

    PreparedStatement stmt = null;
    ResultSet result = null;
    try {
      // Connection
      Connection con =
        ConnectionRegistry.getConnection(input.getUserInformation());
      // Parsed sql
      List<String> lstStmt = CommonUtils.varDivide(sql, rqrata.getMap());
      // varDivide returns the variable names in order followed by the statement text as the last
      // element. Element idx therefore names the value for parameter idx + 1.
      stmt = con.prepareStatement(lstStmt.get(lstStmt.size() - 1));
      // Print the executed sql to log
      logger.debug("Executing: " + sql);
      ParameterMetaData pmd = null;
      // Set parameters
      pmd = stmt.getParameterMetaData();
      // Each parameter is bound by the type reported by the driver. INTEGER uses getInt, VARCHAR
      // uses the string value, and any other type passes the string to setObject for the driver to
      // convert.
      int num = pmd.getParameterCount();
      String[] paraOrders = new String[num];
      for (int idx = 0; idx < num; idx++) {
        // Get type of current parameter
        int ptype = pmd.getParameterType(idx + 1);
        if (ptype == Types.INTEGER) {
          if (rqrata != null) {
            stmt.setInt(idx + 1, rqrata.getInt(lstStmt.get(idx)));
            paraOrders[idx] = rqrata.get(lstStmt.get(idx));
          } else {
            stmt.setInt(idx + 1, 1);
            paraOrders[idx] = "0";
          }
        } else if (ptype == Types.VARCHAR) {
          if (rqrata != null) {
            stmt.setString(idx + 1, rqrata.get(lstStmt.get(idx)));
            paraOrders[idx] = rqrata.get(lstStmt.get(idx));
          } else {
            stmt.setString(idx + 1, "");
            paraOrders[idx] = "";
          }
        } else {
          if (rqrata != null) {
            stmt.setObject(idx + 1, rqrata.get(lstStmt.get(idx)));
          }
        }
      }

      // Execute
      result = stmt.executeQuery();

      // Put data
      Map<String, String> rowdata = new HashMap<String, String>();
      // Json data
      List<String> alldata = new ArrayList<String>();
      // Column count and labels are read from the result metadata for each row. The single map is
      // cleared after each row so values never leak into the next row.
      while (result.next()) {
        int numcols = result.getMetaData().getColumnCount();
        for (int i = 0; i < numcols; i++) {
          // Column labels are the keys, so two columns with the same label keep only the later
          // value.
          rowdata.put(result.getMetaData().getColumnLabel(i + 1),
            CommonUtils.getColumn(result, i + 1));
        }
        // Change to json
        alldata.add(CommonUtils.makeHashString(rowdata));
        // Clear map
        rowdata.clear();
      }
      // Close all
      result.close();
      // Closing here frees the statement before the reply is built. The finally block closes them
      // again, and closing an already closed JDBC object has no effect.
      stmt.close();

      StringBuilder allrec = new StringBuilder();
      // The message is empty for exactly one row, "no data found." for none, and navigation HTML
      // with the count for several. For example, 3 rows give "3 rows fetched. ..." with the
      // current row starting at 1.
      String message = "";
      // Put message to result if less than 1 row of record
      if (alldata.size() == 0) {
        message = "no data found.";
      } else if (alldata.size() > 1) {
        message =
          alldata.size()
            + " rows fetched. Click <a href='javascript:form_prev();' "
            + "class='subopen'>previous</a> or <a href='javascript:form_next();' "
            + "class='subopen'>Next</a> to navigate.(Current Row:&nbsp;"
            + "<span id='formIndex'>1</span>)";
      }
      // Make string
      allrec.append("{\"oak_form_warning\":\"" + message + "\", \"data\":");
      // The reply has the form {"oak_form_warning":"<message>", "data":<array of row strings>}.
      allrec.append(CommonUtils.makeArrayString(alldata));
      allrec.append("}");
      resultData.ajaxJson(allrec.toString());
    } catch (Throwable ex) {
      logger.errorException(ex);
      // On any failure the reply holds only the quoted localized message under "oak_form_warning",
      // with no "data" key.
      resultData.ajaxJson("{\"oak_form_warning\":"
        + CommonUtils.quote(ex.getLocalizedMessage()) + "}");
      logger.info("execute, end with error");
    } finally {
      // Each close has its own try so one failing close does not skip the other. The connection
      // from the registry is left open here.
      try {
        if (result != null) {
          result.close();
        }
      } catch (Exception e) {
        logger.errorException(e);
      }
      try {
        if (stmt != null) {
          stmt.close();
        }
      } catch (Exception e) {
        logger.errorException(e);
      }
    }
    logger.info("execute, end");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void finish(int heat) {
    result = resultData;
    super.finish(heat);
  }

}
