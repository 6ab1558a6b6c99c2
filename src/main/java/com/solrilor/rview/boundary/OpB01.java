/*
 * Runs the SQL of a stored operation against the user's current database connection as a single
 * transaction. The SQL content is split on semicolons; each piece goes with the request map to
 * varDivide, whose last element is the statement to prepare and whose earlier elements are the
 * variable names bound to its parameters by position. Each parameter is bound according to its
 * declared JDBC type, the statement is logged through SqlLogBusiness and then executed. The first
 * failure closes the statement, rolls back, restores auto-commit and returns an error text; when
 * all succeed the work is committed and a success text is returned.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.OperationIndexData;
import com.solrilor.rview.relay.RequestData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Types;
import java.util.List;

import lombok.SneakyThrows;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.OperationLogBusiness;
import rview.OperationEntity;
import rview.SqlLogBusiness;

/**
 * Executes the statements of a stored operation in one transaction.
 */
public class OpB01 extends GeneralSession {

	private static final SimpleLogger logger = new SimpleLogger(
			OpB01.class);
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
		String opID = operationIndex.getOpID();
		final BigDecimal connectionID = (BigDecimal) this.input
				.getUserInformation().getUserProperty("connID");
		OperationLogBusiness business = new OperationLogBusiness();
		business.setDatabaseConnection(databaseConnection);
		OperationEntity query = business.findOperation(connectionID,
				new BigDecimal(opID));

		RequestData requestData = (RequestData) input.getInputDataMap().get(
				"key_requestdata");

		String htmlNotes = query.getOpTip();
		htmlNotes = CommonUtils.parseVarTag(htmlNotes,
				requestData.getMap());

		Connection connection = ConnectionRegistry.getConnection(input
				.getUserInformation());

		// split sql statements
		String qbSql = query.getSqlContent();
		// Each piece between semicolons is run as its own statement, in order.
		String[] sqls = qbSql.split(";");
		StringBuilder result = new StringBuilder();
		String sql = null;

		SqlLogBusiness sqlLogBusiness = new SqlLogBusiness();
		sqlLogBusiness.setDatabaseConnection(databaseConnection);

		PreparedStatement preparedStatement = null;
		// Auto-commit is switched off so all statements share one transaction decided by the
		// commit or rollback below; both paths switch it back on.
		connection.setAutoCommit(false);
		for (int i = 0; i < sqls.length; i++) {
			List varNames = CommonUtils.varDivide(sqls[i],requestData.getMap());
			// For a list such as [id, name, sql], the SQL is prepared and parameters 1 and 2 are
			// bound from the request values of id and name.
			final String finalSql = (String) varNames.get(varNames.size() - 1);

			try {
				sql = sqls[i];
			preparedStatement = connection.prepareStatement(finalSql);

			int pcount = preparedStatement.getParameterMetaData()
					.getParameterCount();

				// JDBC parameter positions start at 1, so variable name j binds to position j + 1.
				for (int j = 0; j < pcount; j++) {
					int sqlDatatype = preparedStatement.getParameterMetaData()
							.getParameterType(j + 1);
					// INTEGER parameters use getInt, VARCHAR parameters the string value, and
					// every other type setObject with that same value.
					if (sqlDatatype == Types.INTEGER) {
						if (requestData != null) {
							preparedStatement.setInt(j + 1, requestData
									.getInt((String) varNames.get(j)));
						}
					} else if (sqlDatatype == Types.VARCHAR) {
						if (requestData != null) {
							preparedStatement.setString(j + 1, requestData
									.get((String) varNames.get(j)));
						}
					} else {
						if (requestData != null) {
							preparedStatement.setObject(j + 1, requestData
									.get((String) varNames.get(j)));
						}
					}
				}
				// The raw statement text is logged with the connection ID and user ID before it
				// runs, so a statement that then fails is logged too.
				sqlLogBusiness.addSqlLog(connectionID, sqls[i],
						new BigDecimal(input.getUserInformation().getUserID()));
				preparedStatement.execute();
				preparedStatement.close();
			} catch (Throwable t) {
				logger.errorException(t);
				// The statement is closed here because the close in the try is skipped on failure;
				// a close error is only logged.
				if (preparedStatement != null) {
					try {
						preparedStatement.close();
					} catch (Exception e) {
						logger.errorException(e);
					}
				}
				// Rolling back undoes the statements already executed, so an operation never
				// commits partly.
				connection.rollback();
				connection.setAutoCommit(true);
				// The message names the operation, the HTML-encoded error text and the statement
				// being run, which was set before preparing.
				result.append(Messages.getMessage("error.operation.executefail",
								query.getOpName(), CommonUtils.encodeHTML(t.getLocalizedMessage()), sql));

				resultData.ajaxText(result.toString());
				logger.info("execute, end with error.");
				return;
			}
		}
		connection.commit();
		connection.setAutoCommit(true);

		// The success text names the last statement run, as the loop leaves it in sql.
		result.append(Messages.getMessage("info.operation.exesuccess", query.getOpName(), sql));

		resultData.ajaxText(result.toString());

		logger.info("execute, end");
	}

	@Override
	protected void finish(int id) {
		// The result built in execute becomes the framework result before the base class finishes.
		result = resultData;
		super.finish(id);
	}
}
