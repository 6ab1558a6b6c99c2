/*
 * Saves a query-builder entry from the "condition" data. An empty id inserts a new entry for the
 * current user and the user's "connID" property. A non-empty id updates the existing entry only if
 * isOwnedBy finds it among the user's entries. Either way the reply is a JSON-like object echoing
 * the id, name and description.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.QueryData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.QueryBusiness;
import rview.SqlQueryHelper;

/**
 * B00 is the basic module for a function.
 */
public class QBUpdateQueryB00 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(QBUpdateQueryB00.class);
	private QueryData queryData = null;
	private DefaultResult defaultResult = null;

	@Override
	protected void init(int state) {
		super.init(state);
		queryData = (QueryData) input.getInputDataMap().get("condition");
		defaultResult = new DefaultResult();
	}

	protected void execute() {
		logger.info("execute, begin");

		StringBuilder buf = new StringBuilder();
		String qbID = queryData.getQbID();
		String qbName = queryData.getQbName();
		String qbDescription = queryData.getQbDescription();
		String qbContent = queryData.getQbContent();
		QueryBusiness queryBusiness = new QueryBusiness();
		queryBusiness.setDatabaseConnection(databaseConnection);

		if (CommonUtils.isEmpty(qbID)) {
			// The insert and the read of max(qbID) from t_querybuilder hold one class-wide lock,
			// so two inserts through this class cannot interleave between those steps. The new id
			// is taken as the largest qbID in the table.
			synchronized (QBUpdateQueryB00.class) {
				// The "connID" user property is cast to BigDecimal, so a value of any other type
				// throws ClassCastException here.
				queryBusiness.insertQuery(qbName, qbDescription, qbContent, (BigDecimal) input.getUserInformation().getUserProperty("connID"),
						new BigDecimal(input.getUserInformation().getUserID()));
				SqlQueryHelper sqlQueryHelper = new SqlQueryHelper();
				sqlQueryHelper.setConnection(databaseConnection);
				qbID = sqlQueryHelper.queryFirstValue("select max(qbID) as qbID from t_querybuilder", "qbID");
			}
		} else if (QBDelQueryB00.isOwnedBy(queryBusiness.findByCreator(new BigDecimal(input.getUserInformation().getUserID())), new BigDecimal(qbID))) {
			queryBusiness.updateQuery(new BigDecimal(qbID), qbName, qbDescription, qbContent);
		}
		// For example, id "5" gives {qbID:"5",qbName:…,qbDescription:…}. The id is wrapped in
		// plain double quotes, while the name and description go through CommonUtils.quote.
		buf.append("{qbID:\"" + qbID + "\",qbName:" + CommonUtils.quote(qbName) + ",qbDescription:" + CommonUtils.quote(qbDescription) + "}");
		defaultResult.ajaxJson(buf.toString());
		logger.info("execute, end");
	}

	@Override
	protected void finish(int state) {
		result = defaultResult;
		super.finish(state);
	}
}
