/* Stand-in for the org.tommick framework, which no registry serves: the base of the business classes. */
package org.tommick.oak.core.business;

import org.tommick.oak.core.connection.database.DatabaseConnection;

public class BusinessBase {

	protected DatabaseConnection databaseConnection;

	public void setDatabaseConnection(DatabaseConnection databaseConnection) {
		this.databaseConnection = databaseConnection;
	}
}
