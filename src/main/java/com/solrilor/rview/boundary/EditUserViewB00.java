/*
 * Loads one saved user view and prepares everything an edit screen needs for it. init takes the
 * "condition" input, and execute reads the view id from it. execute fetches the view for the
 * user's connection, copies its fields into a NewUserViewData, and builds two selection lists:
 * every form, and the categories of that connection. The view's form and category are flagged as
 * selected in those lists. All three land in one DefaultResult under "newuserview", "key_formlist"
 * and "catlist", which finish hands over as the session result.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewUserViewData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.relay.UserViewIndexData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.FormEntity;
import rview.CategoryBusiness;
import rview.ViewEntity;
import rview.FormBusiness;
import rview.ViewBusiness;
import rview.CatalogEntity;

/**
 * Loads a user view for editing. <br />
 * Input: UserViewIndexData(> condition)<br />
 * Result is the view information with form and category selection lists<br />
 */
public class EditUserViewB00 extends GeneralSession {

  /**
   * Common logger.
   */
  private static final SimpleLogger logger =
    new SimpleLogger(EditUserViewB00.class);

  /**
   * Condition data.
   */
  private UserViewIndexData conditionData = null;

  /**
   * Result data.
   */
  private DefaultResult resultData = null;

  /**
   * {@inheritDoc}
   */
  @Override
  protected void init(int heat) {
    // The result holder is created here and the condition is read from the input map under
    // "condition"; execute assumes it is a UserViewIndexData carrying the view id as text.
    super.init(heat);
    // Result instance
    resultData = new DefaultResult();
    // Temp data
    conditionData =
      (UserViewIndexData) input.getInputDataMap().get(
        "condition");
  }

  /**
   * {@inheritDoc}
   */
  protected void execute() {
    logger.info("execute, begin");

    // DAO instance
    ViewBusiness viewdao = null;
    // Get user id
    BigDecimal connId = (BigDecimal) input.getUserInformation().getUserProperty(
      "connID");
    // Get data
    viewdao = new ViewBusiness();
    viewdao.setDatabaseConnection(databaseConnection);
    // The lookup takes both the "connID" user property and the view id, which arrives as text and
    // is parsed into a BigDecimal here.
    ViewEntity view_data =
      viewdao
        .findByViewAndConnection(
          connId, new BigDecimal(conditionData.getViewID()));

    // Put user view data
    NewUserViewData uvData = new NewUserViewData();
    // The id goes back to text from the loaded entity, so the edit form echoes the stored value
    // rather than the raw request value.
    uvData.setViewID(view_data.getViewId().toString());
    uvData.setViewName(view_data.getViewName());
    uvData.setViewDescription(view_data.getViewDescription());
    uvData.setSqlContent(view_data.getSqlContent());
    // Get default chart id
    BigDecimal formId = view_data.getFormId();
    // Form id and category id are kept only to decide which list entry gets the selected flag
    // below.
    BigDecimal catid = view_data.getCategoryId();
    resultData.putResultDataMap("newuserview", uvData);

    // Process form list
    RemoteDataList formlist = new RemoteDataList();
    // Get forms
    FormBusiness forms = null;
    forms = new FormBusiness();
    forms.setDatabaseConnection(databaseConnection);
    // The form list is not filtered by connection. Each form becomes a SelectData whose code is
    // its id as text and whose name is the form name.
    FormEntity[] lstforms = forms.listForms();
    SelectData sforms;
    if (lstforms != null) {
      for (int i = 0; i < lstforms.length; i++) {
        sforms = new SelectData();
        sforms.setList_code(CommonUtils.int2String(lstforms[i].getFormId()));
        sforms.setList_name(lstforms[i].getFormName());
        // The flag is "1" when the id equals the view's form id, else "0". For example, a view
        // with form 3 and forms 1, 3, 5 gives flags 0, 1, 0. With no match, nothing is flagged.
        if (formId.equals(lstforms[i].getFormId())) {
          sforms.setList_selflg("1");
        } else {
          sforms.setList_selflg("0");
        }
        formlist.addRemoteData(sforms);
      }
    }
    // The list is stored even when no forms came back, so the key is present with an empty list.
    resultData.putResultDataMap("key_formlist", formlist);

    // Process catogory list
    RemoteDataList clist = new RemoteDataList();
    // Get categories from db
    CategoryBusiness cdao = new CategoryBusiness();
    cdao.setDatabaseConnection(databaseConnection);
    // Unlike forms, categories are fetched for the current connection id, and they get the same
    // flag rule against the view's category id.
    CatalogEntity[] ccol = cdao.findByConnection(connId);
    SelectData celm;
    if (ccol != null) {
      for (int i = 0; i < ccol.length; i++) {
        celm = new SelectData();
        celm.setList_code(CommonUtils.int2String(ccol[i].getCatId()));
        celm.setList_name(ccol[i].getCatName());
        if (catid.equals(ccol[i].getCatId())) {
          celm.setList_selflg("1");
        } else {
          celm.setList_selflg("0");
        }
        clist.addRemoteData(celm);
      }
    }
    resultData.putResultDataMap("catlist", clist);
    logger.info("execute, end");
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void finish(int heat) {
    // Handing resultData to the inherited result field before super.finish is what makes the lists
    // and view data visible to the caller.
    result = resultData;
    super.finish(heat);
  }

}
