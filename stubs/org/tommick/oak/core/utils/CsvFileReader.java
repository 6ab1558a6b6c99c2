/* Stand-in for the org.tommick framework, which no registry serves: reads CSV records. */
package org.tommick.oak.core.utils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CsvFileReader {

	private BufferedReader reader;

	public void open(String path, String encoding) throws IOException {
		reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), encoding));
	}

	/** The next record, or null at the end; a quoted value may hold commas, quotes ("") and line breaks. */
	public String[] readCsvLine() throws IOException {
		String line = reader.readLine();
		if (line == null) {
			return null;
		}
		List<String> values = new ArrayList<String>();
		StringBuilder value = new StringBuilder();
		boolean quoted = false;
		for (int i = 0;; i++) {
			if (i == line.length()) {
				if (!quoted) {
					break;
				}
				String next = reader.readLine();
				if (next == null) {
					break;
				}
				value.append('\n');
				line = next;
				i = -1;
				continue;
			}
			char c = line.charAt(i);
			if (quoted) {
				if (c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
					value.append('"');
					i++;
				} else if (c == '"') {
					quoted = false;
				} else {
					value.append(c);
				}
			} else if (c == '"') {
				quoted = true;
			} else if (c == ',') {
				values.add(value.toString());
				value.setLength(0);
			} else {
				value.append(c);
			}
		}
		values.add(value.toString());
		return values.toArray(new String[0]);
	}

	public void close() throws IOException {
		reader.close();
	}
}
