/*
 * Drives chart reports through the server's request routes as an administrator bound to one
 * PostgreSQL connection, and checks both the text replies and the chart images they link to. Setup
 * fills two tables that the series queries read, and teardown drops them. Reports are created
 * through add, which checks the reply and then finds the new id by name in the report list, so add
 * and listed work as a pair. image takes the JPEG path out of a reply, fetches it over plain HTTP
 * and decodes it so the tests can assert the chart size.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.entry;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Chart reports: define, list, edit, copy and delete them, and view them as charts of the connection's data. */
class ChartReportsTest {

	/**
	 * Two queries separated by "; " each yield a month and an amount. North sales cover months 01
	 * and 02, and costs cover 01 and 03, so the two series share only month 01.
	 */
	private static final String SERIES = "SELECT month, amount FROM t9_rep_sales WHERE region = 'north'; "
			+ "SELECT month, amount FROM t9_rep_costs";

	private static RviewClient admin;

	@BeforeAll
	static void tables() throws Exception {
		// Dropping first lets the CREATE statements succeed even when tables remain from an
		// earlier run that stopped early.
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t9_rep_sales", "DROP TABLE IF EXISTS t9_rep_costs",
				"CREATE TABLE t9_rep_sales (month VARCHAR(2), region VARCHAR(10), amount INT)",
				"INSERT INTO t9_rep_sales VALUES ('01', 'north', 120), ('02', 'north', 150), ('01', 'south', 80), ('02', 'south', 60)",
				"CREATE TABLE t9_rep_costs (month VARCHAR(2), amount NUMERIC(8, 2))",
				"INSERT INTO t9_rep_costs VALUES ('01', 70.5), ('03', 95)");
		admin = RviewClient.admin();
		admin.use(admin.postgres("reports-pg"));
	}

	@AfterAll
	static void drop() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE t9_rep_sales", "DROP TABLE t9_rep_costs");
	}

	private static String add(String name, String type, String sql, String form) throws Exception {
		assertEquals("The report " + name + " was created.", admin.text("requestID", "addreport", "repName", name,
				"repType", type, "repDetail", sql, "repDescription", "", "formID", form, "catID", "-1"));
		// The create reply carries no id, so the id is read back from the list. If the name is not
		// listed, listed answers null and this line throws.
		return listed(name).get("repId").getAsString();
	}

	/** The report's row in the list, or null. */
	private static JsonObject listed(String name) throws Exception {
		// Answers the first row whose name matches, so when names are duplicated the earliest
		// listed row wins.
		for (JsonElement row : entry(admin.json("requestID", "replist"), "replist").getAsJsonArray("dataList")) {
			if (name.equals(row.getAsJsonObject().get("repName").getAsString())) {
				return row.getAsJsonObject();
			}
		}
		return null;
	}

	/** Fetches the JPEG an answer links under /solrilor/ and decodes it. */
	private static BufferedImage image(String answer) throws Exception {
		// Takes the path up to the first quote and keeps any query string: a reply holding
		// '/solrilor/42.jpg?x=1' yields /solrilor/42.jpg?x=1.
		Matcher m = Pattern.compile("/solrilor/\\d+\\.jpg[^'\"]*").matcher(answer);
		assertTrue(m.find(), answer);
		HttpResponse<byte[]> jpeg = HttpClient.newHttpClient().send(HttpRequest.newBuilder(RviewClient.base().resolve(m.group()))
				.build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, jpeg.statusCode());
		// ImageIO.read answers null when the bytes are not a readable image, so a caller that
		// asserts on the width then fails with a NullPointerException.
		return ImageIO.read(new ByteArrayInputStream(jpeg.body()));
	}

	@Test
	void aReportIsDefinedListedAndViewedAsAChart() throws Exception {
		// An empty qbID creates a saved query, and its new id is pulled from the qbID:"digits"
		// part of the reply.
		Matcher query = Pattern.compile("qbID:\"(\\d+)\"").matcher(admin.text("requestID", "qbupdatequery", "qbID", "",
				"qbName", "sales query", "qbDescription", "", "qbContent", SERIES));
		assertTrue(query.find());
		// The saved query text must come back unchanged, including the separator between the two
		// statements.
		assertEquals(SERIES, admin.text("requestID", "getreptypeimg", "param1", query.group(1), "param2", "getsqlcontent"));
		assertTrue(admin.text("requestID", "getreptypeimg", "param1", "7", "param2", "getchartsqlhelp").contains("CATEGORY(x-axis)"));
		// confirmrp only validates the fields; add on the next line is what creates the report.
		assertEquals("The report is valid.", admin.text("requestID", "confirmrp", "repName", "sales", "repType", "7", "repDetail", SERIES));
		String id = add("sales", "7", SERIES, "-1");
		// Type code 7 is expected to list under the name Clustered Bar Chart.
		assertEquals("Clustered Bar Chart", listed("sales").get("repType").getAsString());
		BufferedImage chart = image(admin.text("requestID", "getchart", "repID", id));
		assertEquals(700, chart.getWidth());
		assertEquals(400, chart.getHeight());
	}

	@Test
	void aReportIsEditedCopiedAndDeleted() throws Exception {
		// The report is created as type 12 and then saved under a new name as type 13 with a
		// single query, so editreport must return the saved values and not the first ones.
		String id = add("costs", "12", SERIES, "-1");
		assertEquals("The report costs 2 was saved.", admin.text("requestID", "savereport", "repID", id, "repName", "costs 2",
				"repType", "13", "repDetail", "SELECT month, amount FROM t9_rep_costs", "repDescription", "d", "formID", "-1", "catID", "-1"));
		JsonObject edited = entry(admin.json("requestID", "editreport", "repID", id), "reportdata");
		assertEquals("13", edited.get("repType").getAsString());
		assertEquals("SELECT month, amount FROM t9_rep_costs", edited.get("repDetail").getAsString());
		// The copy takes the saved name with a "Copy of " prefix and keeps type 13, which lists as
		// Pie Chart.
		assertTrue(admin.text("requestID", "duplicate", "actionName", "chartreport", "param1", id).contains("Copy of costs 2"));
		assertEquals("Pie Chart", listed("Copy of costs 2").get("repType").getAsString());
		// The delete reply still names the copy, so deleting the original leaves the copy in
		// place.
		assertTrue(admin.text("requestID", "deletereport", "repID", id).contains("Copy of costs 2"));
		assertNull(listed("costs 2"));
		// Once the report is deleted, getchart answers an error that names the id instead of an
		// image link.
		assertEquals("The chart could not be generated: The report " + id + " does not exist any more.",
				admin.text("requestID", "getchart", "repID", id));
		assertTrue(admin.text("requestID", "viewreport", "repID", id).contains("warn100x60.gif"));
	}

	@Test
	void aReportWithoutANameOrSqlIsRefused() throws Exception {
		// Each route gets the same empty name and empty SQL. A repID is sent as well, for
		// savereport, and it must not let the empty fields through.
		for (String route : new String[] {"confirmrp", "addreport", "savereport"}) {
			String refused = admin.text("requestID", route, "repID", "1", "repName", "", "repType", "3", "repDetail", "",
					"repDescription", "", "formID", "-1", "catID", "-1");
			assertTrue(refused.startsWith("<h1>Please correct the following errors:</h1>"), refused);
			assertTrue(refused.contains("name has not been specified") && refused.contains("sql content for querying"), refused);
		}
		// Confirms that none of the three routes stored a report under the empty name.
		assertNull(listed(""));
	}

	@Test
	void aReportWithAFormShowsItFirstAndChartsWhatItAsks() throws Exception {
		// The form holds one text field named region with initial value north. Its id comes back
		// in a formID:"digits" part of the reply.
		String form = admin.text("requestID", "fbupdateform", "formID", "", "formName", "region form", "loadAction", "",
				"formDescription", "", "formXML", "<table><tbody><tr><td id='dummy2'></td></tr><tr><td scriptname='region' "
						+ "fieldtype='1' labelname='Region' size='10' initval='north'></td></tr></tbody></table>");
		Matcher formId = Pattern.compile("formID:\"(\\d+)\"").matcher(form);
		assertTrue(formId.find(), form);
		// getformvar lists the form's fields as placeholders, here ${region}, which the report SQL
		// then uses.
		assertTrue(admin.text("requestID", "getreptypeimg", "param1", formId.group(1), "param2", "getformvar").contains("${region}"));
		String id = add("by region", "14", "SELECT month, amount FROM t9_rep_sales WHERE region = ${region}", formId.group(1));
		// A report with a form answers the form first: its HTML sits under key_common.param1, and
		// no image path is given yet.
		JsonObject first = admin.json("requestID", "viewreport", "repID", id);
		String html = entry(first, "key_common").get("param1").getAsString();
		assertTrue(html.contains("name='region'") && html.contains("getChart()"), html);
		assertNull(first.get("resultDataMap").getAsJsonObject().get("imagepath"));
		// Sending region=south with getchart fills the placeholder, and the type 14 chart is
		// expected to be 600 pixels wide.
		BufferedImage pie = image(admin.text("requestID", "getchart", "repID", id, "region", "south"));
		assertEquals(600, pie.getWidth());
		String plain = add("plain", "16", SERIES, "-1");
		// A report without a form is charted at once, so viewreport already carries the image
		// path. The type 16 chart is expected to be 500 pixels wide.
		assertEquals(500, image(entry(admin.json("requestID", "viewreport", "repID", plain), "imagepath").get("path").getAsString()).getWidth());
	}
}
