/*
 * Exercises connection management as an administrator: testing, adding and editing connections,
 * registering database types with their driver classes, loading a driver jar as an extension,
 * saving system options, and managing catalogs. Two PostgreSQL tables are made before the tests
 * and dropped after; one matches the table filter that the options test saves and the other does
 * not. connection builds the shared form fields for a connection request. typeIndex turns a
 * registered type's name into the source index that a connection or a database-name lookup
 * expects. Several tests open a second RviewClient bound to a new connection to read the home menu
 * through it.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static com.solrilor.rview.RviewClient.concat;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Connections, database types and drivers, extension modules, system options and catalogs. */
class ConnectionsAndOptionsTest {

	private static RviewClient admin;

	@BeforeAll
	static void tables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t4_shown", "DROP TABLE IF EXISTS t4_hidden",
				"CREATE TABLE t4_shown (id INT PRIMARY KEY)", "CREATE TABLE t4_hidden (id INT)");
		admin = RviewClient.admin();
	}

	@AfterAll
	static void dropTables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE t4_shown", "DROP TABLE t4_hidden");
	}

	/**
	 * Builds field-value pairs for connection requests, with type 1 and an empty password and
	 * allowed-user list. Callers add requestID through concat.
	 */
	private static String[] connection(String name, String source, String url, String user) {
		return new String[] { "connName", name, "connType", "1", "connSource", source, "dburl", url,
				"connAccessUserName", user, "connAccessPassword", "", "allowedUsers", "" };
	}

	private static String typeIndex(String name) throws Exception {
		// Answers 100 plus the matching type's dbId as text; for example, dbId 3 gives "103". The
		// tests subtract 100 again to address the type by dbId. Answers null when no type has the
		// name.
		for (JsonElement type : entry(admin.json("requestID", "supportlist"), "supportlist").getAsJsonArray("dataList")) {
			if (name.equals(type.getAsJsonObject().get("dbName").getAsString())) {
				return String.valueOf(100 + type.getAsJsonObject().get("dbId").getAsInt());
			}
		}
		return null;
	}

	@Test
	void aConnectionIsTestedCreatedAndEdited() throws Exception {
		// The new-connection page lists the built-in database sources, which must include
		// PostgreSQL and MySQL.
		String sources = entry(admin.json("requestID", "newconn"), "connsource").toString();
		assertTrue(sources.contains("PostgreSQL") && sources.contains("MySQL"), sources);
		assertTrue(admin.text("requestID", "drivertip", "connSource", "5").endsWith("i_driverenabled=check.gif"));
		// The param is source;host;port;user;password with an empty password. Source 1 reaches
		// MySQL and source 5 reaches PostgreSQL, and each is expected to list a database named
		// test.
		assertTrue(admin.text("requestID", "dbtip", "tipType", "GetDBNames", "param", "1;127.0.0.1;3306;root;").contains("'test'"));
		assertTrue(admin.text("requestID", "dbtip", "tipType", "GetDBNames", "param", "5;127.0.0.1;5432;postgres;").contains("'test'"));
		String[] bad = connection("c4 bad", "5", "jdbc:postgresql://127.0.0.1:5432/t4_none", "postgres");
		// The URL names a database that does not exist. testconn reports the failure and names it,
		// addconn refuses, and so nothing is listed under c4 bad.
		assertTrue(admin.text(concat(bad, "requestID", "testconn")).contains("t4_none"));
		assertTrue(admin.text(concat(bad, "requestID", "addconn")).startsWith("The connection could not be made"));
		assertEquals(null, admin.optionCode("connlist", "c4 bad"));
		String[] good = connection("c4 pg", "5", RviewClient.POSTGRES_URL, "postgres");
		assertEquals("The connection succeeded.", admin.text(concat(good, "requestID", "testconn")));
		// postgres creates the connection and answers its id, which edit and save reuse below.
		String id = admin.postgres("c4 pg");
		assertEquals("c4 pg", entry(admin.json("requestID", "editconn", "connID", id), "initconn").get("connName").getAsString());
		String[] renamed = connection("c4 my", "1", RviewClient.MYSQL_URL, "root");
		// Saving with an unreachable MySQL database is refused. The rename to c4 my that follows
		// is then saved with a reachable URL.
		assertTrue(admin.text("requestID", "saveconn", "connID", id, "connName", "c4 my", "connType", "1", "connSource", "1",
				"dburl", "jdbc:mysql://127.0.0.1:3306/t4_none", "connAccessUserName", "root", "connAccessPassword", "",
				"allowedUsers", "").startsWith("The connection could not be made"));
		// The id fields come first and the renamed connection's fields follow them in the same
		// request.
		assertEquals("The connection was saved.", admin.text(concat(new String[] { "requestID", "saveconn", "connID", id },
				renamed)));
		// The saved connection keeps its id under the new name.
		assertEquals(id, admin.optionCode("connlist", "c4 my"));
	}

	@Test
	void aRegisteredDatabaseTypeServesAConnection() throws Exception {
		// Each adddriver reply reports on the driver class. An empty name is rejected, an unknown
		// class is reported as not found, and a class on the classpath is reported as present. The
		// not-found type is still registered, as the later lookups of t4 none show.
		assertTrue(admin.text("requestID", "adddriver", "dbName", "", "urlPattern", "", "driverClass", "", "webSite", "")
				.contains("The database name must be specified."));
		assertTrue(admin.text("requestID", "adddriver", "dbName", "t4 none", "urlPattern", "jdbc:none:<host>", "driverClass",
				"t4.NoDriver", "webSite", "").contains("was not found"));
		assertTrue(admin.text("requestID", "adddriver", "dbName", "t4 pg", "urlPattern",
				"jdbc:postgresql://<host>:<port>/<database>", "driverClass", "org.postgresql.Driver", "webSite", "")
				.contains("is present"));
		assertTrue(admin.text("requestID", "adddriver", "dbName", "t4 my", "urlPattern", "jdbc:mysql://<host>:<port:3306>/<database>",
				"driverClass", "com.mysql.cj.jdbc.Driver", "webSite", "").contains("is present"));
		// A registered MySQL type serves as a source for the database-name lookup through its
		// 100-based index.
		assertTrue(admin.text("requestID", "dbtip", "tipType", "GetDBNames", "param", typeIndex("t4 my") + ";127.0.0.1;3306;root;")
				.contains("'test'"));
		// The index is read before the rename below. Because it follows dbId, it stays valid after
		// the name changes.
		String index = typeIndex("t4 pg");
		String dbId = String.valueOf(Integer.parseInt(index) - 100);
		assertEquals("t4 pg", entry(admin.json("requestID", "editsupport", "dbID", dbId), "driverdata").get("dbName").getAsString());
		assertTrue(admin.text("requestID", "savesupport", "dbID", dbId, "dbName", "t4 postgres", "urlPattern",
				"jdbc:postgresql://<host>:<port>/<database>", "driverClass", "org.postgresql.Driver", "webSite", "")
				.contains("t4 postgres has been updated"));
		String id = admin.connection("c4 registered", index, RviewClient.POSTGRES_URL, "postgres");
		// A fresh client bound to the new connection sees t4_shown in its home menu, so the
		// registered type serves a working connection.
		assertTrue(entry(new RviewClient().use(id).json("requestID", "home"), "systemviewlistmenu").toString().contains("t4_shown"));
		String noneId = String.valueOf(Integer.parseInt(typeIndex("t4 none")) - 100);
		// The driver class of the unknown type can still be changed, and editsupport then returns
		// the new class.
		admin.text("requestID", "savesupport", "dbID", noneId, "dbName", "t4 none", "urlPattern", "jdbc:none:<host>", "driverClass",
				"t4.OtherDriver", "webSite", "");
		assertEquals("t4.OtherDriver", entry(admin.json("requestID", "editsupport", "dbID", noneId), "driverdata").get("driverClass").getAsString());
		// Deleting the type removes it from the support list, so typeIndex answers null.
		admin.json("requestID", "deletesupport", "dbID", String.valueOf(Integer.parseInt(typeIndex("t4 none")) - 100));
		assertEquals(null, typeIndex("t4 none"));
		assertTrue(admin.json("requestID", "downloaddriver").toString().contains("does not support download"));
	}

	/**
	 * Sends the file to the extension route and answers the reply body whatever the status.
	 */
	private static String upload(String fileName, byte[] content) throws Exception {
		return admin.upload(fileName, content, "requestID", "uploadextension").body();
	}

	@Test
	void anUploadedDriverJarIsLoadedAndDeleted() throws Exception {
		assertTrue(upload("t4.txt", new byte[] { 1 }).contains("Only .jar and .zip files are accepted."));
		// The H2 jar is read from the build's test-drivers folder, which must exist before this
		// test runs.
		byte[] jar = Files.readAllBytes(Path.of("target/test-drivers/h2.jar"));
		assertTrue(upload("h2.jar", jar).contains("The extension h2.jar was stored and loaded."));
		assertTrue(entry(admin.json("requestID", "extension"), "modulelist").toString().contains("\"fileName\":\"h2.jar\""));
		// With the jar loaded, registering org.h2.Driver reports it present, and an in-memory H2
		// database then accepts a test connection.
		assertTrue(admin.text("requestID", "adddriver", "dbName", "t4 h2", "urlPattern", "jdbc:h2:mem:<database>",
				"driverClass", "org.h2.Driver", "webSite", "").contains("is present"));
		assertEquals("The connection succeeded.", admin.text(concat(
				connection("c4 h2", typeIndex("t4 h2"), "jdbc:h2:mem:t4", "sa"), "requestID", "testconn")));
		// The reply to deleteextension carries the updated module list, which must no longer hold
		// the jar.
		assertFalse(entry(admin.json("requestID", "deleteextension", "fileName", "h2.jar"), "modulelist").toString()
				.contains("h2.jar"));
	}

	/**
	 * Saves every option in one request. The same page-line count goes to both view kinds, and one
	 * format code goes to every date, time and number format. The table filter is the regex
	 * public\.t4_s.*, which matches public.t4_shown and public.t4_shown_pkey but not
	 * public.t4_hidden, and only TABLE objects are kept.
	 */
	private static void saveOptions(RviewClient user, String pageLines, String bookmarks, String logs, String format)
			throws Exception {
		user.json("requestID", "savesysoption", "language", "en", "systemviewpageline", pageLines, "userviewpageline",
				pageLines, "maxbookmarknum", bookmarks, "maxsqllognum", logs, "autoformat", "on", "dateformat", format,
				"timeformat", format, "timestampformat", format, "numberformat", format, "decimalnumberformat", format,
				"tableFilter", "public\\.t4_s.*", "tabletypes", "TABLE");
	}

	@Test
	void savedOptionsTakeEffect() throws Exception {
		RviewClient user = new RviewClient().use(admin.postgres("c4 options"));
		JsonObject options;
		try {
			// The options are read back inside the try, so the finally restores the counts and
			// formats before any assertion can fail.
			saveOptions(user, "25", "5", "50", "1");
			options = user.json("requestID", "sysoption");
		} finally {
			// The restore sends the same table filter and table types, so the menu checks below
			// still see them.
			saveOptions(user, "10", "10", "20", "0");
		}
		// Joins the four numbers so that one comparison checks each was stored as sent.
		assertEquals("25 25 5 50", entry(options, "condition").get("systemviewpageline").getAsString() + " "
				+ entry(options, "condition").get("userviewpageline").getAsString() + " "
				+ entry(options, "condition").get("maxbookmarknum").getAsString() + " "
				+ entry(options, "condition").get("maxsqllognum").getAsString());
		// The date format list must hold an entry with code 1.
		assertTrue(entry(options, "dateformat").toString().contains("\"listCode\":\"1\",\"listName\""));
		String types = entry(options, "tabletypes").toString();
		// TABLE must be marked selected and INDEX must not, as saved.
		assertTrue(types.contains("\"TABLE\",\"listSelflg\":\"1\"") && types.contains("\"INDEX\",\"listSelflg\":\"0\""), types);
		String menu = entry(user.json("requestID", "home"), "systemviewlistmenu").toString();
		// The filter keeps t4_shown and drops t4_hidden.
		assertTrue(menu.contains("t4_shown") && !menu.contains("t4_hidden"), menu);
		menu = entry(user.use(user.optionCode("connlist", "c4 options")).json("requestID", "home"), "systemviewlistmenu").toString();
		// After the connection is bound again, t4_shown_pkey is still left out. The filter would
		// match it, so the TABLE-only type list is what hides it.
		assertTrue(menu.contains("t4_shown") && !menu.contains("t4_shown_pkey"), menu);
	}

	@Test
	void deletingACatalogMovesItsItemsToTheDefault() throws Exception {
		RviewClient user = new RviewClient().use(admin.postgres("c4 catalogs"));
		// param 0 creates a catalog, and its id is read from the delCat('id') call in the reply.
		Matcher created = Pattern.compile("delCat\\('(\\d+)'\\)").matcher(
				user.text("requestID", "savecat", "param", "0", "catName", "t4 sales", "catDescription", "s"));
		assertTrue(created.find());
		String cat = created.group(1);
		// param 1 renames the catalog. getcats must then answer JSON that holds the new name with
		// its quotes escaped.
		assertTrue(user.text("requestID", "savecat", "param", "1", "catID", cat, "catName", "t4 \"north\"", "catDescription", "n")
				.contains("north"));
		assertTrue(JsonParser.parseString(user.text("requestID", "getcats")).toString().contains("\"" + cat + "\",\"t4 \\\"north\\\"\""));
		// One user view, one operation, one monitor and one report are filed in the catalog, one
		// for each list checked below.
		user.text("requestID", "adduserview", "viewName", "t4 view", "viewDescription", "", "sqlContent", "select 1",
				"formID", "-1", "catID", cat);
		user.text("requestID", "addop", "opName", "t4 op", "opDescription", "", "formID", "-1", "pageFlow", "0", "catID", cat,
				"sqlContent", "select 1", "opTip", "");
		user.text("requestID", "addmonitor", "monName", "t4 mon", "monDescription", "", "sqlContent", "select 1",
				"monType", "2", "catID", cat);
		user.text("requestID", "addreport", "repName", "t4 rep", "repType", "3", "repDetail", "select 'a', 1",
				"repDescription", "", "formID", "-1", "catID", cat);
		JsonObject menus = user.json("requestID", "home");
		for (String list : new String[] { "userviewlistmenu", "oplistmenu", "monlistmenu", "replist" }) {
			assertTrue(entry(menus, list).toString().contains("\"cat\":" + cat), list + entry(menus, list));
		}
		// param 2 deletes the catalog. Every item in it must then list under catalog -1 and none
		// under the old id.
		assertTrue(user.text("requestID", "savecat", "param", "2", "catID", cat).contains("The catalog was deleted"));
		menus = user.json("requestID", "home");
		for (String list : new String[] { "userviewlistmenu", "oplistmenu", "monlistmenu", "replist" }) {
			assertTrue(entry(menus, list).toString().contains("\"cat\":-1") && !entry(menus, list).toString()
					.contains("\"cat\":" + cat), list + entry(menus, list));
		}
		assertFalse(entry(user.json("requestID", "catman"), "catlist").toString().contains("t4 north"));
	}
}
