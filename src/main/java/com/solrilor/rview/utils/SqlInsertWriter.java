package com.solrilor.rview.utils;

import java.io.PrintWriter;

/**
 * SqlInsertWriter provides functionality of generating the INSERT SQL
 * statements using the given table definition.
 */
public final class SqlInsertWriter {

	/**
	 * Write the INSERT SQL statements using the given table definition.
	 * 
	 * @param insertFilePath
	 *            The path to the file to hold the INSERT SQL statements
	 * @param tableName
	 *            The name of the table to be filled with the data.
	 * @param columnNames
	 *            The names of the table's columns.
	 * @param records
	 *            The records of data to be inserted as a 2 dimensional array.
	 * @return True if succeeded and False otherwise.
	 */
	public static boolean writeInsertStatements(String insertFilePath,
			String tableName, String[] columnNames, String[][] records) {
		// The file is created or truncated before the arrays are read. A failure below still
		// leaves the file in that state, and the method returns false.
		PrintWriter writer = null;
		try {
			// Open a stream to write the output SQL statements to a file using the "UTF-8" char set.
			writer = new PrintWriter(insertFilePath, "UTF-8");

			// Constant section of the INSERT statement.
			StringBuffer haed = new StringBuffer("INSERT INTO " + tableName
					+ "(" + columnNames[0]);
			for (int i = 1; i < columnNames.length; i++) {
				haed.append(", " + columnNames[i]);
			}
			// There is no space before the values. For example: INSERT INTO t(a, b) VALUES('1',
			// '2');
			haed.append(") VALUES");

			// Each row of data generates an INSERT statement.
			StringBuffer stat = new StringBuffer();
			for (int i = 0; i < records.length; i++) {
				stat.append(haed);
				// Values match columns only by position, and each record needs at least one value.
				// Record lengths are not checked against columnNames.
				stat.append("(" + quote(records[i][0]));
				for (int j = 1; j < records[i].length; j++) {
					stat.append(", " + quote(records[i][j]));
				}
				stat.append(");\n");
			}

			// Save the generated SQL statements to file.
			writer.append(stat.toString());
			writer.flush();
			writer.close();

			return true;
		} catch (Throwable t) {
			t.printStackTrace();
			if (writer != null) {
				writer.close();
			}
			return false;
		}
	}

	/**
	 * Quote a value as an SQL string literal, doubling embedded single quotes.
	 */
	private static String quote(String value) {
		// A null value becomes the string 'null', not SQL NULL. An input of it's becomes 'it''s'.
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}
}
