/*
 * Reads, inserts and deletes rows of the T_SQLLOG table through a DatabaseConnection that
 * setConnection must supply first, since every method dereferences it. buildSql joins
 * caller-supplied clause text into a statement. Each public method prepares that text, binds any
 * non-null SqlLogEntry fields by name, runs it and closes the statement in a finally block.
 * Checked exceptions leave undeclared through rethrow.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

/**
 * 数据访问类
 */

public final class SqlLogDao
{

	/**
	 * 数据库连接对象
	 */
	private DatabaseConnection con = null;

	/**
	 * 设置数据库连接对象
	 * @param con - 连接对象
	 */
	public final void setConnection( DatabaseConnection con )
	{
		this.con = con;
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
		// An opType matching none of the five branches returns null.
		String sql = null;
		if ( opType.equals( "select" ) )
		{
			sql = "SELECT connID, sqlContent, creatorID, createDate"
					+ " FROM T_SQLLOG";
			// A null or empty clause is simply omitted; where "creatorID = 3" and sort "createDate
			// DESC" give "SELECT connID, sqlContent, creatorID, createDate FROM T_SQLLOG WHERE
			// creatorID = 3 ORDER BY createDate DESC".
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
			// Extra text goes after any ORDER BY, separated by a single space.
			if ( ( extraClause != null ) && ( extraClause.length( ) > 0 ) )
			{
				sql += " ";
				sql += extraClause;
			}
		}
		else if ( opType.equals( "update" ) )
		{
			// For updates, row is the SET list, inserted verbatim.
			sql = "UPDATE T_SQLLOG SET " + row;
			if ( ( whereClause != null ) && ( whereClause.length( ) > 0 ) )
			{
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		else if ( opType.equals( "insert" ) )
		{
			sql = "INSERT INTO T_SQLLOG";
			// The column list is optional; columns "connID, sqlContent" with row ":connID,
			// :sqlContent" give "INSERT INTO T_SQLLOG (connID, sqlContent) VALUES(:connID,
			// :sqlContent)".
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
			sql = "DELETE FROM T_SQLLOG";
			if ( ( whereClause != null ) && ( whereClause.length( ) > 0 ) )
			{
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		else if ( opType.equals( "count" ) )
		{
			// The count is aliased NNN so callers can read it by that name.
			sql = "SELECT COUNT(*) NNN FROM T_SQLLOG";
			if ( ( whereClause != null ) && ( whereClause.length( ) > 0 ) )
			{
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		return sql;
	}

	/**
	 * 按条件查询多行数据
	 * @return 多行数据,无数据时返回null
	 */
	public final SqlLogEntry[ ] loadLogs( String whereClause, String sortStatement, String extraClause )
	{
		String sql = this.buildSql( "select", null, whereClause, sortStatement, extraClause );
		PreparedQuery ws = null;
		try
		{
			try
			{
				// Prepare sits outside the try/finally, so a failure here has no statement to
				// close.
				ws = this.con.prepareTagStatement( sql );
			}
			catch ( SQLException e )
			{
				throw e;
			}
			Vector lt = new Vector( );
			try
			{
				ws.executeQuery( );
				// Checking next() once before the do-while means an empty result adds nothing to
				// the list.
				if ( ws.next( ) )
				{
					do
					{
						SqlLogEntry vo = new SqlLogEntry( );
						vo.setConnId( ws.getBigDecimal( "connID" ) );
						vo.setSqlContent( ws.getString( "sqlContent" ) );
						vo.setCreatorId( ws.getBigDecimal( "creatorID" ) );
						vo.setCreateDate( ws.getTimestamp( "createDate" ) );
						lt.addElement( vo );
					}
					while ( ws.next( ) );
				}
			}
			finally
			{
				// A failure while closing is printed and swallowed, so it cannot replace the rows
				// already read or an exception already in flight.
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
			// With no rows the method returns null, not an empty array.
			SqlLogEntry[ ] rt = null;
			if ( lt.size( ) > 0 )
			{
				rt = new SqlLogEntry[ lt.size( ) ];
				for ( int i = 0; i < lt.size( ); i++ )
				{
					rt[ i ] = ( SqlLogEntry ) lt.elementAt( i );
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
	 * 插入数据
	 * @param description 插入的数据描述
	 * @param columns 字段列表
	 * @param vo 插入的数据POJO
	 * @return 插入的记录数
	 * @throws SQLException SQL异常
	 */
	public final int insertLog( String description, String columns, SqlLogEntry vo )
	{
		String sql = this.buildSql( "insert", description, null, null, columns );
		PreparedQuery ws = null;
		try
		{
			try
			{
				ws = this.con.prepareTagStatement( sql );
			}
			catch ( SQLException e )
			{
				throw e;
			}
			// Only non-null fields are bound, each by the name used in the statement text.
			if ( vo.getConnId( ) != null )
			{
				ws.setBigDecimal( "connID", vo.getConnId( ) );
			}
			if ( vo.getSqlContent( ) != null )
			{
				ws.setString( "sqlContent", vo.getSqlContent( ) );
			}
			if ( vo.getCreatorId( ) != null )
			{
				ws.setBigDecimal( "creatorID", vo.getCreatorId( ) );
			}
			if ( vo.getCreateDate( ) != null )
			{
				ws.setTimestamp( "createDate", vo.getCreateDate( ) );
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
	 * 删除数据
	 * @param whereClause 条件
	 * @param vo POJO
	 * @return 删除的记录数
	 * @throws SQLException SQL异常
	 */
	public final int deleteLog( String whereClause, SqlLogEntry vo )
	{
		// The delete binds the same four fields as the insert, so whereClause may refer to
		// :connID, :sqlContent, :creatorID or :createDate.
		String sql = this.buildSql( "delete", null, whereClause, null, null );
		PreparedQuery ws = null;
		try
		{
			try
			{
				ws = this.con.prepareTagStatement( sql );
			}
			catch ( SQLException e )
			{
				throw e;
			}
			if ( vo.getConnId( ) != null )
			{
				ws.setBigDecimal( "connID", vo.getConnId( ) );
			}
			if ( vo.getSqlContent( ) != null )
			{
				ws.setString( "sqlContent", vo.getSqlContent( ) );
			}
			if ( vo.getCreatorId( ) != null )
			{
				ws.setBigDecimal( "creatorID", vo.getCreatorId( ) );
			}
			if ( vo.getCreateDate( ) != null )
			{
				ws.setTimestamp( "createDate", vo.getCreateDate( ) );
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
		// The cast is unchecked and erased, so the caught Throwable propagates unchanged.
		throw ( T ) thrown;
	}

}
