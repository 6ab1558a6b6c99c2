/*
 * Runs saved operations against PostgreSQL and monitors against MySQL through two admin sessions
 * that are set up once. tables() creates the same t8_acct rows in both databases, and dropTables()
 * removes them afterwards, so the tests share those rows. The expected balances hold only because
 * no other test here runs an operation that changes ann, bob or cid. Helpers create an operation
 * and find an item's id by name in a list answer. balances() reads PostgreSQL directly so that
 * changes are checked without the server.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static com.solrilor.rview.RviewClient.concat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Operations (saved DML) on PostgreSQL and monitors (saved queries with kept snapshots) on MariaDB. */
class OperationsAndMonitorsTest {

	/**
	 * Admin session logged in to the PostgreSQL connection t8-pg; the operation tests use it.
	 */
	private static RviewClient pg;

	/**
	 * Admin session logged in to a connection of source 1 on the MySQL URL as root; the monitor
	 * tests use it.
	 */
	private static RviewClient my;

	@BeforeAll
	static void tables() throws Exception {
		// The same three statements run on both databases, so each starts with ann 100, bob 50,
		// cid 75.
		String[] table = { "DROP TABLE IF EXISTS t8_acct", "CREATE TABLE t8_acct (id INT PRIMARY KEY, name VARCHAR(20), bal INT)",
				"INSERT INTO t8_acct VALUES (1, 'ann', 100), (2, 'bob', 50), (3, 'cid', 75)" };
		RviewClient.sql(RviewClient.POSTGRES_URL, table);
		RviewClient.sql(RviewClient.MYSQL_URL, table);
		// admin() logs in with no connection; use then logs in again with the id of the new
		// connection.
		pg = RviewClient.admin();
		pg.use(pg.postgres("t8-pg"));
		my = RviewClient.admin();
		my.use(my.connection("t8-my", "1", RviewClient.MYSQL_URL, "root"));
	}

	@AfterAll
	static void dropTables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE t8_acct");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE t8_acct");
	}

	/** The id of the named item of a list (oplist or monlist) in the answer. */
	private static String id(JsonObject answer, String list, String prefix, String name) {
		// With prefix op the loop reads opName and answers opID; with mon it reads monName and
		// monID. The first match wins, and the answer is null when nothing matches, which the
		// delete checks rely on.
		for (JsonElement item : entry(answer, list).getAsJsonArray("dataList")) {
			if (name.equals(item.getAsJsonObject().get(prefix + "Name").getAsString())) {
				return item.getAsJsonObject().get(prefix + "ID").getAsString();
			}
		}
		return null;
	}

	private static String addOp(String name, String form, String pageFlow, String sql, String tip) throws Exception {
		// The create answer carries no id, so the id is read back by name from a fresh operation
		// list.
		assertEquals("The operation " + name + " was created.", pg.text("requestID", "addop", "opName", name, "opDescription",
				"d", "formID", form, "pageFlow", pageFlow, "catID", "-1", "sqlContent", sql, "opTip", tip));
		return id(pg.json("requestID", "oplist"), "oplist", "op", name);
	}

	private static String balances() throws Exception {
		StringBuilder rows = new StringBuilder();
		// Reads straight from PostgreSQL as postgres, ordered by id, giving a string such as
		// "ann=100 bob=50 cid=75".
		try (Connection c = DriverManager.getConnection(RviewClient.POSTGRES_URL, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT name, bal FROM t8_acct ORDER BY id")) {
			while (rs.next()) {
				rows.append(rs.getString(1)).append('=').append(rs.getInt(2)).append(' ');
			}
		}
		return rows.toString().trim();
	}

	@Test
	void anOperationIsDefinedEditedCopiedAndDeleted() throws Exception {
		// Both the missing name and the missing SQL must be reported in the same answer.
		String refused = pg.text("requestID", "confirmop", "opName", "", "sqlContent", "");
		assertTrue(refused.contains("operation name has not been specified") && refused.contains("sql content"), refused);
		assertTrue(pg.text("requestID", "addop", "opName", "x", "sqlContent", "").contains("sql content"));
		// The ${id} placeholders are stored as written; this operation is never executed.
		String id = addOp("raise", "-1", "0", "UPDATE t8_acct SET bal = bal WHERE id = ${id}", "Raise ${id}");
		// saveop replaces every field of the operation, so editop must show the new values, with
		// pageFlow 1.
		assertEquals("The operation raise2 was saved.", pg.text("requestID", "saveop", "opID", id, "opName", "raise2",
				"opDescription", "d2", "formID", "-1", "pageFlow", "1", "catID", "-1", "sqlContent", "SELECT 1", "opTip", "t"));
		JsonObject edit = entry(pg.json("requestID", "editop", "opID", id), "newop");
		assertEquals("raise2 d2 SELECT 1 t 1", edit.get("opName").getAsString() + " " + edit.get("opDescription").getAsString()
				+ " " + edit.get("sqlContent").getAsString() + " " + edit.get("opTip").getAsString() + " " + edit.get("pageFlow"));
		// duplicate answers the updated operation list, in which the copy is named "Copy of" plus
		// the source name.
		String copy = id(pg.json("requestID", "duplicate", "actionName", "operation", "param1", id), "oplist", "op", "Copy of raise2");
		assertEquals("SELECT 1", entry(pg.json("requestID", "editop", "opID", copy), "newop").get("sqlContent").getAsString());
		// deleteop answers the remaining list; the copy must still be there under its own id.
		JsonObject left = pg.json("requestID", "deleteop", "opID", id);
		assertEquals(null, id(left, "oplist", "op", "raise2"));
		assertEquals(copy, id(left, "oplist", "op", "Copy of raise2"));
	}

	@Test
	void anOperationRunsItsStatementsInOneTransaction() throws Exception {
		// Creates a form with a single amt field whose initial value is 5. The replaceAll keeps
		// the first run of digits in the answer as the new form's id.
		String form = pg.text("requestID", "fbupdateform", "formID", "", "formName", "t8 move", "loadAction", "", "formDescription",
				"", "formXML", "<table><tbody><tr><td scriptname='amt' fieldtype='1' labelname='Amount' initval='5' size='5'></td></tr>"
						+ "<tr id='dummy2'><td></td></tr></tbody></table>").replaceAll("\\D*(\\d+).*", "$1");
		// Both statements use ${amt}: ann loses amt and every other row gains it, so amt 10 takes
		// ann 100→90, bob 50→60 and cid 75→85.
		String move = addOp("move", form, "0", "UPDATE t8_acct SET bal = bal - ${amt} WHERE id = 1; "
				+ "UPDATE t8_acct SET bal = bal + ${amt} WHERE id > 1", "Move ${amt} from ann");
		// selectop answers the form with amt set to its initial 5 and a button that calls
		// executeop1.
		String shown = entry(pg.json("requestID", "selectop", "opID", move), "key_common").get("param1").getAsString();
		assertTrue(shown.contains("name='amt' value='5'") && shown.contains("executeop1()"), shown);
		// executeop1 answers the tip with ${amt} filled in; the rows change only on exeop.
		assertTrue(pg.text("requestID", "executeop1", "opID", move, "amt", "10").startsWith("Move 10 from ann<hr/>"));
		assertTrue(pg.text("requestID", "exeop", "opID", move, "amt", "10").contains("was executed"));
		assertEquals("ann=90 bob=60 cid=85", balances());
		// The first statement succeeds and the second names a missing table, so the whole run must
		// be rolled back and ann must not be left at 0.
		String broken = addOp("broken", "-1", "0", "UPDATE t8_acct SET bal = 0 WHERE id = 1; UPDATE t8_none SET bal = 0", "");
		String failed = pg.text("requestID", "exeop", "opID", broken);
		assertTrue(failed.contains("failed and was rolled back") && failed.contains("t8_none"), failed);
		// A run of 1 after the rollback gives 90-1=89, 60+1=61 and 85+1=86, which shows the failed
		// run changed nothing.
		assertTrue(pg.text("requestID", "exeop", "opID", move, "amt", "1").contains("was executed"));
		assertEquals("ann=89 bob=61 cid=86", balances());
	}

	@Test
	void searchForUpdateListsEditsUpdatesAndDeletesRows() throws Exception {
		// Rows 9 and 8 are inserted out of id order, so the operation's ORDER BY must put yan
		// before zed.
		RviewClient.sql(RviewClient.POSTGRES_URL, "INSERT INTO t8_acct VALUES (9, 'zed', 900), (8, 'yan', 800)");
		// With pageFlow 1 the SELECT answers its rows as an editable list; ${min} is filled from
		// the form fields below.
		String op = addOp("rich", "-1", "1", "SELECT id, name, bal FROM t8_acct WHERE bal > ${min} ORDER BY id", "");
		// Every row request repeats the same op id, name and min so that it addresses the same
		// search, and rowNo counts from 0 within it.
		String[] ask = { "opID", op, "opName", "rich", "min", "500" };
		String rows = pg.text(concat(ask, "requestID", "executeop1"));
		assertTrue(rows.contains("2 items match") && rows.indexOf(">yan<") < rows.indexOf(">zed<"), rows);
		// Row 1 is zed with 900; its name field is offered for editing.
		assertTrue(pg.text(concat(ask, "requestID", "opeditrow", "rowNo", "1")).contains("value='zed' class='config-textfield' name='c_name'"));
		assertEquals("The row was updated.", pg.text(concat(ask, "requestID", "opupdaterow", "rowNo", "1", "c_name", "zoe")));
		// Row 0 is yan; once it is deleted, only zoe is left above 500.
		String left = pg.text(concat(ask, "requestID", "opdelrow", "rowNo", "0"));
		assertTrue(left.contains("1 items match") && left.contains(">zoe<"), left);
		assertTrue(balances().endsWith("zoe=900"), balances());
		// Removes the other added row; yan is already deleted, so only the three seeded rows
		// remain.
		RviewClient.sql(RviewClient.POSTGRES_URL, "DELETE FROM t8_acct WHERE id = 9");
	}

	@Test
	void aMonitorIsDefinedEditedCopiedAndDeleted() throws Exception {
		// confirmqr validates without saving: an empty name is refused, and a missing table is
		// reported by name.
		assertTrue(my.text("requestID", "confirmqr", "monName", "", "sqlContent", "").contains("query record name has not"));
		assertTrue(my.text("requestID", "confirmqr", "monName", "m", "sqlContent", "SELECT * FROM t8_none").contains("t8_none"));
		assertEquals("The monitor is valid.", my.text("requestID", "confirmqr", "monName", "m", "sqlContent", "SELECT 1"));
		// A new monitor form has monType 2 preset.
		assertEquals("2", entry(my.json("requestID", "newmonitor"), "newmonitor").get("monType").getAsString());
		assertEquals("The monitor names was created.", my.text("requestID", "addmonitor", "monName", "names", "monDescription",
				"d", "sqlContent", "SELECT name FROM t8_acct", "monType", "2", "catID", "-1"));
		String id = id(my.json("requestID", "monlist"), "monlist", "mon", "names");
		// A column that does not exist is refused, with the column name quoted in the answer.
		assertTrue(my.text("requestID", "savemonitor", "monID", id, "monName", "n", "monDescription", "d", "sqlContent",
				"SELECT nam FROM t8_acct", "monType", "3", "catID", "-1").contains("'nam'"));
		assertEquals("The monitor names2 was saved.", my.text("requestID", "savemonitor", "monID", id, "monName", "names2",
				"monDescription", "d", "sqlContent", "SELECT id FROM t8_acct", "monType", "3", "catID", "-1"));
		JsonObject edit = entry(my.json("requestID", "editmonitor", "monID", id), "newmonitor");
		assertEquals("names2 SELECT id FROM t8_acct 3", edit.get("monName").getAsString() + " "
				+ edit.get("sqlContent").getAsString() + " " + edit.get("monType").getAsString());
		// duplicate with actionName queryrecord copies a monitor and answers the monitor list.
		String copy = id(my.json("requestID", "duplicate", "actionName", "queryrecord", "param1", id), "monlist", "mon", "Copy of names2");
		JsonObject left = my.json("requestID", "deletemonitor", "monID", id);
		assertEquals(null, id(left, "monlist", "mon", "names2"));
		assertEquals(copy, id(left, "monlist", "mon", "Copy of names2"));
	}

	@Test
	void aMonitorKeepsAsManySnapshotsAsItSays() throws Exception {
		// The answer is not checked; the monitor's id is found by name from the list below.
		my.text("requestID", "addmonitor", "monName", "balances", "monDescription", "", "sqlContent",
				"SELECT name, bal FROM t8_acct ORDER BY id", "monType", "2", "catID", "-1");
		String id = id(my.json("requestID", "monlist"), "monlist", "mon", "balances");
		// Runs the monitor three times with ann's bal at 1, 2 and 3. The short sleep separates the
		// run times, and deletemonitorresult later picks a snapshot by its timeDate.
		for (int bal = 1; bal <= 3; bal++) {
			RviewClient.sql(RviewClient.MYSQL_URL, "UPDATE t8_acct SET bal = " + bal + " WHERE id = 1");
			my.json("requestID", "runmonitor", "monID", id);
			Thread.sleep(5);
		}
		JsonArray kept = entry(my.json("requestID", "viewmonitor", "monID", id), "monitorresult").getAsJsonArray("dataList");
		// This monitor keeps only two snapshots, newest first: bal 3, then bal 2, with the bal 1
		// run gone.
		assertEquals(2, kept.size());
		JsonObject newest = kept.get(0).getAsJsonObject();
		// The data is a header row followed by each row as strings; bob and cid in MySQL are still
		// 50 and 75.
		assertEquals("[[\"name\",\"bal\"],[\"ann\",\"3\"],[\"bob\",\"50\"],[\"cid\",\"75\"]]", newest.get("data").toString());
		assertTrue(kept.get(1).toString().contains("[\"ann\",\"2\"]"), kept.toString());
		// Deleting by the newest timeDate leaves only the bal 2 snapshot.
		JsonArray left = entry(my.json("requestID", "deletemonitorresult", "monID", id, "timeDate",
				newest.get("timeDate").getAsString()), "monitorresult").getAsJsonArray("dataList");
		assertEquals(1, left.size());
		assertTrue(left.toString().contains("[\"ann\",\"2\"]"), left.toString());
	}
}
