/*
 * Writes a heading row and a grid of strings to a single-sheet .xls workbook with a sheet named
 * "data". The file is replaced, and success is reported as a boolean rather than an exception.
 */
package com.solrilor.rview.utils;

import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public final class ExcelWriter {

	public static boolean writeExcel(String fileName, String[] headings,
			String[][] dataArr) {
		try {
			HSSFWorkbook workBook = new HSSFWorkbook();
			HSSFSheet workSheet = workBook.createSheet("data");

			HSSFRow decorativeRow;
			HSSFCell decorativeCell;

			// Row 0 holds the headings, and data row i goes to sheet row i + 1. Rows may differ in
			// length; each gets one cell per value it has.
			decorativeRow = workSheet.createRow(0);
			for (int i = 0; i < headings.length; i++) {
				decorativeCell = decorativeRow.createCell((short) i);
				decorativeCell.setEncoding(HSSFCell.ENCODING_UTF_16);
				decorativeCell.setCellValue(headings[i]);
			}

			for (int i = 0; i < dataArr.length; i++) {
				decorativeRow = workSheet.createRow(i + 1);
				for (int j = 0; j < dataArr[i].length; j++) {
					decorativeCell = decorativeRow.createCell((short) j);
					decorativeCell.setEncoding(HSSFCell.ENCODING_UTF_16);
					decorativeCell.setCellValue(dataArr[i][j]);
				}
			}
			FileOutputStream fOut = new FileOutputStream(fileName, false);
			try {
				workBook.write(fOut);
			} finally {
				fOut.close();
			}
			return true;
		} catch (Throwable Excep) {
			Excep.printStackTrace();
			return false;
		}
	}

}
