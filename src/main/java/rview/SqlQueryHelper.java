/*
 * Runs one query on the connection given to setConnection and returns the named column of the
 * first row as a string, or null when there are no rows. setConnection must come first, since
 * queryFirstValue reads the connection without a null check.
 */
package rview;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.tommick.oak.core.connection.database.DatabaseConnection;

public final class SqlQueryHelper {

	private DatabaseConnection connection = null;
	
	public SqlQueryHelper() {

	}
	
	public final void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}
	
	public final String queryFirstValue(String query, String column) {
		
		String rc = null;
		ResultSet rset = null;
		
		try {
			Connection con = connection.getConnection();
			// try-with-resources closes the statement even when reading fails.
			try (Statement stmt = con.createStatement()) {
				rset = stmt.executeQuery(query);
				if(rset.next()) {
					rc = rset.getString(column);
				}
				rset.close();
			}
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
		
		return rc;
		
	}

	/** Rethrows the given throwable unchanged without declaring it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		throw (T) t;
	}
	
}
