/*
 * Checks the SQL autocomplete for a user on a PostgreSQL connection. Setup recreates ac_orders
 * with three columns and logs the admin client in to a new connection; propose posts the text
 * typed so far, and each test looks for proposals written as >word<.
 */
package com.solrilor.rview;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SQL autocomplete of a user logged in to a PostgreSQL connection. */
class SqlAutoCompleteTest {

	private static RviewClient user;

	@BeforeAll
	static void login() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS ac_orders",
				"CREATE TABLE ac_orders (order_id INT, quantity INT, note VARCHAR(20))");
		user = RviewClient.admin();
		user.use(user.postgres("autocomplete-pg"));
	}

	@AfterAll
	static void dropTable() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE ac_orders");
	}

	/**
	 * Each test calls propose again to build its failure message, so the request is sent twice.
	 */
	private static String propose(String sqlSoFar) throws Exception {
		return user.text("requestID", "sqlautocomplete", "dbaction", sqlSoFar);
	}

	@Test
	void proposesKeywordsTablesAndColumns() throws Exception {
		assertTrue(propose("SEL").contains(">select<"), propose("SEL"));
		assertTrue(propose("SELECT * FROM ac_").contains(">ac_orders<"), propose("SELECT * FROM ac_"));
		String columns = propose("SELECT * FROM ac_orders WHERE qu");
		// Only columns that start with the typed prefix qu are proposed, so note is left out.
		assertTrue(columns.contains(">quantity<") && !columns.contains(">note<"), columns);
		assertTrue(propose("UPDATE ac_orders SET no").contains(">note<"), propose("UPDATE ac_orders SET no"));
	}

	@Test
	void readsLiteralsAndOperatorsThroughToTheNextClause() throws Exception {
		// Quoted text with spaces and a doubled quote, the || operator, >= and a decimal must all
		// be read past, so GR is completed as the keyword group.
		String next = propose("SELECT * FROM ac_orders WHERE note = 'a b' || 'it''s' AND quantity >= 12.5 GR");
		assertTrue(next.contains(">group<"), next);
	}
}
