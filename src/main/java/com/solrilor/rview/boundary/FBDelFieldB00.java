package com.solrilor.rview.boundary;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

/**
 * Field deletion request. <br />
 * Result is a html success message.
 */
public class FBDelFieldB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(FBDelFieldB00.class);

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
    input.getInputDataMap().get("condition");
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");
    // Result message
    StringBuilder msg = new StringBuilder();

    msg.append("success");
    resultData.ajaxXml("<div id=\"message\">" + msg.toString() + "</div>");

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
