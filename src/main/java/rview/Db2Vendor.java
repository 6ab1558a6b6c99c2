/*
 * Supplies DB2-specific behaviour to the DatabaseDialect framework: the JDBC driver and URL
 * format, a table list built from JDBC metadata, and catalog or snapshot queries behind the
 * system-information menu. listTables emits names as "schema.table". The per-table metadata
 * methods split that form back into schema and table, then delegate to DatabaseDialect's static
 * helpers with a null catalog. Failures leave as unchecked throws through rethrow.
 */
package rview;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import com.solrilor.rview.utils.ConnectionRegistry;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

/**
 * 
 * <br>Purpose: Database dialect for DB2 UDB.
 * 
 */
public final class Db2Vendor extends DatabaseDialect
{
	/**
	 * Separating row
	 */
	private static final String[ ] separatorRow = { "-------------" };
	/**
	 * UDB object category
	 */
	private static final String[ ] objectCategories = { "-------------", "Schemas", "Users", "Groups", "Locks",
			"Table Spaces" };

	@Override
	public final String getDatabaseName( )
	{
		return "DB2 UDB";
	}

	@Override
	public final String getDriverClassName( )
	{
		return "com.ibm.db2.jcc.DB2Driver";
	}

	@Override
	public final String buildUrl( String server, String port, String database )
	{
		if ( port == null )
			port = "50000";
		return "jdbc:db2://" + server + ":" + port + "/" + database;
	}

	@Override
	public final String getUrlTemplate( )
	{
		return "l_dburl=" + "jdbc:db2://<host>:<port50000>/<database>";
	}

	@Override
	public final List listTables( Connection con, UserInformation ui ) {
		List ar = new ArrayList( );
		try {
			DatabaseMetaData metaData = con.getMetaData( );
			// A null catalog and schema pattern plus the "%" table pattern match every table, and
			// the table types come from the user's "tabletypes" setting.
			ResultSet tables = metaData.getTables( null, null, "%", ui.getStringArray( "tabletypes" ) );
			if ( tables != null ) {
				while ( tables.next( ) )
					ar.add( tables.getString( "TABLE_SCHEM" ) + "." + tables.getString( "TABLE_NAME" ) );
			}
			tables.close( );
		}
		catch ( Throwable thrown ) {
			throw rethrow( thrown );
		}
		return ar;
	}

	@Override
	public final RemoteDataList getSystemInfoItems( )
	{
		// The separator row heads this list, and getSystemInfo matches no branch for it, so it
		// yields null.
		return toRemoteList( objectCategories );
	}

	@Override
	public final RemoteDataList getDdlOperationItems( )
	{
		return toRemoteList( separatorRow );
	}

	@Override
	public final ResultSet getSystemInfo( String selected, UserInformation ui )
	{
		try
		{
			ResultSet detail = null;
			Connection con = ConnectionRegistry.getConnection( ui );
			// The statement stays open when a result set is returned, since closing it would also
			// close that result set; the caller then owns both.
			Statement stmt = con.createStatement( );
			{
				// Matching is case-insensitive against the names in objectCategories; the Users
				// and Groups branches read the same catalog view, filtered by grantee type 'U' or
				// 'G'.
				if ( "Users".equalsIgnoreCase( selected ) )
				{
					String categories = "select "
							+ "* from syscat.dbauth where granteetype = 'U'";
					detail = stmt.executeQuery( categories );
				}
				else if ( "Groups".equalsIgnoreCase( selected ) )
				{
					String categories = "select "
							+ "* from syscat.dbauth where granteetype = 'G'";
					detail = stmt.executeQuery( categories );
				}
				else if ( "Locks".equalsIgnoreCase( selected ) )
				{
					// Joins each lock-snapshot row to its application's snapshot row by agent_id,
					// so every result row pairs a locked object with its owning application and
					// authorization id.
					String categories = "SELECT "
							+ "locks.table_schema, "
							+ "locks.table_name, "
							+ "locks.lock_object_type, "
							+ "users.agent_id, "
							+ "users.appl_name, "
							+ "users.client_nname, "
							+ "users.auth_id, "
							+ "users.execution_id, "
							+ "users.db_name, "
							+ "locks.lock_mode, "
							+ "locks.lock_status, "
							+ "locks.lock_object_name, "
							+ "locks.lock_escalation "
							+ "FROM TABLE (SNAPSHOT_APPL_INFO(current server, -1)) users "
							+ "INNER JOIN TABLE (SNAPSHOT_LOCK(current server, -1)) locks "
							+ "ON users.agent_id = locks.agent_id "
							+ "ORDER BY locks.table_schema, users.execution_id, users.auth_id, users.agent_id, locks.table_name";
					detail = stmt.executeQuery( categories );
				}
				else if ( "Table Spaces".equalsIgnoreCase( selected ) )
				{
					String categories = "select "
							+ "* from syscat.tablespaces";
					detail = stmt.executeQuery( categories );
				}
				else if ( "Schemas".equalsIgnoreCase( selected ) )
				{
					String categories = "select "
							+ "* from syscat.schemata order by schemaname";
					detail = stmt.executeQuery( categories );
				}
			}
			// The result is null only for an unrecognised selection, so only then is the statement
			// closed here.
			if ( detail == null )
				stmt.close( );
			return detail;
		}
		catch ( Throwable thrown )
		{
			throw rethrow( thrown );
		}
	}

	// table is given as "schema.table"
	@Override
	public final List[ ] getColumnLists( Connection con, String table, UserInformation ui )
	{
		// The dot is regex-escaped, so "DB2INST1.EMPLOYEE" yields schema "DB2INST1" and table
		// "EMPLOYEE"; input with no dot throws ArrayIndexOutOfBoundsException at arr[1], and any
		// segments after the second are ignored.
		String[ ] arr = table.split( "\\." );
		return DatabaseDialect.getColumnLists( con, null, arr[0], arr[1] );
	}
	

	@Override
	public final ResultSet getColumns2( Connection con, String table, UserInformation ui )
	{
		String[ ] arr = table.split( "\\." );
		return DatabaseDialect.getColumns3( con, null, arr[0], arr[1] );
	}
	

	@Override
	public final ResultSet getPrimaryKeys2( Connection con, String table, UserInformation ui )
	{
		String[ ] arr = table.split( "\\." );
		return DatabaseDialect.getPrimaryKeys3( con, null, arr[0], arr[1] );
	}

	@Override
	public final ResultSet getIndexInfo2( Connection con, String table, UserInformation ui )
	{
		String[ ] arr = table.split( "\\." );
		return DatabaseDialect.getIndexInfo3( con, null, arr[0], arr[1] );
	}

	@Override
	public final ResultSet getColumnPrivileges2( Connection con, String table, UserInformation ui )
	{
		String[ ] arr = table.split( "\\." );
		return DatabaseDialect.getColumnPrivileges3( con, null, arr[0], arr[1] );
	}

	@Override
	public final ResultSet getBestRowIdentifier2( Connection con, String table, UserInformation ui )
	{
		String[ ] arr = table.split( "\\." );
		return DatabaseDialect.getBestRowIdentifier3( con, null, arr[0], arr[1] );
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		// The cast is unchecked and erased, so the original Throwable is thrown unchanged; the
		// RuntimeException return type only lets callers write throw rethrow(...).
		throw ( T ) thrown;
	}
}
