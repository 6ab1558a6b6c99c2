/*
 * Loads a stored operation by its ID for the user's current connection and returns its name, ID
 * and page-flow type under "newop" and the confirmation HTML under "key_common". When the
 * operation refers to a form, the form's XML is parsed by FormBuilder and rendered with the
 * request's values, a Submit button bound to executeop1 and a flag for whether the form has a load
 * action. Otherwise a fixed confirmation block around the operation's tip text is built, with the
 * same executeop1 call. Lombok's @SneakyThrows lets execute throw the checked exceptions it meets,
 * including the one raised for a missing operation.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonData;
import com.solrilor.rview.relay.NewOpData;
import com.solrilor.rview.relay.OperationIndexData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.FormBuilder;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;
import java.util.HashMap;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormEntity;
import rview.FormBusiness;
import rview.OperationLogBusiness;
import rview.OperationEntity;

/**
 * Shows the confirmation form of a stored operation.
 */
public class OpB00 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(
			OpB00.class);
	private OperationIndexData operationIndex = null;
	private DefaultResult resultData = null;

	@Override
	protected void init(int id) {
		super.init(id);
		operationIndex = (OperationIndexData) input.getInputDataMap().get(
				"condition");
		resultData = new DefaultResult();
	}

	@SneakyThrows
	protected void execute() {
		logger.info("execute, begin");
		// The ID is turned into a BigDecimal below, so a non-numeric value throws a
		// NumberFormatException.
		String opID = operationIndex.getOpID();
		final BigDecimal connectionID = (BigDecimal) this.input
				.getUserInformation().getUserProperty("connID");
		OperationLogBusiness business = new OperationLogBusiness();
		business.setDatabaseConnection(databaseConnection);
		OperationEntity query = business.findOperation(connectionID,
				new BigDecimal(opID));

		// A lookup that finds nothing for this connection and ID ends the call with the
		// "error.operation.delete" message.
		if (query == null) {
			throw new Exception(Messages.getMessage("error.operation.delete",opID));
		}

		// Request data may be absent; the form renderer then gets an empty map instead.
		RequestData requestData = (RequestData) input.getInputDataMap().get("key_requestdata");
		
		NewOpData opData = new NewOpData();
		opData.setOpID(query.getOpId().toString());
		opData.setOpName(query.getOpName());
		// The stored type's int value is used as the page flow of the returned data.
		opData.setPageFlow(query.getType().intValue());
		resultData.putResultDataMap("newop", opData);

		CommonData commonData = new CommonData();

		// 1. 获取表单前端HTML代码
		BigDecimal formId = query.getCategory();
		// A null category or -1 means the operation has no form, so the fixed confirmation block
		// below is used.
		if (formId != null && formId.intValue() != -1) {
			FormBusiness formBusiness = new FormBusiness();
			formBusiness.setDatabaseConnection(databaseConnection);

			FormEntity formChartInfo = formBusiness.findForm(query
					.getCategory());
			final boolean hassql = !CommonUtils.isEmpty(formChartInfo
					.getLoadAction());
			// The form ID passed to render is taken from the loaded form entity.
			formId = formChartInfo.getFormId();

			// 3. 拼装成完整整体表单页面With HTML
			commonData.setParam1(FormBuilder.parse2(formChartInfo.getFormXml())
					.render(formId.intValue(), formChartInfo.getFormName(), hassql,
							requestData != null ?requestData.getMap(): new HashMap(),
							"Submit", "executeop1", input.getUserInformation()));
		}

		// Param1 is still null only when no form was rendered, so this block is the fallback.
		if (commonData.getParam1() == null) {
			// The operation's tip is passed to getString together with a default notice as the
			// fallback text.
			String htmlNotes = CommonUtils.getString(query.getOpTip(),
					"<span class='info-text'>Tip message for this operation was not specified, click submit button to start.</span>");
			StringBuilder builder = new StringBuilder();
			builder.append("<fieldset class='sf'>");
			builder.append("<legend class='subsectionTitle' align='center'>Please confirm</legend>");
			builder.append("<table class='sftable'>");
			builder.append("<tr><td colspan='2'>");
			builder.append(htmlNotes);
			builder.append("</td></tr>");
			builder.append("<tr><td colspan='2'><hr/></td></tr>");
			builder.append("</table>");
			builder.append("<div align='center'><input type='button' onclick='javascript:executeop1();' class='inputsubmit' value='Submit'/>&nbsp;&nbsp;<input type='reset' class='inputaux' value='Reset'/></div>");
			builder.append("</fieldset>");

			// The built HTML goes through quote before being stored as param1.
			commonData.setParam1(CommonUtils.quote(builder.toString()));
		}

		resultData.putResultDataMap("key_common", commonData);
		logger.info("execute, end");
	}

	@Override
	protected void finish(int id) {
		result = resultData;
		super.finish(id);
	}
}
