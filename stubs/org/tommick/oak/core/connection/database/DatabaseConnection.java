/*
 * Stand-in for the org.tommick framework, which no registry serves: the metadata database connection
 * a request runs on. It auto-commits.
 */
package org.tommick.oak.core.connection.database;

import java.sql.Connection;
import java.sql.SQLException;

public class DatabaseConnection {

	private final Connection connection;

	public DatabaseConnection(Connection connection) throws SQLException {
		this.connection = connection;
		connection.setAutoCommit(true);
	}

	/** Prepares SQL whose values are :name tags. */
	public PreparedQuery prepareTagStatement(String sql) throws SQLException {
		return new PreparedQuery(connection, sql);
	}

	public Connection getConnection() {
		return connection;
	}
}
