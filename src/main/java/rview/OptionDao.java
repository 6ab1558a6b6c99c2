package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

/**
 * 数据访问类 
 *
 */
public final class OptionDao
{

	/**
	 * 数据库连接对象
	 */
	private DatabaseConnection connection = null;

	/**
	 * 设置数据库连接对象
	 * @param connection - 连接对象
	 */
	public final void setConnection( DatabaseConnection connection )
	{
		this.connection = connection;
	}

	/**
	 * 单表Table动态组装SQL
	 * @param opType - 操作类型,取值如下:select/update/insert/delete/count
	 * @param row - 行
	 * @param whereClause - 条件SQL
	 * @param sortStatement - 排序SQL
	 * @param extraClause - 扩展SQL
	 * @return String SQL语句
	 */
	private String buildSql( String opType, String row, String whereClause, String sortStatement, String extraClause )
	{
		String sql = null;
		if ( opType.equals( "select" ) )
		{
			sql = "SELECT name, value FROM T_OPTION";
			if ( ( whereClause != null ) && ( whereClause.length( ) > 0 ) )
			{
				sql += " WHERE ";
				sql += whereClause;
			}
			if ( ( sortStatement != null ) && ( sortStatement.length( ) > 0 ) )
			{
				sql += " ORDER BY ";
				sql += sortStatement;
			}
			if ( ( extraClause != null ) && ( extraClause.length( ) > 0 ) )
			{
				sql += " ";
				sql += extraClause;
			}
		}
		else if ( opType.equals( "update" ) )
		{
			sql = "UPDATE T_OPTION SET " + row;
			if ( ( whereClause != null ) && ( whereClause.length( ) > 0 ) )
			{
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		else if ( opType.equals( "insert" ) )
		{
			sql = "INSERT INTO T_OPTION";
			if ( ( extraClause != null ) && ( extraClause.length( ) > 0 ) )
			{
				sql += " (";
				sql += extraClause;
				sql += ")";
			}
			sql += " VALUES(";
			sql += row;
			sql += ")";
		}
		else if ( opType.equals( "delete" ) )
		{
			sql = "DELETE T_OPTION";
			if ( ( whereClause != null ) && ( whereClause.length( ) > 0 ) )
			{
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		else if ( opType.equals( "count" ) )
		{
			sql = "SELECT COUNT(*) NNN FROM T_OPTION";
			if ( ( whereClause != null ) && ( whereClause.length( ) > 0 ) )
			{
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		return sql;
	}
	/**
	 * Query multiple rows of data by condition
	 * @return Multiple rows, or null when nothing matches
	 * @throws SQLException SQL exception
	 */
	public final NameValueEntity[ ] loadOptions( String whereClause, String sortStatement, String extraClause )
	{
		String sql = this.buildSql( "select", null, whereClause, sortStatement, extraClause );
		PreparedQuery ws = null;
		try
		{
			try
			{
				ws = this.connection.prepareTagStatement( sql );

			}
			catch ( SQLException e )
			{
				throw e;
			}
			Vector lt = new Vector( );
			try
			{
				ws.executeQuery( );
				if ( ws.next( ) )
				{
					do
					{
						NameValueEntity vo = new NameValueEntity( );
						vo.setName( ws.getString( "name" ) );
						vo.setValue( ws.getString( "value" ) );
						lt.addElement( vo );
					}
					while ( ws.next( ) );
				}
			}
			finally
			{
				try
				{
					if ( ws != null )
					{
						ws.close( );
					}
				}
				catch ( Throwable e )
				{
					System.err.println( e );
				}
			}
			NameValueEntity[ ] rt = null;
			if ( lt.size( ) > 0 )
			{
				rt = new NameValueEntity[ lt.size( ) ];
				for ( int i = 0; i < lt.size( ); i++ )
				{
					rt[i] = ( NameValueEntity ) lt.elementAt( i );
				}
			}
			return rt;
		}
		catch ( Throwable thrown )
		{
			throw rethrow( thrown );
		}
	}



	/**
	 * Update data by condition
	 * @param description SET clause of the update
	 * @param whereClause SQL where clause
	 * @return The number of rows updated
	 * @throws SQLException SQL exception
	 */
	public final int updateOption( String description, String whereClause )
	{
		String sql = this.buildSql( "update", description, whereClause, null, null );
		PreparedQuery ws = null;
		try
		{
			try
			{
				ws = this.connection.prepareTagStatement( sql );

			}
			catch ( SQLException e )
			{
				throw e;
			}
			try
			{
				int rt = ws.executeUpdate( );
				return rt;
			}
			finally
			{
				try
				{
					if ( ws != null )
					{
						ws.close( );
					}
				}
				catch ( Throwable e )
				{
					System.err.println( e );
				}
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow( thrown );
		}
	}

	/**
	 * Insert data
	 * @param description Description of the inserted data
	 * @param columns List of fields
	 * @param vo Inserted data POJO
	 * @return The number of rows inserted
	 * @throws SQLException SQL exception
	 */
	public final int insertOption( String description, String columns, NameValueEntity vo )
	{
		String sql = this.buildSql( "insert", description, null, null, columns );
		PreparedQuery ws = null;
		try
		{
			try
			{
				ws = this.connection.prepareTagStatement( sql );
			}
			catch ( SQLException e )
			{
				throw e;
			}
			if ( vo.getName( ) != null )
			{
				ws.setString( "name", vo.getName( ) );
			}
			if ( vo.getValue( ) != null )
			{
				ws.setString( "value", vo.getValue( ) );
			}
			try
			{
				int rt = ws.executeUpdate( );
				return rt;
			}
			finally
			{
				try
				{
					if ( ws != null )
					{
						ws.close( );
					}
				}
				catch ( Throwable e )
				{
					System.err.println( e );
				}
			}
		}
		catch ( Throwable thrown )
		{
			throw rethrow( thrown );
		}
	}

	/**
	 * Rethrows a checked exception without declaring it.
	 */
	private static <T extends Throwable> RuntimeException rethrow( Throwable thrown ) throws T
	{
		throw ( T ) thrown;
	}
}
