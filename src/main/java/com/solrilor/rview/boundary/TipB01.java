/*
 * Returns a short help or description text for a tooltip as Ajax HTML. The tip type is parsed as
 * an integer: 0 reads param as a key from the Help resource bundle, 1 to 6 treat param as a
 * numeric ID, load one record of a matching kind through the inherited databaseConnection and
 * append its description, and any other value yields an error message. An empty outcome becomes a
 * fixed "no tip content found." text, and every exception is logged and replaced by a generic
 * error text.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.TipData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;
import java.util.ResourceBundle;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.FormEntity;
import rview.QueryBuilderEntity;
import rview.FormBusiness;
import rview.MonitorBusiness;
import rview.MonitorData;
import rview.OperationLogBusiness;
import rview.QueryBusiness;
import rview.OperationEntity;
import rview.ViewEntity;
import rview.ReportBusiness;
import rview.ReportInfo;
import rview.ViewBusiness;

public class TipB01 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(TipB01.class);

	private TipData tipData = null;

	private DefaultResult result = null;

	@Override
    protected void init(int pFunctionCode) {
		super.init(pFunctionCode);
		result = new DefaultResult();
		tipData = (TipData) input.getInputDataMap().get(
				"condition");
	}

	/**
	 * Loaded once when the class initializes and shared by every request.
	 */
	private static final ResourceBundle HELP_BUNDLE = ResourceBundle
			.getBundle("com.solrilor.rview.resource.Help");

	protected void execute() {
		logger.info("execute, begin");
		StringBuilder buf = new StringBuilder();

		try {

			// Parsing happens inside the try, so malformed input ends in the generic error text.
			int tipType = CommonUtils.parseInt(tipData.getTipType());
			String param = tipData.getParam();

			switch (tipType) {
			case 0:
				// An unknown key makes getString throw MissingResourceException, which the outer
				// catch turns into the generic error text.
				buf.append(HELP_BUNDLE.getString(param));
				break;

			case 1:
				FormBusiness formBiz = new FormBusiness();
				formBiz.setDatabaseConnection(databaseConnection);

				FormEntity formData = formBiz
						.findForm(new BigDecimal(param));
				if (formData != null) {
					buf.append(formData.getFormDescription());
				}
				break;

			case 2:
				QueryBusiness queryBiz = new QueryBusiness();
				queryBiz.setDatabaseConnection(databaseConnection);
				QueryBuilderEntity queryData = queryBiz
						.findById(new BigDecimal(param));
				if (queryData != null) {
					buf.append(queryData.getDescription());
				}

				break;

			case 3:
				ViewBusiness viewBiz = new ViewBusiness();
				viewBiz.setDatabaseConnection(databaseConnection);
				ViewEntity viewData = viewBiz.findByViewAndConnection(null, new BigDecimal(
						param));
				if (viewData != null) {
					buf.append(viewData.getViewDescription());
				}

				break;

			case 4:
				OperationLogBusiness opLogBiz = new OperationLogBusiness();
				opLogBiz.setDatabaseConnection(databaseConnection);
				OperationEntity opData = opLogBiz.findOperation(null, new BigDecimal(
						param));
				if (opData != null) {
					buf.append(opData.getOpDescription());
				}

				break;

			case 5:
				MonitorBusiness monitorBiz = new MonitorBusiness();
				monitorBiz.setDatabaseConnection(databaseConnection);
				MonitorData monitorData = monitorBiz.findMonitor(null, new BigDecimal(
						param));
				if (monitorData != null) {
					buf.append(monitorData.getDescription());
				}
				break;

			case 6:
				ReportBusiness reportBiz = new ReportBusiness();
				reportBiz.setDatabaseConnection(databaseConnection);
				ReportInfo reportData = reportBiz
						.findById(new BigDecimal(param));
				if (reportData != null) {
					buf.append(reportData.getRepDescription());
				}
				break;

			default:
				// param is HTML-encoded before it is put into the message, because the result is
				// returned as HTML.
				buf.append(Messages.getMessage("error.tip.notip", CommonUtils.encodeHTML(param)));
			}

			// Only an empty buffer triggers the fallback; appending a null description writes the
			// text "null", which skips it.
			if (buf.length() == 0) {
				buf.append("no tip content found.");
			}

			result.ajaxHtml(new String(buf));

		} catch (Throwable e) {
			// Failures are logged at info level and the user sees only a fixed message.
			logger.info("execute, error when getting help message: " + e);
			result.ajaxHtml("Error occurs when getting help message.");
		}

		logger.info("execute, end");
	}

	@Override
    protected void finish(int pFunctionCode) {
		// Publishes the local result to the superclass before the framework finishes.
		super.result = result;
		super.finish(pFunctionCode);
	}
}
