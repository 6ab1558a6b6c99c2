/*
 * Renders the HTML for one form builder field from the posted field settings. It picks a template
 * by field type, fills in a time-based element id, the label, name, size, flags and data source,
 * and returns the generated markup as ajax HTML. A missing script name is derived from the label
 * and written back into the condition before FieldOptions builds the option markup from it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.FBFieldData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.FieldOptions;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.te.Templator;

/**
     * Edit field.Return html tags of the field.<br />
     * Input type 1: FBFieldData(> Condition)<br />
     * <br />
     * Input type 2: Result is a html tips of field
     */
public class FBEditFieldB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(FBEditFieldB00.class);

  /**
   * Condition data.
   */
  private FBFieldData conditionData = null;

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
      (FBFieldData) input.getInputDataMap().get("condition");
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");

    // The current time in milliseconds serves as the element id, so two calls within the same
    // millisecond get the same id.
    long newid = System.currentTimeMillis();

    // Get parameters
    int type = conditionData.getFieldType();
    String label = conditionData.getLabelName();
    String fname = conditionData.getScriptName();
    int srctype = conditionData.getSrctype();
    String datasource = conditionData.getDataSource();
    int updateon = conditionData.getUpdatescriptenable();
    String updatescript = conditionData.getUpdatescript();
    // A missing or non-positive max length falls back to 30. For example, 0 gives 30 and 50 stays
    // 50.
    int fsize = conditionData.getMaxLength() <= 0 ? 30 : conditionData.getMaxLength();
    int datatype = conditionData.getDataType();
    boolean isReq = conditionData.isRequired();
    String initval = conditionData.getInitValue();
    int inputdt = conditionData.getInputdt();
    boolean df = conditionData.isDisabled();
    // Auto generate name
    if (CommonUtils.isEmpty(fname) && !CommonUtils.isEmpty(label)) {
      // For example, the label "First Name" with no script name gives "First_Name". A given script
      // name is never replaced.
      fname = label.replace(' ', '_');
    }
    // The name is written back before buildOptionsHtml runs, since that call receives the whole
    // condition object.
    conditionData.setScriptName(fname);

    Templator temp = null;
    // The field type chooses the template reader, so every type used here needs a template in
    // FieldOptions.
    temp = new Templator(FieldOptions.getTemplateReader(type));

    // Put parameters to template
    temp.setVariable("elementID", newid);
    temp.setVariable("label", label);
    temp.setVariable("fieldType", type);
    temp.setVariable("fieldName", fname);
    temp.setVariable("initval", initval);
    temp.setVariable("isReq", isReq);
    temp.setVariable("fieldSize", fsize);
    temp.setVariable("srctype", srctype);
    temp.setVariable("inputdt", inputdt);
    temp.setVariable("disabledf", df);
    // For type 14, "datasource" holds the generated option HTML, URI-encoded. Other types get
    // their raw data source HTML-encoded.
    if (type == 14) {
      // Field type 14 takes the generated options as its data source
      temp.setVariable("datasource",
        CommonUtils.encodeURIComponent(FieldOptions.buildOptionsHtml(conditionData, input.getUserInformation())));
    } else {
      temp.setVariable("datasource", CommonUtils.encodeHTML(datasource));
    }
    temp.setVariable("datatype", datatype);
    temp.setVariable("updatescriptenable", updateon);
    temp.setVariable("updatescript", CommonUtils.encodeHTML(updatescript));
    // "s_datasource" always gets the option HTML unencoded. For type 14 the options are therefore
    // built twice.
    temp.setVariable("s_datasource",
      FieldOptions.buildOptionsHtml(conditionData, input.getUserInformation()));

    // Set result
    resultData.ajaxHtml(temp.generateOutput());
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
