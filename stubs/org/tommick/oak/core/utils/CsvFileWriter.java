/* Stand-in for the org.tommick framework, which no registry serves: writes CSV records in UTF-8. */
package org.tommick.oak.core.utils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class CsvFileWriter {

	private Writer writer;

	public void open(String path, boolean append) {
		try {
			writer = new OutputStreamWriter(new FileOutputStream(path, append), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** One record; a value with a comma, quote or line break is quoted, quotes doubled. */
	public void writeCsv(String[] values) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < values.length; i++) {
			if (i > 0) {
				line.append(',');
			}
			String value = values[i] == null ? "" : values[i];
			if (value.indexOf(',') >= 0 || value.indexOf('"') >= 0 || value.indexOf('\n') >= 0
					|| value.indexOf('\r') >= 0) {
				value = '"' + value.replace("\"", "\"\"") + '"';
			}
			line.append(value);
		}
		try {
			writer.write(line.append("\r\n").toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void flush() {
		try {
			writer.flush();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void close() {
		try {
			writer.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
