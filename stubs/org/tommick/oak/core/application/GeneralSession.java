/*
 * Stand-in for the org.tommick framework, which no registry serves: the base of every request handler.
 * The host creates a session, sets input, databaseConnection and the user's state, then calls
 * init, execute and finish, and reads result.
 */
package org.tommick.oak.core.application;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.Input;

public abstract class GeneralSession {

	protected Input input;

	protected DefaultResult result;

	protected DatabaseConnection databaseConnection;

	protected void init(int phase) {
	}

	protected abstract void execute();

	protected void finish(int phase) {
	}

	/** Runs the life cycle the host drives and answers the result. */
	public final DefaultResult run(Input requestInput, DatabaseConnection connection) {
		input = requestInput;
		databaseConnection = connection;
		init(0);
		execute();
		finish(0);
		return result;
	}
}
