package org.tommick.oak.server;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.tommick.oak.core.relay.AjaxResponseData;

/**
 * The autocomplete request of a user logged in to a PostgreSQL connection, run by the host as a
 * browser's request would be; in the same package as the host, to set the user's properties as
 * the login does.
 */
class SqlAutoCompleteTest {

	private static final String URL = "jdbc:postgresql://127.0.0.1:5432/test";

	private static Connection db;

	private static Connection metadata;

	private static final Dispatcher.SessionState state = new Dispatcher.SessionState();

	@BeforeAll
	static void login() throws Exception {
		db = DriverManager.getConnection(URL, "postgres", "");
		try (Statement st = db.createStatement()) {
			st.execute("CREATE TABLE ac_orders (order_id INT, quantity INT, note VARCHAR(20))");
		}
		metadata = DriverManager.getConnection("jdbc:derby:memory:ac;create=true");
		state.user.setUserProperty("connectionurl", URL);
		state.user.setUserProperty("accessusername", "postgres");
		state.user.setUserProperty("accessuserpassword", "");
		state.user.setUserProperty("DT-TYPE", "5");
	}

	@AfterAll
	static void dropTable() throws Exception {
		try (Statement st = db.createStatement()) {
			st.execute("DROP TABLE ac_orders");
		}
		db.close();
		metadata.close();
	}

	private static String propose(String sqlSoFar) throws Exception {
		Map<String, String[]> request = Map.of("requestID", new String[] {"sqlautocomplete"}, "dbaction",
				new String[] {sqlSoFar});
		Object answer = new Dispatcher().dispatch("sqlautocomplete", request, null, state, metadata)
				.getResultDataMap().get("oakAjaxResponse");
		return ((AjaxResponseData) answer).getResponseText();
	}

	@Test
	void proposesKeywordsTablesAndColumns() throws Exception {
		assertTrue(propose("SEL").contains(">select<"), propose("SEL"));
		assertTrue(propose("SELECT * FROM ac_").contains(">ac_orders<"), propose("SELECT * FROM ac_"));
		String columns = propose("SELECT * FROM ac_orders WHERE qu");
		assertTrue(columns.contains(">quantity<") && !columns.contains(">note<"), columns);
		assertTrue(propose("UPDATE ac_orders SET no").contains(">note<"), propose("UPDATE ac_orders SET no"));
	}

	@Test
	void readsLiteralsAndOperatorsThroughToTheNextClause() throws Exception {
		String next = propose("SELECT * FROM ac_orders WHERE note = 'a b' || 'it''s' AND quantity >= 12.5 GR");
		assertTrue(next.contains(">group<"), next);
	}
}
