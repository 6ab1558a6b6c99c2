/*
 * Stand-in for the org.tommick framework, which no registry serves: fills ${name} in a template with
 * the value set under that name; a name never set renders empty.
 */
package org.tommick.te;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Templator {

	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([A-Za-z0-9_]+)\\}");

	private final String template;

	private final Map<String, Object> variables = new HashMap<String, Object>();

	public Templator(Reader reader) {
		StringBuilder text = new StringBuilder();
		char[] buffer = new char[4096];
		try {
			for (int n; (n = reader.read(buffer)) > 0;) {
				text.append(buffer, 0, n);
			}
			reader.close();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		template = text.toString();
	}

	public void setVariable(String name, Object value) {
		variables.put(name, value);
	}

	public String generateOutput() {
		Matcher m = VARIABLE.matcher(template);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			Object value = variables.get(m.group(1));
			m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : String.valueOf(value)));
		}
		return m.appendTail(out).toString();
	}
}
