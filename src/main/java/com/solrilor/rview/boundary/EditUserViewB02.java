/*
 * Saves changes to a user view after the inherited checkInput validates the request. If checkInput
 * reports any text, that text is returned behind a warning header and nothing is written.
 * Otherwise the view's name, SQL, description, form and category are written through
 * ViewBusiness.update, and a success message naming the view is returned as ajax text.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.ViewBusiness;

/**
 * Updates a user view after checking the input. <br />
 * Result is a success or warning message<br />
 */
public class EditUserViewB02 extends UVBasicB00 {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(EditUserViewB02.class);

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");
    // Check input
    StringBuilder result = super.checkInput();

    // An empty check result means valid input. Any non-empty text stops the method before the
    // database is touched.
    if (!CommonUtils.isEmpty(result.toString())) {
      StringBuilder output =
        new StringBuilder(Messages
          .getMessage("warn.edituv.head"));
      output.append(result);
      resultObject.ajaxText(output.toString());
      logger.info("execute, end with error");
      return;
    }

    // Get paramters
    String viewid = inputData.getViewID();
    String viewName = inputData.getViewName();
    String sqlContent = inputData.getSqlContent();
    String desc = inputData.getViewDescription();
    BigDecimal connid =
      (BigDecimal) input.getUserInformation().getUserProperty("connID");
    // The user id must be numeric, because it is turned into a BigDecimal for the update; a
    // non-numeric id makes that constructor throw NumberFormatException.
    String userID = input.getUserInformation().getUserID();
    // Get form id
    int formId = inputData.getFormID();
    int catid = inputData.getCatID();
    // Do update
    ViewBusiness dao = new ViewBusiness();
    dao.setDatabaseConnection(databaseConnection);
    // The view is updated under the caller's "connID", together with the user id and the form and
    // category ids taken from the input.
    dao.update(new BigDecimal(viewid), connid, new BigDecimal(2), viewName,
      sqlContent, new BigDecimal(userID), desc, formId, catid);

    // Set output
    resultObject.ajaxText(Messages.getMessage("info.edituv.success", viewName));
    logger.info("execute, end");
  }
}
