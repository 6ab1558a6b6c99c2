/*
 * Covers the script console, the query builder and the insert/update/delete helper with one admin
 * session. That session is switched between a PostgreSQL and a MySQL connection that both hold an
 * empty t6_qb table. Setup reads the server's page-line option and fills the PostgreSQL table with
 * two more rows than that, so the preview has to truncate. Saved queries are checked for update by
 * id, for refusal of another user's save, and for deletion.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonParser;

/** The script console, the query builder and the insert/update/delete helper. */
class ScriptAndQueryBuilderTest {

	/**
	 * The single admin session; each test first calls use on the connection it needs.
	 */
	private static RviewClient admin;

	/**
	 * Connection id of the PostgreSQL connection t6-qb-pg.
	 */
	private static String pg;

	/**
	 * Connection id of the MySQL connection t6-qb-my.
	 */
	private static String my;

	/**
	 * The server's userviewpageline option, the row limit the query preview applies.
	 */
	private static int pageLines;

	@BeforeAll
	static void tables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t6_qb", "CREATE TABLE t6_qb (id INT PRIMARY KEY, name VARCHAR(20))");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE IF EXISTS t6_qb", "CREATE TABLE t6_qb (id INT PRIMARY KEY, name VARCHAR(20))");
		admin = RviewClient.admin();
		pg = admin.postgres("t6-qb-pg");
		my = admin.connection("t6-qb-my", "1", RviewClient.MYSQL_URL, "root");
		pageLines = entry(admin.json("requestID", "sysoption"), "condition").get("userviewpageline").getAsInt();
		// Inserts pageLines+2 rows; with 20, for example, that is n1 to n22.
		RviewClient.sql(RviewClient.POSTGRES_URL, "INSERT INTO t6_qb SELECT g, 'n' || g FROM generate_series(1, " + (pageLines + 2) + ") g");
	}

	@AfterAll
	static void drop() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE t6_qb");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE t6_qb");
	}

	/** Uploads the file to the script console. */
	private static String upload(String fileName, String content) throws Exception {
		String answer = admin.upload(fileName, content.getBytes(StandardCharsets.UTF_8), "requestID", "scriptcenter").body();
		// The upload answers JSON, and the console text is read from condition.scriptContent.
		return entry(JsonParser.parseString(answer).getAsJsonObject(), "condition").get("scriptContent").getAsString();
	}

	private static String console(String script) throws Exception {
		// The script follows the "[admin]# " prompt, as the console text area holds it.
		return admin.text("requestID", "console", "templateID", "1", "scriptContent", "[admin]# " + script);
	}

	@Test
	void theConsoleLoadsAnSqlOrTxtFileInAnyCase() throws Exception {
		String loaded = upload("load.SQL", "SELECT 1");
		// The extension check ignores case: .SQL and .Txt load, while .csv is refused.
		assertTrue(loaded.contains("load script from local file: load.SQL, Press Enter to Execute\n[admin]# SELECT 1\n"), loaded);
		assertTrue(upload("load.Txt", "SELECT 2").contains("[admin]# SELECT 2"));
		assertTrue(upload("load.csv", "SELECT 3").contains("not a sql script file"));
	}

	@Test
	void theConsoleRunsScriptsAndKeepsTheirHistory() throws Exception {
		admin.use(pg);
		// Each cell is followed by an ideographic space (U+3000), and each row ends with a
		// newline.
		assertTrue(console("SELECT name FROM t6_qb WHERE id = 1").contains("name\u3000\nn1\u3000\n"));
		assertTrue(console("-- the second\nSELECT name FROM t6_qb WHERE id = 2").contains("n2\u3000\n"));
		admin.use(my);
		// On MySQL a script with two statements reports a row count for each, then the prompt
		// closes the text area.
		String batch = console("INSERT INTO t6_qb VALUES (1, 'a'); UPDATE t6_qb SET name = 'b' WHERE id = 1");
		assertTrue(batch.contains("1 Row updated.\n1 Row updated.\n[admin]# </textarea>"), batch);
		assertTrue(console("SELECT * FROM t6_nothing").contains("t6_nothing' doesn't exist"));
		// The history answers earlier scripts, each after <br/> and the prompt, including the
		// commented one and the failing one.
		String history = admin.text("requestID", "console", "templateID", "history");
		assertTrue(history.contains("<br/>[admin]# -- the second") && history.contains("<br/>[admin]# SELECT * FROM t6_nothing"), history);
	}

	@Test
	void theQueryBuilderShowsTablesColumnsAndAPreview() throws Exception {
		admin.use(pg);
		assertTrue(admin.text("requestID", "qbgettables").contains("id='public.t6_qb' onclick='q(this.id)'"));
		assertTrue(admin.text("requestID", "qbaddtable", "param1", "public.t6_qb").contains("value='public.t6_qb.name' alt='varchar'"));
		String preview = admin.text("requestID", "qbgetresult", "sqlContent", "SELECT * FROM t6_qb ORDER BY id");
		// Splitting on "<tr>" gives one piece before the table plus the header and pageLines rows,
		// so it yields pageLines+2 pieces.
		assertEquals(pageLines + 1, preview.split("<tr>").length - 1, preview);
		assertTrue(preview.endsWith("only  " + pageLines + " records fetched.</div>"), preview);
		assertTrue(admin.text("requestID", "qbgetresult", "sqlContent", "SELECT * FROM t6_nothing").contains("color:red'>ERROR: relation"));
	}

	@Test
	void theQueryBuilderSavesRenamesAndDeletesQueries() throws Exception {
		admin.use(pg);
		String saved = admin.text("requestID", "qbupdatequery", "qbName", "t6 first", "qbDescription", "d", "qbContent", "SELECT 1");
		// The answer is an object with unquoted keys; the regex keeps the digits of qbID.
		String id = saved.replaceAll("\\{qbID:\"(\\d+)\".*", "$1");
		assertEquals("{qbID:\"" + id + "\",qbName:\"t6 first\",qbDescription:\"d\"}", saved);
		// Passing qbID updates that query in place of adding a new one.
		admin.text("requestID", "qbupdatequery", "qbID", id, "qbName", "t6 second", "qbDescription", "", "qbContent", "SELECT 2");
		assertTrue(admin.text("requestID", "qbgetallquery").contains("'" + id + "',\"t6 second\""));
		// another user's save of the same id leaves the query as it is
		admin.text("requestID", "adduser", "userName", "t6 other", "password", "o", "password2", "o", "role", "1", "sUID", pg);
		RviewClient other = new RviewClient();
		other.json("requestID", "login", "userID", admin.optionCode("userlist", "t6 other"), "psd", "o", "connID", pg);
		other.text("requestID", "qbupdatequery", "qbID", id, "qbName", "t6 taken", "qbDescription", "", "qbContent", "SELECT 3");
		assertTrue(admin.text("requestID", "qbgetallquery").contains("'" + id + "',\"t6 second\""));
		// qbdelquery answers the remaining queries, which must no longer contain the id.
		assertFalse(admin.text("requestID", "qbdelquery", "qbID", id).contains("'" + id + "'"));
		assertFalse(admin.text("requestID", "qbgetallquery").contains("'" + id + "'"));
	}

	@Test
	void theHelperListsTablesAndOffersTheColumnsOfOne() throws Exception {
		admin.use(my);
		// On MySQL the helper lists t6_qb without the schema prefix that PostgreSQL tables carry.
		assertTrue(admin.text("requestID", "iudgettables").contains("id='t6_qb' onclick='q_iud(this.id)'"));
		String table = admin.text("requestID", "iudaddtable", "param1", "t6_qb");
		assertTrue(table.contains("value='2' onclick='javascript:iud_g_sql();'/>Delete"), table);
		// The column types appear as MySQL names them, in upper case.
		assertTrue(table.contains("value='t6_qb.id' alt='INT'") && table.contains("value='t6_qb.name' alt='VARCHAR'"), table);
	}
}
