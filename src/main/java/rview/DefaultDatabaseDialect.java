package rview;

/**
 * The generic dialect: the defaults of DatabaseDialect over any JDBC driver. It names no driver
 * class of its own, so DriverManager picks the driver registered for the URL, and the whole JDBC
 * URL is given in place of the host.
 */
public final class DefaultDatabaseDialect extends DatabaseDialect {

	@Override
	public final String getDriverClassName() {
		return "java.lang.Object";
	}

	@Override
	public final String buildUrl(String url, String port, String databaseName) {
		return url;
	}
}
