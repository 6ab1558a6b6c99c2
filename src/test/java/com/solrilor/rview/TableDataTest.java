/*
 * Tests browsing, filtering and editing table rows with two admin clients, one logged in to a
 * PostgreSQL connection and one to a MySQL connection, each with its own t5_rows table. The
 * PostgreSQL table has 300 generated rows priced id * 1.5, and the MySQL table has four named
 * fruits. Answers come either as JSON result maps, read with entry, or as ajax grids of three
 * strings, read with grid. value checks each row edit by querying the database directly over JDBC
 * rather than through the server.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Browsing a table page by page, and editing its rows, in PostgreSQL and MariaDB. */
class TableDataTest {

	/**
	 * The table name is the same in both databases; PostgreSQL view names qualify it as
	 * public.t5_rows, while MySQL uses it bare.
	 */
	private static final String TABLE = "t5_rows";

	private static RviewClient pg;

	private static RviewClient my;

	@BeforeAll
	static void tables() throws Exception {
		// Row g gets the name rowg and the price g * 1.5, so row 300 costs 450, and pic stays
		// NULL.
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS " + TABLE, "CREATE TABLE " + TABLE
				+ " (id INT PRIMARY KEY, name VARCHAR(40), price NUMERIC(20,2), made DATE, pic BYTEA)", "INSERT INTO "
				+ TABLE + " SELECT g, 'row' || g, g * 1.5, DATE '2024-01-01' + g, NULL FROM generate_series(1, 300) g");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE IF EXISTS " + TABLE, "CREATE TABLE " + TABLE
				+ " (id INT PRIMARY KEY, name VARCHAR(40), price DECIMAL(20,2), made DATE, pic BLOB)", "INSERT INTO "
				+ TABLE + " (id, name, price, made) VALUES (1, 'apple', 1.5, '2024-01-02'), (2, 'pear', 3, '2024-01-03'),"
				+ " (3, 'plum', 4.5, '2024-01-04'), (4, 'fig', 6, '2024-01-05')");
		pg = RviewClient.admin();
		pg.use(pg.postgres("rows-pg"));
		my = RviewClient.admin();
		my.use(my.connection("rows-my", "1", RviewClient.MYSQL_URL, "root"));
	}

	@AfterAll
	static void dropTables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE " + TABLE);
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE " + TABLE);
	}

	/** The first value of the query, read directly. */
	private static String value(String url, String sql) throws Exception {
		// The database user is picked from the URL, root for MySQL and postgres otherwise; the
		// method answers null when the query returns no row.
		try (Connection c = DriverManager.getConnection(url, url.contains("mysql") ? "root" : "postgres", "");
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	/** The three parts of an ajax grid: the banner, the page links and the table. */
	private static JsonArray grid(RviewClient user, String... form) throws Exception {
		return JsonParser.parseString(user.text(form)).getAsJsonArray();
	}

	@Test
	void aTableIsBrowsedByPageOrderAndFilter() throws Exception {
		// Ordering by id with orderMethod 1 makes page 2 start at 300 - lines, so the order runs
		// down from 300; with 10 lines per page, page 2 starts at 290.
		JsonObject page = pg.json("requestID", "sysviewsearch", "viewID", "-1", "viewName", "public." + TABLE, "pageNo", "2",
				"orderColumnName", "id", "orderMethod", "1");
		assertEquals("[\"id\",\"name\",\"price\",\"made\",\"pic\"]", entry(page, "searchresult").get("columnNames").toString());
		// The primary key id is reported under key_pk.
		assertEquals("[\"id\"]", entry(page, "key_pk").get("pkeys").toString());
		JsonObject head = entry(page, "searchhead");
		assertEquals("300", head.get("totalNum").getAsString());
		int lines = head.get("pageLineNum").getAsInt();
		JsonArray rows = entry(page, "searchresult").getAsJsonArray("searchResult");
		assertEquals(String.valueOf(300 - lines), rows.get(0).getAsJsonArray().get(0).getAsString());
		assertEquals("row" + (300 - lines), rows.get(0).getAsJsonArray().get(1).getAsString());

		// Filters on price with operator code 3 and value 447, and expects exactly the rows 298,
		// 299 and 300, priced 447, 448.5 and 450.
		JsonArray filtered = grid(pg, "requestID", "svsearch", "viewID", "-1", "viewName", "public." + TABLE, "pageNo", "1",
				"orderColumnName", "id", "orderMethod", "0", "sqlcondition", "price", "sqlop", "3", "sqlvalue", "447",
				"sqljoin", "1");
		assertTrue(filtered.get(0).getAsString().startsWith("3 items found"), filtered.toString());
		assertTrue(filtered.get(2).getAsString().matches(".*>298</td>.*>299</td>.*>300</td>.*"), filtered.toString());

		// On MySQL the name filter with operator code 7 and p% is expected to keep plum and pear,
		// in that order under orderMethod 1 on name, and to leave apple out.
		JsonArray fruit = grid(my, "requestID", "svsearch", "viewID", "-1", "viewName", TABLE, "pageNo", "1",
				"orderColumnName", "name", "orderMethod", "1", "sqlcondition", "name", "sqlop", "7", "sqlvalue", "p%",
				"sqljoin", "1");
		assertTrue(fruit.get(2).getAsString().matches(".*>plum</td>.*>pear</td>.*"), fruit.toString());
		assertFalse(fruit.get(2).getAsString().contains("apple"), fruit.toString());
	}

	@Test
	void aQuoteInAFilterIsOnlyAValueAndThePageGroupsEndAtTheLastPage() throws Exception {
		// The whole string row1' OR 'a'='a must be compared as one value, with its quotes kept
		// inside the literal, so no name equals it and 0 items are found.
		JsonArray quoted = grid(pg, "requestID", "svsearch", "viewID", "-1", "viewName", "public." + TABLE, "pageNo", "1",
				"sqlcondition", "name", "sqlop", "1", "sqlvalue", "row1' OR 'a'='a", "sqljoin", "1");
		assertTrue(quoted.get(0).getAsString().startsWith("0 items found"), quoted.toString());

		String links = grid(pg, "requestID", "svsearch", "viewID", "-1", "viewName", "public." + TABLE, "pageNo", "1")
				.get(1).getAsString();
		// Each page-group option reads "from - to"; every group, including the last one cut at the
		// final page, must have from <= to, and 300 rows must give at least two groups.
		Matcher group = Pattern.compile("<option value=\"\\d+\"[^>]*>(\\d+) - (\\d+)").matcher(links);
		int groups = 0;
		while (group.find()) {
			groups++;
			assertTrue(Integer.parseInt(group.group(1)) <= Integer.parseInt(group.group(2)), links);
		}
		assertTrue(groups >= 2, links);
	}

	@Test
	void aFilterOnAMissingColumnAnswersTheDatabaseErrorAsJson() throws Exception {
		// For an unknown column, PostgreSQL's error text comes back in the banner slot of the
		// grid.
		JsonArray error = grid(pg, "requestID", "svsearch", "viewID", "-1", "viewName", "public." + TABLE, "pageNo", "1",
				"sqlcondition", "nosuchcol", "sqlop", "1", "sqlvalue", "1", "sqljoin", "1");
		assertTrue(error.get(0).getAsString().contains("column \"nosuchcol\" does not exist"), error.toString());
	}

	@Test
	void rowsAreShownInsertedChangedAndDeletedInBothDatabases() throws Exception {
		// Runs the same steps on each database: read a row, open the insert form, insert, update
		// the row, update one cell and delete, with each change checked in the database through
		// value.
		for (RviewClient user : new RviewClient[] {pg, my}) {
			String view = user == pg ? "public." + TABLE : TABLE;
			String url = user == pg ? RviewClient.POSTGRES_URL : RviewClient.MYSQL_URL;
			JsonArray form = entry(user.json("requestID", "changeresultdetail", "viewID", "-1", "viewName", view, "rowNo", "1",
					"pkColumnValues", "2", "pkColumnValues", "pear"), "searchresult").getAsJsonArray("dataList");
			// keyName must read name(varchar), and the type part is matched without regard to
			// case, so either database's spelling of the type passes.
			assertTrue(form.get(1).getAsJsonObject().get("keyName").getAsString().matches("name\\((?i)varchar\\)"), form.toString());
			assertEquals("pear", form.get(1).getAsJsonObject().get("keyValue").getAsString());
			// The insert form has one entry per column, five in all.
			assertEquals(5, entry(user.json("requestID", "insertnew", "viewID", "-1", "viewName", view, "rowNo", "1"),
					"searchresult").getAsJsonArray("dataList").size());

			// Values go in keyValue0 to keyValue4 in column order, and pic is sent as (NULL). The
			// price has 17 integer digits and 2 decimals, the most that NUMERIC(20,2) and
			// DECIMAL(20,2) hold, so the read-back checks that no digits are lost.
			assertEquals("1 row(s) inserted.", user.text("requestID", "insertrow", "viewID", "-1", "viewName", view, "rowNo",
					"1", "columnNum", "5", "keyValue0", "900", "keyValue1", "kiwi", "keyValue2", "12345678901234567.89", "keyValue3",
					"2024-05-05", "keyValue4", "(NULL)"));
			// CONCAT works in both databases and gives one string of name, price and day to
			// compare.
			assertEquals("kiwi 12345678901234567.89 2024-05-05", value(url, "SELECT CONCAT(name, ' ', price, ' ', made) FROM " + TABLE + " WHERE id = 900"));

			// Only name and made are flagged with keyCheck 1, and they change, while price is not
			// flagged.
			assertTrue(user.text("requestID", "updateresultrow", "viewID", "-1", "viewName", view, "rowNo", "1",
					"pkColumnNames", "id", "pkColumnValues", "900", "columnNum", "5", "keyValue1", "lime", "keyCheck1", "1",
					"keyValue3", "2024-06-06", "keyCheck3", "1").contains("1 Row has been updated."));
			assertEquals("lime 2024-06-06", value(url, "SELECT CONCAT(name, ' ', made) FROM " + TABLE + " WHERE id = 900"));

			// updatecolumn changes the cell with column number 3, the price here, and is sent the
			// old value; the test treats an answer that starts with msgtype 0 as success.
			assertTrue(user.text("requestID", "updatecolumn", "viewName", view, "pkColumnNames", "id", "pkColumnValues", "900",
					"columnNo", "3", "newValue", "9.25", "oldValue", "12345678901234567.89").startsWith("<d><msgtype>0</msgtype>"));
			assertEquals("9.25", value(url, "SELECT price FROM " + TABLE + " WHERE id = 900"));

			// Deleting row 900 restores the table for the next database's pass and for the other
			// tests.
			assertTrue(user.text("requestID", "deleteresultrow", "viewID", "-1", "viewName", view, "pkColumnNames", "id",
					"pkColumnValues", "900").contains("1 rows has been deleted!"));
			assertEquals("0", value(url, "SELECT COUNT(*) FROM " + TABLE + " WHERE id = 900"));
		}
	}

	@Test
	void mistakesInARowAreAnswered() throws Exception {
		// No keyCheck flag is sent, so the update is refused with No Column Selected.
		assertTrue(pg.text("requestID", "updateresultrow", "viewID", "-1", "viewName", "public." + TABLE, "rowNo", "1",
				"pkColumnNames", "id", "pkColumnValues", "1", "columnNum", "2", "keyValue1", "x").contains("No Column Selected"));
		// id 1 already exists in the MySQL table, so the insert reports the database's
		// duplicate-entry message.
		assertTrue(my.text("requestID", "insertrow", "viewID", "-1", "viewName", TABLE, "rowNo", "1", "columnNum", "5",
				"keyValue0", "1", "keyValue1", "twin", "keyValue2", "1", "keyValue3", "(NULL)", "keyValue4", "(NULL)")
				.startsWith("The row could not be inserted: Duplicate entry"));
		// No row has id 999, so the cell update answers that the data cannot be found.
		assertTrue(pg.text("requestID", "updatecolumn", "viewName", "public." + TABLE, "pkColumnNames", "id",
				"pkColumnValues", "999", "columnNo", "2", "newValue", "ghost", "oldValue", "").contains("Data can not found!"));
	}
}
