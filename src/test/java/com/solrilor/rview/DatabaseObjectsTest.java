/*
 * Checks what the server shows about database structure: object tabs, connection metadata and ER
 * diagrams on PostgreSQL and on a generic JDBC in-memory database, plus the DBA pages and script
 * runner on MySQL. Setup makes two admin clients used by every test, pg bound to PostgreSQL and my
 * bound to the MySQL URL. The MySQL setup also makes a database t5_other. It holds a table with
 * the same name as one in the connection's database but with other columns, plus a table found
 * only there, so the tests can tell which database was read.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonObject;

/** The objects, metadata and ER diagram of a PostgreSQL database, and the DBA actions on MariaDB. */
class DatabaseObjectsTest {

	private static RviewClient pg;

	private static RviewClient my;

	@BeforeAll
	static void tables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t5_orders", "DROP TABLE IF EXISTS t5_clients",
				"CREATE TABLE t5_clients (id INT PRIMARY KEY, name VARCHAR(30) NOT NULL)",
				"CREATE TABLE t5_orders (client INT, line INT, item VARCHAR(20) DEFAULT 'none', PRIMARY KEY (client, line))",
				"CREATE INDEX t5_orders_item ON t5_orders (item)");
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE IF EXISTS t5_stock", "DROP TABLE IF EXISTS t5_made",
				"CREATE TABLE t5_stock (id INT PRIMARY KEY, item VARCHAR(20))", "DROP DATABASE IF EXISTS t5_other",
				"CREATE DATABASE t5_other", "CREATE TABLE t5_other.t5_stock (code INT PRIMARY KEY, colour VARCHAR(9))",
				"CREATE TABLE t5_other.t5_elsewhere (id INT)");
		pg = RviewClient.admin();
		pg.use(pg.postgres("objects-pg"));
		my = RviewClient.admin();
		// Source 1 is the MySQL source, as in the connection tests.
		my.use(my.connection("objects-my", "1", RviewClient.MYSQL_URL, "root"));
	}

	@AfterAll
	static void dropTables() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE t5_orders", "DROP TABLE t5_clients");
		// t5_made is dropped with IF EXISTS because only the script test creates it.
		RviewClient.sql(RviewClient.MYSQL_URL, "DROP TABLE t5_stock", "DROP TABLE IF EXISTS t5_made", "DROP DATABASE t5_other");
	}

	private static String tab(int tab) throws Exception {
		// Fetches the object view's tab with the given number for public.t5_orders, as HTML.
		return pg.text("requestID", "objecttab", "tabID", String.valueOf(tab), "objectName", "public.t5_orders");
	}

	@Test
	void anObjectIsInspectedTabByTab() throws Exception {
		JsonObject objects = pg.json("requestID", "objectview");
		assertTrue(entry(objects, "objectlist").toString().contains("\"listName\":\"public.t5_orders\""));
		assertTrue(entry(objects, "dbviewlist").toString().contains("\"listName\":\"Schemas\""));

		// Tab 0 lists columns. For item it shows JDBC type code 12, which is
		// java.sql.Types.VARCHAR, and size 20.
		assertTrue(tab(0).contains("<td>item</td><td>12</td><td>varchar</td><td>20</td>"), tab(0));
		// Tab 1 lists primary-key columns. line is the second key column, so its sequence is 2,
		// and the catalog shows as test.
		assertTrue(tab(1).contains("<td>line</td><td>test</td><td>public</td><td>t5_orders</td><td>2</td><td>t5_orders_pkey</td>"), tab(1));
		assertTrue(tab(2).contains("<td>t5_orders_item</td>"), tab(2));
		assertTrue(tab(3).contains("<td>SELECT</td>"), tab(3));
		assertTrue(tab(4).contains("<td>client</td>"), tab(4));
		// U+3000 spaces in the DDL become plain spaces, so the expected strings can be written
		// with ordinary spaces.
		String ddl = tab(5).replace('\u3000', ' ');
		assertTrue(ddl.contains("CREATE TABLE</font> t5_orders<br/>(<br/>  client  int4(10) <font color=\"blue\">NOT NULL</font>,"), ddl);
		assertTrue(ddl.contains("item  varchar(20) <font color=\"blue\">DEFAULT</font> 'none'::character varying ,"), ddl);
		assertTrue(ddl.contains("<font color=\"blue\">PRIMARY KEY</font>(client,line)"), ddl);
		assertTrue(ddl.contains("<font color=\"blue\">INDEX</font> t5_orders_item <font color=\"blue\">ON</font> t5_orders (item);"), ddl);
	}

	@Test
	void theDatabaseDescribesItself() throws Exception {
		assertTrue(entry(pg.json("requestID", "getconninfo", "infotype", "0"), "searchresult").toString()
				.contains("[\"Database Product Name\",\"PostgreSQL\"]"));
		// infotype 1 lists data types and infotype 2 lists functions; the latter is checked on
		// MySQL, where ABS must appear.
		assertTrue(entry(pg.json("requestID", "getconninfo", "infotype", "1"), "searchresult").toString().contains("[\"int4\","));
		assertTrue(entry(my.json("requestID", "getconninfo", "infotype", "2"), "searchresult").toString().contains("\"ABS\""));
	}

	@Test
	void theErDiagramShowsEveryTable() throws Exception {
		JsonObject image = entry(pg.json("requestID", "geterdiagram"), "imagepath");
		assertEquals("/solrilor/testerdiagram.png", image.get("path").getAsString());
		byte[] png = HttpClient.newHttpClient().send(HttpRequest.newBuilder(RviewClient.base().resolve(image.get("path")
				.getAsString())).build(), HttpResponse.BodyHandlers.ofByteArray()).body();
		BufferedImage diagram = ImageIO.read(new ByteArrayInputStream(png));
		// Any readable image larger than 100 pixels each way passes; its content is not checked.
		assertTrue(diagram.getWidth() > 100 && diagram.getHeight() > 100);
		// a database of one table, through the generic JDBC type
		RviewClient one = new RviewClient().use(pg.connection("t5 one table", "99", "jdbc:derby:memory:t5one;create=true", ""));
		// A diagram path must be answered even when the database has no tables.
		assertNotNull(entry(one.json("requestID", "geterdiagram"), "imagepath"), "a database without tables");
		one.text("requestID", "executesql", "sqlContent", "CREATE TABLE t5_only (id INT)", "pageNo", "1");
		String path = entry(one.json("requestID", "geterdiagram"), "imagepath").get("path").getAsString();
		assertTrue(ImageIO.read(RviewClient.base().resolve(path).toURL()).getWidth() > 10, path);
		// a right-hand table stands beside the widest table, here the one below it: the image holds it whole
		one.text("requestID", "executesql", "sqlContent", "CREATE TABLE t5_other (id INT)", "pageNo", "1");
		one.text("requestID", "executesql", "sqlContent", "CREATE TABLE t5_wide (a_long_column_name_to_widen_the_box VARCHAR(200))",
				"pageNo", "1");
		diagram = ImageIO.read(RviewClient.base().resolve(entry(one.json("requestID", "geterdiagram"), "imagepath")
				.get("path").getAsString()).toURL());
		int right = 0, bottomRight = 0;
		// For each row, scans from the right edge toward x = 1 for the first pixel that differs
		// from the top-left corner, which is taken as background. right keeps the largest hit over
		// all rows, and bottomRight keeps the hit of the last row that has one.
		for (int y = 0; y < diagram.getHeight(); y++) {
			for (int x = diagram.getWidth() - 1; x > 0; x--) {
				if (diagram.getRGB(x, y) != diagram.getRGB(0, 0)) {
					right = Math.max(right, x);
					bottomRight = x;
					break;
				}
			}
		}
		// The widest content must lie right of the last content row's edge and must end before the
		// last column, so nothing is cut off at the image edge.
		assertTrue(right > bottomRight && right < diagram.getWidth() - 1, right + " " + bottomRight + " " + diagram.getWidth());
	}

	@Test
	void aMysqlConnectionReadsOnlyTheTablesOfItsDatabase() throws Exception {
		// Logging in with the admin id, an empty password and the MySQL connection answers the
		// home menu directly.
		String menu = entry(my.json("requestID", "login", "userID", my.optionCode("userlist", "admin"), "psd", "", "connID",
				my.optionCode("connlist", "objects-my")), "systemviewlistmenu").toString();
		// t5_elsewhere exists only in t5_other, so its absence shows the menu is limited to the
		// connection's database.
		assertTrue(menu.contains("\"t5_stock\"") && !menu.contains("t5_elsewhere"));
		JsonObject page = my.json("requestID", "sysviewsearch", "viewID", "-1", "viewName", "t5_stock", "pageNo", "1");
		// id and item are the columns of the connection's t5_stock, not the code and colour of
		// t5_other.t5_stock.
		assertEquals("[\"id\",\"item\"]", entry(page, "searchresult").get("columnNames").toString());
	}

	@Test
	void mysqlDbaPagesLookUpAndRunTheScript() throws Exception {
		assertTrue(my.text("requestID", "dbaction", "dbaction", "2").contains("<option value=\"InnoDB\">InnoDB</option>"));
		assertTrue(my.text("requestID", "dbaction", "dbaction", "18").contains("<option value=\"t5_stock\">t5_stock</option>"));
		// Each of these four pages must show the form mainForm2 with a scriptContent2 field.
		for (String page : new String[] {"10", "12", "15", "20"}) {
			String form = my.text("requestID", "dbaction", "dbaction", page);
			assertTrue(form.contains("<form method=\"post\" name=\"mainForm2\"") && form.contains("id=\"scriptContent2\""), form);
		}
		assertTrue(my.text("requestID", "dbaction", "dbaction", "15").contains("<option value=\"INT\">INT</option>"));
		// The column names come back joined by semicolons, in table order.
		assertEquals("id;item", my.text("requestID", "getdata", "actionName", "dba_getcolumnsforcreateindex", "param1", "t5_stock"));
		// The generated script drops the table first and then creates it, with back-quoted names.
		assertTrue(my.text("requestID", "getdata", "actionName", "dba_mysql_getcreatetable", "param1", "t5_stock")
				.startsWith("DROP TABLE `t5_stock`;\nCREATE TABLE `t5_stock` ("));

		String made = my.text("requestID", "dbaction2", "scriptContent", "CREATE TABLE t5_made (id INT PRIMARY KEY)");
		assertEquals("<h1>The script action has been executed!</h1><p>Execute SQL Script:</p><p><b>CREATE TABLE t5_made (id INT PRIMARY KEY)</b></p>", made);
		// Two statements on separate lines run in one script, and the reply says no message was
		// returned.
		assertTrue(my.text("requestID", "dbaction2", "scriptContent", "INSERT INTO t5_made VALUES (1);\nINSERT INTO t5_made VALUES (2);")
				.contains("No message returned!"));
		// Running the same CREATE again shows MySQL's own error text inside the reply.
		assertTrue(my.text("requestID", "dbaction2", "scriptContent", "CREATE TABLE t5_made (id INT)")
				.contains("<p>Table 't5_made' already exists</p>"));
		assertTrue(my.text("requestID", "dbaction", "dbactionname", "Databases", "dbaction", "Databases").contains("<td>test</td>"));
	}

	@Test
	void otherDatabasesGetNoDbaPagesButTheirSystemLists() throws Exception {
		// Page 2, which on MySQL lists storage engines, shows a disabled notice on PostgreSQL
		// instead.
		assertTrue(pg.text("requestID", "dbaction", "dbaction", "2").contains(">SQL Assistant Disabled!</textarea>"));
		assertTrue(pg.text("requestID", "dbaction", "dbactionname", "Schemas", "dbaction", "Schemas").contains("<td>public</td>"));
	}
}
