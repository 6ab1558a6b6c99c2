/*
 * Exports a 45-row PostgreSQL table as a PDF download in two ways, as a table view and as an SQL
 * result. Each PDF is turned into text per page with the pdftotext command, which must be on the
 * path. assertRows then expects three pages with 20 rows each on the first two, 5 on the last, and
 * the column header on the first page. table() seeds the rows and logs one admin session into a
 * connection to that database.
 */
package com.solrilor.rview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The PDF download (type 2) of a table and of an SQL result, read back with pdftotext. */
class PdfExportTest {

	/**
	 * One admin session shared by both tests, logged in to the pdf-pg connection.
	 */
	private static RviewClient user;

	@BeforeAll
	static void table() throws Exception {
		// Names such as 'item (7) a-b' contain parentheses and a hyphen, which the row patterns
		// must escape.
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE IF EXISTS t10_rows",
				"CREATE TABLE t10_rows (id INT PRIMARY KEY, name VARCHAR(30))",
				"INSERT INTO t10_rows SELECT g, 'item (' || g || ') a-b' FROM generate_series(0, 44) g");
		user = RviewClient.admin();
		user.use(user.postgres("pdf-pg"));
	}

	@AfterAll
	static void dropTable() throws Exception {
		RviewClient.sql(RviewClient.POSTGRES_URL, "DROP TABLE t10_rows");
	}

	/** Downloads the PDF and answers its text, one string a page. */
	private static String[] pdf(Path dir, String... form) throws Exception {
		HttpResponse<byte[]> response = user.send(HttpResponse.BodyHandlers.ofByteArray(), form);
		assertEquals("application/pdf", response.headers().firstValue("Content-Type").orElse(""));
		String name = response.headers().firstValue("Content-Disposition").orElse("").replaceAll(".*filename=\"(.*)\"", "$1");
		// delete() is true only if the file existed, so this asserts that the server also wrote
		// the named PDF into the working directory, and removes it.
		assertTrue(name.endsWith(".pdf") && new File(System.getProperty("user.dir"), name).delete(), name);
		Path file = dir.resolve("export.pdf");
		Files.write(file, response.body());
		// -layout keeps each row on one line as id, spaces, name; "-" sends the text to standard
		// output, with errors merged so that they show in a failed assertion.
		Process p = new ProcessBuilder("pdftotext", "-layout", file.toString(), "-").redirectErrorStream(true).start();
		String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), text);
		// pdftotext ends each page with a form feed, and split drops the trailing empty piece,
		// giving one string per page.
		return text.split("\f");
	}

	private static void assertRows(String[] pages) {
		assertEquals(3, pages.length, String.join("\f", pages));
		assertTrue(pages[0].lines().anyMatch(l -> l.trim().matches("id\\s+name")), pages[0]);
		for (int i = 0; i < 45; i++) {
			String row = i + "\\s+item \\(" + i + "\\) a-b";
			// Row i must be on page i/20: rows 0–19 on the first page, 20–39 on the second, and
			// 40–44 on the third; for example, row 41 is on pages[2].
			assertTrue(pages[i / 20].lines().anyMatch(l -> l.trim().matches(row)), "row " + i + ":\n" + pages[i / 20]);
		}
	}

	@Test
	void aTableIsExportedTwentyRowsAPage(@TempDir Path dir) throws Exception {
		assertRows(pdf(dir, "requestID", "download", "viewID", "-1", "viewName", "public.t10_rows", "orderColumnName", "id",
				"orderMethod", "0", "pageNo", "1", "downloadType", "2"));
	}

	@Test
	void anSqlResultIsExportedTwentyRowsAPage(@TempDir Path dir) throws Exception {
		assertRows(pdf(dir, "requestID", "downloadsql", "sqlContent", "SELECT id, name FROM t10_rows ORDER BY id",
				"downloadType", "2"));
	}
}
