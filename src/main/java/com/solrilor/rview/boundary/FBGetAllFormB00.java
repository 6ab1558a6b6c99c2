/*
 * Lists every form as a flat bracketed text of id and name pairs, which the caller uses as a data
 * source, and returns it as ajax text.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormEntity;
import rview.FormBusiness;

/**
 * Get all form as data source.<br />
 * Result is a ajax text
 */
public class FBGetAllFormB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(FBGetAllFormB00.class);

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
    // Get all forms
    FormBusiness formdao = new FormBusiness();
    formdao.setDatabaseConnection(databaseConnection);
    FormEntity[] charts = formdao.listForms();
    // Put into selection
    ctpl.append("[");
    // Null or no forms give just "[]".
    if (charts != null && charts.length > 0) {
      if (charts != null && charts.length > 0) {
        int sz = charts.length;
        for (int i = 0; i < sz; i++) {
          // Each form adds two items: its id in single quotes and its name through
          // CommonUtils.quote. For example, forms 1 "A" and 2 "B" give [ '1', quote(A), '2',
          // quote(B) ] joined by commas.
          ctpl.append("'" + charts[i].getFormId() + "'");
          ctpl.append(",");
          ctpl.append(CommonUtils.quote(charts[i].getFormName()));
          if (i != sz - 1) {
            ctpl.append(",");
          }
        }
      }
    }
    // Commas go only between items, so the text never ends in ",]".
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
