/*
 * Stand-in for the org.tommick framework, which no registry serves: runs one request. It finds the
 * IData and B class of the requestID in the route table (oak-routes.properties), fills the IData from
 * the request and runs the B class's life cycle with the user's state and the metadata connection.
 */
package org.tommick.oak.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.relay.AbstractInput;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UploadRemoteData;
import org.tommick.oak.core.relay.UserInformation;
import org.tommick.oak.core.utils.FilePart;

public final class Dispatcher {

	private final Properties routes = new Properties();

	public Dispatcher() {
		try (InputStream in = Dispatcher.class.getClassLoader().getResourceAsStream("oak-routes.properties")) {
			routes.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The user's state across the requests of one HTTP session. */
	public static final class SessionState {

		final UserInformation user = new UserInformation();

		DefaultResult lastResult;
	}

	/**
	 * Runs the request; the result becomes the session's last result.
	 *
	 * @throws IllegalArgumentException when the route table has no such requestID
	 */
	public DefaultResult dispatch(String requestID, Map<String, String[]> parameters, List<FilePart> uploads,
			SessionState state, Connection metadata) throws ReflectiveOperationException, SQLException {
		String route = requestID == null ? null : routes.getProperty(requestID);
		if (route == null) {
			throw new IllegalArgumentException("Unknown requestID: " + requestID);
		}
		String[] classes = route.split(",");
		ClassLoader loader = Dispatcher.class.getClassLoader();
		AbstractInput input = (AbstractInput) loader.loadClass(classes[0].trim()).getConstructor().newInstance();
		input.setRequest(parameters, state.user, state.lastResult);
		if (uploads != null && !uploads.isEmpty()) {
			input.addInputData(new UploadRemoteData(uploads));
		}
		input.changeToInputData();
		GeneralSession session = (GeneralSession) loader.loadClass(classes[1].trim()).getConstructor().newInstance();
		DefaultResult result = session.run(input, new DatabaseConnection(metadata));
		state.lastResult = result;
		return result;
	}
}
