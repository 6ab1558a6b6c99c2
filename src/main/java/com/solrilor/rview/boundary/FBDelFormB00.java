package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.FormData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormEntity;
import rview.FormBusiness;

/**
 * Delete a form. <br />
 * Input type 1: FormData(> Condition)<br />
 * <br />
 * Input type 2: Result is a list of form.
 */
public class FBDelFormB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(FBDelFormB00.class);

  /**
   * Condition data.
   */
  private FormData conditionData = null;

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
    // Temp data
    conditionData =
      (FormData) input.getInputDataMap().get("condition");
    // Result instance
    resultData = new DefaultResult();
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");
    FormBusiness formdao = new FormBusiness();
    formdao.setDatabaseConnection(databaseConnection);
    // Delete from form
    formdao.deleteForm(new BigDecimal(conditionData.getFormID()));

    StringBuilder tmpl = new StringBuilder();
    // Get remaining forms
    FormEntity[] charts = formdao.listForms();
    // Put into selection
    tmpl.append("[");
    if (charts != null && charts.length > 0) {
      if (charts != null && charts.length > 0) {
        int sz = charts.length;
        for (int i = 0; i < sz; i++) {
          tmpl.append("'" + charts[i].getFormId() + "'");
          tmpl.append(",");
          tmpl.append(CommonUtils.quote(charts[i].getFormName()));
          if (i != sz - 1) {
            tmpl.append(",");
          }
        }
      }
    }
    tmpl.append("]");
    // Set into result
    resultData.ajaxText(tmpl.toString());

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
