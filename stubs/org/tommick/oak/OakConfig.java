/*
 * Stand-in for the org.tommick framework, which no registry serves: the configuration.
 * Reads oak.properties from the classpath; a -D system property of the same name overrides each value.
 */
package org.tommick.oak;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class OakConfig {

	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = OakConfig.class.getClassLoader().getResourceAsStream("oak.properties")) {
			if (in != null) {
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private OakConfig() {
	}

	public static String getString(String key) {
		return System.getProperty(key, PROPERTIES.getProperty(key));
	}

	public static int getInt(String key, int defaultValue) {
		String value = getString(key);
		return value == null ? defaultValue : Integer.parseInt(value.trim());
	}

	public static boolean getBoolean(String key, boolean defaultValue) {
		String value = getString(key);
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	/** The directory under the key, created when missing, ending with a separator. */
	public static String getDirectory(String key) {
		File dir = new File(getString(key));
		dir.mkdirs();
		return dir.getAbsolutePath() + File.separator;
	}

	public static String getTmpDir() {
		return getDirectory("oak.tmp.dir");
	}

	public static String getExtensionPath() {
		return getDirectory("oak.extension.dir");
	}

	public static String getConfDir() {
		return getDirectory("oak.conf.dir");
	}

	public static boolean isAutoCheck() {
		return getBoolean("oak.autocheck", false);
	}

	public static String getAutoUpdateURL() {
		return getString("oak.autoupdate.url");
	}

	public static String getCheckURL() {
		return getString("oak.check.url");
	}
}
