/*
 * Draws a heading line and rows of strings as aligned text columns onto PDF pages through a print
 * job's Graphics. It starts a new page every 20 rows and returns false instead of throwing.
 */
package com.solrilor.rview.utils;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.FileOutputStream;
import java.io.IOException;

import rview.PdfPrintJob;

public final class PdfWriter {

	public static boolean writePdf(String fileName, String[] headings,
			String[][] dataArr) {

		FileOutputStream out = null;
		try {
			
			out = new FileOutputStream(fileName, false);
			PdfPrintJob pdfPrint = new PdfPrintJob(out);
			Graphics page = pdfPrint.getGraphics();
			
			int headingSize = headings.length;
			
			int[] colWidth = new int[headingSize];
			int[] colOffSet = new int[headingSize];
			
			FontMetrics fMetrics = page.getFontMetrics();
			
			// Each column starts as wide as its heading and is widened to its widest cell. Every
			// row therefore needs at least as many cells as there are headings.
			for (int i = 0; i < headingSize; i++) {
				colWidth[i] = fMetrics.stringWidth(headings[i]);
				colOffSet[i] = 0;
			}
			
			int len;
			for (int colCount = 0; colCount < headingSize; colCount++) {
				for (int rowCount = 0; rowCount < dataArr.length; rowCount++) {
					len = fMetrics.stringWidth(dataArr[rowCount][colCount]);
					if(len > colWidth[colCount]) {
						colWidth[colCount] = len;
					}
				}
			}
			// Offsets accumulate from a margin of 10. For example, widths 40 and 60 give offsets
			// 10, 50 and 110.
			colOffSet[0] = 10;
			for (int p = 1; p < colOffSet.length; p++) {
				if (p > 0)
					colOffSet[p] = colOffSet[p - 1] + colWidth[p - 1];
			}

			for (int i = 0; i < headings.length; i++)	{
				page.drawString(headings[i], colOffSet[i], 10);
			}
			
			for (int i = 0; i < dataArr.length; i++)	{
				for (int p = 0; p < dataArr[i].length; p++) {
					// Row i is drawn at y = 50 + (i % 20) * 20, so row 0 sits at 50 and row 19 at
					// 430. Headings are drawn only on the first page, at y 10.
					page.drawString(dataArr[i][p], colOffSet[p], 50+(i % 20)*20);
				}
				
				// A page break follows every 20th row only when more rows remain, so exactly 20
				// rows do not leave an empty last page.
				if (i % 20 == 19 && i + 1 < dataArr.length) {
					page.dispose();
					page = pdfPrint.getGraphics();
				}
			}
			page.dispose();
			pdfPrint.end();
			out.flush();
			out.close();
			return true;
		} catch (Throwable Excep) {
			Excep.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (IOException closeExcep) {
					closeExcep.printStackTrace();
				}
			}
			return false;
		}
	}


}
