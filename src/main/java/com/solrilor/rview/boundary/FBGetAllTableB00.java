/*
 * Lists the table names visible on the user's registered connection as a flat bracketed text, in
 * which each name appears twice, once as the value and once as the label. The text is returned as
 * ajax text.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * Get all Table as data source.<br />
 * Result is a ajax text
 */
public class FBGetAllTableB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(FBGetAllTableB00.class);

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
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");

    StringBuilder ctpl = new StringBuilder();
    // List table info
    Connection con =
      ConnectionRegistry.getConnection(input.getUserInformation());
    // Both the connection and the table list are looked up from the user information, so each user
    // sees their own connection's tables.
    List<String> tableNames = ConnectionRegistry.listTables(con, input.getUserInformation());
    ctpl.append("[");
    if (tableNames != null && tableNames.size() > 0) {
      if (tableNames != null && tableNames.size() > 0) {
        int sz = tableNames.size();
        String currName = null;
        for (int i = 0; i < sz; i++) {
          currName = tableNames.get(i);
          // Names are wrapped in single quotes without escaping. For example, tables T1 and T2
          // give ['T1','T1','T2','T2'].
          ctpl.append("'" + currName + "'");
          ctpl.append(",'");
          ctpl.append(currName);
          ctpl.append("'");
          if (i != sz - 1) {
            ctpl.append(",");
          }
        }
      }
    }
    // Null or no table names give just "[]".
    ctpl.append("]");
    // Set into result
    resultData.ajaxText(ctpl.toString());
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
