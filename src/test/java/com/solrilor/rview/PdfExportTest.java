package com.solrilor.rview;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.solrilor.rview.utils.PdfWriter;

/** The PDF download (type 2 of DownloadB00/DownloadB01), read back with pdftotext from poppler-utils. */
class PdfExportTest {

	@Test
	void everyRowLandsOnItsPageTwentyToAPage(@TempDir Path dir) throws Exception {
		String[] labels = {"ID", "NAME"};
		String[][] lines = new String[45][];
		for (int i = 0; i < lines.length; i++)
			lines[i] = new String[] {"R" + i, "item (" + i + ") a\\b"};
		String file = dir.resolve("export.pdf").toString();
		assertTrue(PdfWriter.writePdf(file, labels, lines));

		Process p = new ProcessBuilder("pdftotext", "-layout", file, "-").redirectErrorStream(true).start();
		String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertEquals(0, p.waitFor(), text);
		String[] pages = text.split("\f");
		assertEquals(3, pages.length, text);
		assertTrue(pages[0].lines().anyMatch(l -> l.trim().matches("ID\\s+NAME")), pages[0]);
		for (int i = 0; i < lines.length; i++) {
			String row = "R" + i + "\\s+item \\(" + i + "\\) a\\\\b";
			assertTrue(pages[i / 20].lines().anyMatch(l -> l.trim().matches(row)), "row " + i + ":\n" + pages[i / 20]);
		}
	}
}
