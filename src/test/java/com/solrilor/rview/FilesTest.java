/*
 * Moves data between the server and a PostgreSQL table. It uploads and downloads a bytea cell,
 * imports CSV and text files in two steps, and exports the table, a query and a user view in six
 * formats. Setup makes the table with three rows and binds an admin client to it, and teardown
 * drops it. upload and download wrap the client's multipart and plain sends with status checks.
 * value reads one cell straight over JDBC so the tests see what the server committed.
 */
package com.solrilor.rview;

import static com.solrilor.rview.RviewClient.concat;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.google.gson.JsonElement;

/** Files in and out of a PostgreSQL table: a LOB cell, a CSV import and the exports. */
class FilesTest {

	private static final String TABLE = "t5_files";

	/**
	 * The table is addressed by its schema-qualified name wherever a view name is asked for.
	 */
	private static final String VIEW = "public." + TABLE;

	private static RviewClient admin;

	@BeforeAll
	static void table() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS " + TABLE, "CREATE TABLE " + TABLE
				+ " (id INT PRIMARY KEY, name VARCHAR(40), made DATE, pic BYTEA)", "INSERT INTO " + TABLE
				+ " VALUES (1, 'alpha', '2024-01-01', NULL), (2, 'beta', '2024-01-02', NULL), (3, 'gamma', NULL, NULL)");
		admin = RviewClient.admin();
		String connection = admin.postgres("files-pg");
		admin.use(connection);
	}

	@AfterAll
	static void dropTable() throws Exception {
		// a connection left in an open transaction would otherwise hold the table
		RviewClient.sql(RviewClient.POSTGRES_URL, "SET lock_timeout = '5s'", "DROP TABLE " + TABLE);
	}

	/** Posts the fields (name, value...) and the file as multipart/form-data; answers the body. */
	private static String upload(String fileName, byte[] content, String... form) throws Exception {
		HttpResponse<String> response = admin.upload(fileName, content, form);
		// The body is passed as the failure message, so a server error shows in the test output.
		assertEquals(200, response.statusCode(), response.body());
		return response.body();
	}

	/** Downloads the export and removes the file the server wrote for it. */
	private static byte[] download(String... form) throws Exception {
		HttpResponse<byte[]> response = admin.send(HttpResponse.BodyHandlers.ofByteArray(), form);
		assertEquals(200, response.statusCode(), new String(response.body(), StandardCharsets.UTF_8));
		// The attachment name decides which file is removed: a header of attachment;
		// filename="t.csv" removes t.csv from the working directory. A missing header gives "",
		// which fails the match.
		String disposition = response.headers().firstValue("Content-Disposition").orElse("");
		Matcher name = Pattern.compile("attachment; filename=\"(.+)\"").matcher(disposition);
		assertTrue(name.matches(), disposition);
		new File(System.getProperty("user.dir"), name.group(1)).delete();
		return response.body();
	}

	private static String text(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}

	private static String value(String sql) throws Exception {
		// Opens its own connection, so it sees only committed data. Answers the first column of
		// the first row, or null when there is no row.
		try (Connection c = DriverManager.getConnection(RviewClient.POSTGRES_URL, "postgres", "");
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	@Test
	void aLobCellIsReplacedByAnUploadAndViewedAsAFile() throws Exception {
		// columnNo 4 is the pic column, the fourth of id, name, made and pic, and the key id = 1
		// picks the alpha row.
		String[] cell = {"viewName", VIEW, "pkColumnNames", "id", "pkColumnValues", "1", "columnNo", "4"};
		// The cell starts as NULL, so viewblob answers a notice instead of a link.
		assertEquals("<p>The binary data is NULL.</p>", admin.text(concat(new String[] {"requestID", "viewblob"}, cell)));
		String form = admin.text(concat(new String[] {"requestID", "editblob"}, cell));
		assertTrue(form.contains("enctype='multipart/form-data'") && form.contains("value='uploadblob'"), form);

		byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2, (byte) 0xff};
		// The upload route takes the same cell fields as viewblob and editblob.
		assertTrue(upload("pic.png", picture, concat(new String[] {"requestID", "uploadblob"}, cell))
				.contains("The data was stored."));
		String view = admin.text(concat(new String[] {"requestID", "viewblob"}, cell));
		Matcher link = Pattern.compile("href='(/solrilor/\\d+\\.data)'").matcher(view);
		assertTrue(link.find(), view);
		// The linked .data file must hold exactly the uploaded bytes.
		assertArrayEquals(picture, HttpClient.newHttpClient().send(HttpRequest.newBuilder(RviewClient.base()
				.resolve(link.group(1))).build(), HttpResponse.BodyHandlers.ofByteArray()).body());
	}

	@Test
	void aCsvFileIsImportedIntoTheChosenTable() throws Exception {
		// Row 102 quotes a name that holds a comma, and its date is written (NULL), which must be
		// stored as SQL NULL.
		String csv = "101,delta,2024-03-01,NULL\n102,\"eps, ilon\",(NULL),NULL\n103,zeta,2024-03-03,NULL\n";
		String check = upload("new rows.csv", csv.getBytes(StandardCharsets.UTF_8), "requestID", "checkimportdata");
		// The reply embeds HTML in a JSON string, so the quotes around the option value appear
		// escaped with backslashes.
		assertTrue(check.contains("The file new rows.csv was read.") && check.contains("<option value = \\\"" + VIEW + "\\\">")
				&& check.contains("\"paramID\":\"startimport\""), check);
		// checkimportdata only reads the file; startimport and then importdata insert its rows
		// into the chosen table.
		assertTrue(admin.text("requestID", "startimport", "tableName", VIEW).contains("Importing the data"));
		assertEquals("<div id =\"message\">CSV data has been imported. 3 rows inserted.</div>",
				admin.text("requestID", "importdata", "tableName", VIEW));
		assertEquals("eps, ilon", value("SELECT name FROM " + TABLE + " WHERE id = 102 AND made IS NULL"));
		assertEquals("2024-03-03", value("SELECT made FROM " + TABLE + " WHERE id = 103"));
	}

	@Test
	void onlyCsvOrTextFilesAreReadAndAFailedImportLeavesTheConnectionCommitting() throws Exception {
		// The extension alone decides: a .xls name is refused even though its content is plain
		// CSV.
		assertTrue(upload("rows.xls", "1,a".getBytes(StandardCharsets.UTF_8), "requestID", "checkimportdata")
				.contains("The file rows.xls is neither a .csv nor a .txt file."));

		// Both rows carry id 201, so the second insert breaks the primary key.
		upload("twice.txt", "201,one,NULL,NULL\n201,two,NULL,NULL\n".getBytes(StandardCharsets.UTF_8), "requestID",
				"checkimportdata");
		assertTrue(admin.text("requestID", "importdata", "tableName", VIEW).contains("Import data fail"));
		// No row with id 201 remains, so the whole import is undone, including the first row.
		assertEquals("0", value("SELECT COUNT(*) FROM " + TABLE + " WHERE id = 201"));
		// A later insert on the same connection must be committed, as the separate JDBC read below
		// shows.
		assertEquals("1 row(s) inserted.", admin.text("requestID", "insertrow", "viewID", "-1", "viewName", VIEW, "rowNo",
				"1", "columnNum", "4", "keyValue0", "202", "keyValue1", "after", "keyValue2", "(NULL)", "keyValue3", "(NULL)"));
		assertEquals("after", value("SELECT name FROM " + TABLE + " WHERE id = 202"));
	}

	@Test
	void aTableIsExportedInEveryType() throws Exception {
		// The array ends with downloadType, so each call appends only the type code. With
		// orderMethod 0, the CSV below must start with id 1.
		String[] table = {"requestID", "download", "viewID", "-1", "viewName", VIEW, "orderColumnName", "id", "orderMethod",
				"0", "downloadType"};
		String csv = text(download(concat(table, new String[] {"0"}))).replace("\r\n", "\n");
		assertTrue(csv.startsWith("id,name,made,pic\n1,alpha,2024-01-01,"), csv);
		HSSFWorkbook xls = new HSSFWorkbook(new ByteArrayInputStream(download(concat(table, new String[] {"1"}))));
		// Row 0 of the sheet is the header, so row 2 holds the second row by id, beta.
		assertEquals("beta", xls.getSheetAt(0).getRow(2).getCell((short) 1).getStringCellValue());
		assertTrue(text(download(concat(table, new String[] {"2"}))).startsWith("%PDF"));
		assertTrue(text(download(concat(table, new String[] {"3"}))).contains("<column>alpha</column>"));
		assertTrue(text(download(concat(table, new String[] {"4"})))
				.contains("INSERT INTO " + VIEW + "(id, name, made, pic) VALUES('2', 'beta', '2024-01-02', "));
		String html = text(download(concat(table, new String[] {"5"})));
		// The first HTML row shows 1 in a leading cell and then 1 again in the id cell.
		assertTrue(html.contains("<title>" + VIEW + "</title>") && html.contains("<td>1</td><td>1</td><td>alpha</td>")
				&& html.contains("<td>beta</td>"), html);
	}

	@Test
	void exportsHoldTheCellsOwnText() throws Exception {
		// The name holds a quote, an ampersand and a less-than sign; the doubled quote is SQL
		// escaping for a single one.
		RviewClient.sql(RviewClient.POSTGRES_URL, "INSERT INTO " + TABLE + " VALUES (4, 'it''s & <', NULL, NULL)");
		String csv = text(download("requestID", "download", "viewID", "-1", "viewName", VIEW, "orderColumnName", "id",
				"orderMethod", "0", "downloadType", "0"));
		// The CSV keeps the text as it is, without quoting or escaping.
		assertTrue(csv.contains("\n4,it's & <,"), csv);
		byte[] xml = download("requestID", "downloadsql", "sqlContent", "SELECT name FROM " + TABLE + " WHERE id = 4",
				"downloadType", "3");
		// Parsing the XML undoes any entity escaping, so the text must read back exactly as
		// stored.
		assertEquals("it's & <", DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
				.getElementsByTagName("row").item(0).getTextContent().trim());
	}

	@Test
	void aUserViewIsExportedWithItsQuery() throws Exception {
		assertEquals("The user view t5_betas was created.", admin.text("requestID", "adduserview", "viewName", "t5_betas",
				"sqlContent", "SELECT id, name FROM " + TABLE + " WHERE name LIKE 'b%'", "formID", "-1", "catID", "-1", "viewDescription", "b rows"));
		String id = null;
		// Finds the new view's id by name; if several views share the name, the last one listed
		// wins.
		for (JsonElement view : RviewClient.entry(admin.json("requestID", "userviewlist"), "userviewlist").getAsJsonArray("dataList")) {
			if ("t5_betas".equals(view.getAsJsonObject().get("viewName").getAsString())) {
				id = view.getAsJsonObject().get("viewID").getAsString();
			}
		}
		// The export runs the view's own query, so only its two columns appear, and lines end with
		// CRLF.
		assertEquals("id,name\r\n2,beta\r\n",
				text(download("requestID", "download", "viewID", id, "viewName", "t5_betas", "downloadType", "0")));
	}
}
