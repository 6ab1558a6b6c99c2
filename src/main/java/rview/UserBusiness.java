/*
 * Manages the user table through LoginDao. Every method creates a fresh LoginDao, hands it the
 * inherited databaseConnection, and runs a clause whose named parameters are filled from a
 * LoginData2 example object. Lookups by id or name return the first matching row or null.
 * listUsers makes sure an "admin" account exists before listing, and getUserList builds selection
 * entries for every other user.
 */
package rview;

import com.solrilor.rview.relay.SelectData;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;
import org.tommick.oak.core.relay.RemoteDataList;

/**
 * 用户管理业务类 包括了用户表的主要操作：
 * 列出所有用户;取得用户信息;查用户ID,查用户名;验证密码;增加用户;修改创建日期;修改密码;删除用户.
 */

public final class UserBusiness extends BusinessBase
{
	/**
	 * 构造方法
	 */
	public UserBusiness( )
	{
		// The connection starts null and is passed to each LoginDao as it stands, so it must be
		// assigned before any method runs.
		this.databaseConnection = null;
	}

	/**
	 * Lists all users, creating the admin user first if it is missing
	 * @return all users
	 */
	public final LoginData2[ ] listUsers( )
	{
		// prevent no admin
		if ( this.getUserId( "admin" ) == null )
		{
			// The account is created with an empty password and privilege 9.
			this.addUser( "admin", "", new BigDecimal( 9 ) );
		}
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		return ldao.findLogins( "", "", "" );
	}

	/**
	 * Builds the selection list of users
	 * @return all users except admin
	 */
	public final RemoteDataList getUserList( )
	{
		RemoteDataList result = new RemoteDataList( );
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		LoginData2[ ] list = ldao.findLogins( "", "", "" );
		if ( ( list != null ) && ( list.length > 0 ) )
		{
			for ( int i = 0; i < list.length; i++ )
			{
				// The comparison is exact and case-sensitive, so only the name "admin" is skipped.
				if ( list[i].getUserName( ).equals( "admin" ) )
				{
					continue;
				}
				SelectData data = new SelectData( );
				// The code is the user id as text, so id 12 becomes "12", and every entry gets
				// selection flag "0".
				data.setList_code( list[i].getUserId( ).toString( ) );
				data.setList_name( list[i].getUserName( ) );
				data.setList_selflg( "0" );
				result.addRemoteData( data );
			}
		}
		return result;
	}

	/**
	 * 根据主键取得用户信息
	 * @param uId - 用户ID
	 * @return
	 */
	public final LoginData2 findUserById( BigDecimal uId )
	{
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		// The :userID placeholder takes its value from the example object's userId.
		String whereClause = "userID = :userID";
		LoginData2 vo = new LoginData2( );
		vo.setUserId( uId );
		LoginData2[ ] result = ldao.findLoginsByExample( whereClause, "", "", vo );
		// A null or empty result gives null, and when several rows match only the first is used.
		if ( ( result == null ) || ( result.length == 0 ) )
		{
			return null;
		}
		return result[ 0 ];
	}

	/**
	 * 根据用户名取得用户信息
	 * @param uName - 用户名
	 * @return
	 */
	public final LoginData2 findUserByName( String uName )
	{
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		String whereClause = "userName = :userName";
		LoginData2 vo = new LoginData2( );
		vo.setUserName( uName );
		LoginData2[ ] result = ldao.findLoginsByExample( whereClause, "", "", vo );
		if ( ( result == null ) || ( result.length == 0 ) )
		{
			return null;
		}
		return result[ 0 ];
	}

	/**
	 * 根据uId返回uName
	 * @param uId - 用户ID
	 * @return
	 */
	public final String getUserName( BigDecimal uId )
	{
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		String whereClause = "userID = :userID";
		LoginData2 vo = new LoginData2( );
		vo.setUserId( uId );
		LoginData2[ ] result = ldao.findLoginsByExample( whereClause, "", "", vo );
		if ( ( result == null ) || ( result.length == 0 ) )
		{
			return null;
		}
		return result[ 0 ].getUserName( );
	}

	/**
	 * 根据uName返回uId
	 * @param uName - 用户名
	 * @return
	 */
	public final BigDecimal getUserId( String uName )
	{
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		String whereClause = "userName = :userName";
		LoginData2 vo = new LoginData2( );
		vo.setUserName( uName );
		LoginData2[ ] result = ldao.findLoginsByExample( whereClause, "", "", vo );
		if ( ( result == null ) || ( result.length == 0 ) )
		{
			return null;
		}
		return result[ 0 ].getUserId( );
	}

	/**
	 * 验证用户输入的原密码是否正确
	 * @param uId - 用户Id
	 * @param pwd - 用户输入的密码
	 * @return true 正确false 错误
	 */
	public final boolean checkPassword( BigDecimal uId, String pwd )
	{
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		String whereClause = "userID = :userID AND password = :password";
		LoginData2 vo = new LoginData2( );
		vo.setUserId( uId );
		vo.setPassword( pwd );
		LoginData2[ ] result = ldao.findLoginsByExample( whereClause, "", "", vo );
		// Returns true whenever the DAO hands back an array, and false only when it hands back
		// null.
		if ( result == null )
		{
			return false;
		}
		return true;
	}

	/**
	 * 增加用户
	 * @param uName - 用户名
	 * @param pwd - 密码
	 * @param pri - 权限
	 * @return
	 */
	public final int addUser( String uName, String pwd, BigDecimal pri )
	{
		int rt = 0;
		// An existing name returns -1 before any insert; otherwise the result is insertLogin's row
		// count.
		if ( this.getUserId( uName ) != null )
		{
			return -1; // 用户名已存在
		}
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		// Columns and placeholders are listed in the same order, and createDate is filled with the
		// current time just below.
		String columns = "userName, password, privilege, createDate";
		String description = ":userName, :password, :privilege, :createDate";
		LoginData2 vo = new LoginData2( );
		vo.setUserName( uName );
		vo.setPassword( pwd );
		vo.setPrivilege( pri );
		vo.setCreateDate( new Timestamp( System.currentTimeMillis( ) ) );
		rt = ldao.insertLogin( description, columns, vo );
		return rt;
	}

	/**
	 * 将用户创建日期更新为当前时间
	 * @param uId - 用户Id
	 */
	public final void updateCreateDate( BigDecimal uId )
	{
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		LoginData2 vo = new LoginData2( );
		vo.setUserId( uId );
		vo.setCreateDate( new Timestamp( System.currentTimeMillis( ) ) );
		// The first argument is the SET clause and the second the WHERE clause, both filled from
		// vo; the row count is discarded.
		ldao.updateLogin( "createDate = :createDate",
				"userID = :userID", vo );
	}

	/**
	 * 更新用户密码
	 * @param uId - 用户Id
	 * @return
	 */
	public final int changePassword( BigDecimal uId, String pwd )
	{
		int rt = 0;
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		LoginData2 vo = new LoginData2( );
		vo.setUserId( uId );
		vo.setPassword( pwd );
		// Returns updateLogin's row count for the matching userID.
		rt = ldao.updateLogin( "password = :password",
				"userID = :userID", vo );
		return rt;
	}

	/**
	 * 删除用户
	 * @param uId - 用户Id
	 * @return
	 */
	public final int deleteUser( BigDecimal uId )
	{
		int rt = 0;
		LoginDao ldao = new LoginDao( );
		ldao.setConnection( this.databaseConnection );
		LoginData2 vo = new LoginData2( );
		vo.setUserId( uId );
		// Deletes by userID and returns deleteLogin's row count.
		rt = ldao.deleteLogin( "userID = :userID", vo );
		return rt;
	}

}
