/*
 * Exercises the SQL lab on a PostgreSQL connection and a MySQL connection that share one admin
 * client. Setup reads the page size from the system options and fills the PostgreSQL table with
 * two full pages plus three rows, so the paging checks hold for any configured size. The MySQL
 * table holds two fixed rows, which the bookmark, export and history tests use. run posts SQL with
 * a page number, grid takes the result rows out of the JSON answer, and download posts a form and
 * answers the text of the file sent back.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.http.HttpResponse;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/** The SQL lab with its bookmarks, the export of an SQL result and the SQL history. */
class SqlLabTest {

	private static RviewClient admin;

	private static String pg;

	private static String my;

	/**
	 * Rows per page, read from the systemviewpageline option.
	 */
	private static int pageLines;

	/**
	 * Equals 2 * pageLines + 3; with pages of 10 that is 23 rows, which makes three pages with
	 * three rows on the last.
	 */
	private static int rows;

	@BeforeAll
	static void tables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t6_lab",
				"CREATE TABLE t6_lab (id INT PRIMARY KEY, name VARCHAR(20))");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE IF EXISTS t6_lab",
				"CREATE TABLE t6_lab (id INT PRIMARY KEY, name VARCHAR(20))", "INSERT INTO t6_lab VALUES (1, 'a'), (2, 'b')");
		admin = RviewClient.admin();
		pg = admin.postgres("t6-lab-pg");
		my = admin.connection("t6-lab-my", "1", RviewClient.MYSQL_URL, "root");
		pageLines = option("systemviewpageline");
		rows = 2 * pageLines + 3;
		// The rows are inserted only once the page size is known, so the count follows the
		// configuration.
		RviewClient.sql(RviewClient.POSTGRES_URL, "INSERT INTO t6_lab SELECT g, 'n' || g FROM generate_series(1, " + rows + ") g");
	}

	@AfterAll
	static void drop() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE t6_lab");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE t6_lab");
	}

	private static int option(String name) throws Exception {
		return entry(admin.json("requestID", "sysoption"), "condition").get(name).getAsInt();
	}

	private static JsonObject run(String requestID, String sql, String pageNo) throws Exception {
		return admin.json("requestID", requestID, "sqlContent", sql, "pageNo", pageNo);
	}

	/**
	 * The :[command][table] form asks initsqllab for a statement template for the table, which
	 * comes back in condition.sql.
	 */
	private static String template(String command) throws Exception {
		return entry(run("initsqllab", ":[" + command + "][public.t6_lab]", ""), "condition").get("sql").getAsString();
	}

	private static JsonArray grid(JsonObject answer) {
		return entry(answer, "searchresult").getAsJsonArray("searchResult");
	}

	/** Posts the form, answers the downloaded file's text and deletes the file the server left behind. */
	private static String download(String extension, String... form) throws Exception {
		HttpResponse<String> response = admin.send(form);
		// The file name is cut out of Content-Disposition; a missing header gives an empty name,
		// which then fails the extension check.
		String name = response.headers().firstValue("Content-Disposition").orElse("").replaceAll(".*filename=\"(.*)\"", "$1");
		assertTrue(name.endsWith(extension), response.headers().map().toString());
		// The server also writes the file into the working directory, so deleting it there checks
		// that it exists and removes it.
		assertTrue(new File(System.getProperty("user.dir"), name).delete(), name);
		return response.body();
	}

	@Test
	void opensTheLabWithTheTemplateOfATable() throws Exception {
		admin.use(pg);
		assertEquals("SELECT id, name FROM public.t6_lab", template("SELECT"));
		assertEquals("INSERT INTO public.t6_lab(id, name) VALUES(, )", template("INSERT"));
	}

	@Test
	void runsSqlAPageAtATimeAndReportsUpdatesAndErrors() throws Exception {
		admin.use(pg);
		// Page 2 starts at row pageLines + 1, for example id 11 with pages of 10, and with 2 *
		// pageLines + 3 rows the head reports 3 pages.
		JsonObject page = run("executesql", "SELECT id, name FROM t6_lab ORDER BY id", "2");
		assertEquals(pageLines, grid(page).size());
		assertEquals("[\"" + (pageLines + 1) + "\",\"n" + (pageLines + 1) + "\"]", grid(page).get(0).toString());
		assertEquals(String.valueOf(rows), entry(page, "searchhead").get("totalNum").getAsString());
		assertEquals("3", entry(page, "searchhead").get("pageNum").getAsString());
		// An update answers a one-cell grid with the number of changed rows, and ids 1 and 2 give
		// 2.
		assertEquals("Statement execute Success!2 Line Updated",
				grid(run("executesql", "UPDATE t6_lab SET name = 'x' WHERE id <= 2", "")).get(0).getAsString());
		// A failing query answers the error inside the grid, naming the table.
		assertTrue(grid(run("executesql", "SELECT * FROM t6_nothing", "")).toString().contains("t6_nothing"));
	}

	@Test
	void keepsTheConfiguredNumberOfBookmarksNewestFirst() throws Exception {
		admin.use(my);
		// The loop adds max + 1 bookmarks, one more than the configured number.
		int max = option("maxbookmarknum");
		JsonObject last = null;
		for (int i = 0; i <= max; i++)
			last = run("bookmarksql", "SELECT " + i + " AS n FROM t6_lab", "");
		JsonArray marks = entry(last, "bookmark").getAsJsonArray("dataList");
		// The list has max + 1 entries; the entries from 1 to max run from SELECT max down to
		// SELECT 1, and index 0 is not checked.
		assertEquals(max + 1, marks.size(), marks.toString());
		assertEquals("SELECT " + max + " AS n FROM t6_lab", marks.get(1).getAsJsonObject().get("listName").getAsString());
		assertEquals("SELECT 1 AS n FROM t6_lab", marks.get(max).getAsJsonObject().get("listName").getAsString());
	}

	@Test
	void exportsAnSqlResultInEachType() throws Exception {
		admin.use(my);
		String sql = "SELECT id, name FROM t6_lab ORDER BY id";
		// The CSV holds a header row and the two data rows; carriage returns are removed, so the
		// check does not depend on line endings.
		assertEquals("id,name\n1,a\n2,b\n", download(".csv", "requestID", "downloadsql", "sqlContent", sql, "downloadType", "0").replace("\r", ""));
		// The .xls body is binary, so only the file name is checked.
		download(".xls", "requestID", "downloadsql", "sqlContent", sql, "downloadType", "1");
		assertTrue(download(".xml", "requestID", "downloadsql", "sqlContent", sql, "downloadType", "3").contains("<column>b</column>"));
		String html = download(".html", "requestID", "downloadsql", "sqlContent", sql, "downloadType", "5");
		// The HTML export puts a leading cell before id and name, which holds 2 for the second
		// row.
		assertTrue(html.contains("<a href=\"#\">name</a></th>") && html.contains("<td>2</td><td>2</td><td>b</td>"), html);
		// A failing query still downloads a CSV, and that file holds a Query fail message.
		assertTrue(download(".csv", "requestID", "downloadsql", "sqlContent", "SELECT * FROM t6_nothing", "downloadType", "0")
				.contains("Query fail: "));
	}

	@Test
	void theHistoryKeepsTheConfiguredNumberAndIsDownloadedAndCleared() throws Exception {
		admin.use(my);
		int max = option("maxsqllognum");
		// One more statement than maxsqllognum is run, so the log, listed newest first, holds max
		// entries and the oldest, SELECT 0, has fallen out.
		for (int i = 0; i <= max; i++)
			run("executesql", "SELECT " + i + " FROM t6_lab", "");
		JsonArray log = entry(admin.json("requestID", "sqllog"), "sqlloglist").getAsJsonArray("dataList");
		assertEquals(max, log.size());
		assertEquals("SELECT " + max + " FROM t6_lab", log.get(0).getAsJsonObject().get("sqlContent").getAsString());
		// In the dumped log each statement follows a ] bracket, and SELECT 0 is absent there as
		// well.
		String file = download(".txt", "requestID", "dumplog");
		assertTrue(file.contains("] SELECT 1 FROM t6_lab") && !file.contains("] SELECT 0 "), file);
		assertEquals(0, entry(admin.json("requestID", "clearsqllog"), "sqlloglist").getAsJsonArray("dataList").size());
		// Once the log is cleared, the dump still arrives as a .txt file, but its body is a
		// not-found message.
		assertEquals("system log not found!", download(".txt", "requestID", "dumplog").trim());
	}
}
