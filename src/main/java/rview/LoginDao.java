/*
 * Reads and writes the T_LOGIN table through a DatabaseConnection, which setConnection must supply
 * before any query method runs. Each public method builds its SQL text with buildSql and prepares
 * it as a tagged statement. The writes and the example lookup bind each non-null LoginData2 field
 * under its column name. Each method then executes the statement and closes it in a finally block.
 * Callers supply the clause fragments, so the named parameters they write, such as :userID, must
 * be the names bound here.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import lombok.SneakyThrows;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

public final class LoginDao {
	
	//define a private field for the connection
	private DatabaseConnection connection = null;
	
	public final void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}
	
	/**
	 * Assembles one statement by type, and an unrecognised sqlType returns null. The where, order
	 * and extra fragments are appended only when non-null and non-empty, so a null or empty
	 * whereClause on update or delete gives a statement with no WHERE that touches every row.
	 */
	private String  buildSql(String sqlType, String setValues, String whereClause, String orderbyClause, String extras) {

		String sql = null;
		if (sqlType.equals("select")) {
			sql = 
				"SELECT " +
				"userID, userName, password, privilege, createDate" +
				" FROM " +
				"T_LOGIN";
			if (whereClause != null && whereClause.length() > 0) {
				sql += " WHERE ";
				sql += whereClause;
			}
			if (orderbyClause != null && orderbyClause.length() > 0) {
				sql += " ORDER BY ";
				sql += orderbyClause;
			}
			if (extras != null && extras.length() > 0) {
				sql += " ";
				sql += extras;
			}
			}
		else if (sqlType.equals("update")) {
			sql = "UPDATE " +	"T_LOGIN SET " + setValues;
			if (whereClause != null && whereClause.length() > 0) {
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		else if (sqlType.equals("insert")) {
			// Here extras is the column list and setValues the value list: setValues ":userName,
			// :password" with extras "userName, password" gives INSERT INTO T_LOGIN (userName,
			// password) VALUES(:userName, :password).
			sql = "INSERT INTO " + "T_LOGIN";
			if (extras != null && extras.length() > 0) {
				sql += " (";
				sql += extras;
				sql += ")";
			}
			sql += " VALUES(";
			sql += setValues;
			sql += ")";
		}
		else if (sqlType.equals("delete")) {
			sql = "DELETE FROM " + "T_LOGIN";
			if (whereClause != null && whereClause.length() > 0) {
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		else if (sqlType.equals("count")) {
			sql = "SELECT " +
				"COUNT(*) NNN" +
				" FROM " +
				"T_LOGIN";
			if (whereClause != null && whereClause.length() > 0) {
				sql += " WHERE ";
				sql += whereClause;
			}
		}
		return sql;
	}

	/**
	 * Lombok's SneakyThrows lets the SQLException from prepare or execute escape without a throws
	 * clause.
	 */
	@SneakyThrows
	public final LoginData2[] findLogins(String whereClause, String orderbyClause, String extras) {

		// Stays null, not an empty array, when no row matches, so callers must check for null.
		LoginData2[] loginList = null;
		String sql = buildSql("select", null, whereClause, orderbyClause, extras);
		PreparedQuery ps = null;
		try {
			ps = connection.prepareTagStatement(sql);
		} catch (SQLException e) {
			throw e;
		}
		Vector<LoginData2> list = new Vector<LoginData2>();
		try {
			ps.executeQuery();
			// The if followed by do-while reads each row once, copying the five selected columns
			// into a new LoginData2.
			if(ps.next()) {
				do {
					LoginData2 data = new LoginData2();
					data.setUserId(ps.getBigDecimal("userID"));
					data.setUserName(ps.getString("userName"));
					data.setPassword(ps.getString("password"));
					data.setPrivilege(ps.getBigDecimal("privilege"));
					data.setCreateDate(ps.getTimestamp("createDate"));
					list.addElement(data);
				} while(ps.next());
			}
		} finally {
			// A failure while closing is printed to standard error instead of thrown, so it cannot
			// replace the query's own exception or lose rows already read.
			try {
				if (null != ps) ps.close();
			} catch (java.lang.Throwable re) {
				System.err.println(re);
			}
		}

		// Copies the Vector into an array sized to the row count.
		if (list.size() > 0) {
			loginList = new LoginData2[list.size()];
			for (int i = 0; i < list.size(); i++) {
				loginList[i] = (LoginData2)list.elementAt(i);
			}
		}
		return loginList;
	}

	@SneakyThrows
	public final LoginData2[] findLoginsByExample(String whereClause, String orderbyClause, String extras, LoginData2 example) {

		LoginData2[] loginList = null;
		String sql = buildSql("select", null, whereClause, orderbyClause, extras);
		PreparedQuery ps = null;
		try {
			ps = connection.prepareTagStatement(sql);
		} catch (SQLException e) {
			throw e;
			}
		// Null fields are left unbound, so the example only needs values for the parameters the
		// where clause names.
		if (example.getUserId() != null)
			ps.setBigDecimal("userID", example.getUserId());
		if (example.getUserName() != null)
			ps.setString("userName", example.getUserName());
		if (example.getPassword() != null)
			ps.setString("password", example.getPassword());
		if (example.getPrivilege() != null)
			ps.setBigDecimal("privilege", example.getPrivilege());
		if (example.getCreateDate() != null)
			ps.setTimestamp("createDate", example.getCreateDate());

		Vector<LoginData2> list = new Vector<LoginData2>();
		try {
			ps.executeQuery();
			if(ps.next()) {
				do {
					LoginData2 data = new LoginData2();
					data.setUserId(ps.getBigDecimal("userID"));
					data.setUserName(ps.getString("userName"));
					data.setPassword(ps.getString("password"));
					data.setPrivilege(ps.getBigDecimal("privilege"));
					data.setCreateDate(ps.getTimestamp("createDate"));
					list.addElement(data);
				} while(ps.next());
			}
		} finally {
			try {
				if (null != ps) ps.close();
			} catch (java.lang.Throwable re) {
				System.err.println(re);
			}
		}

		if (list.size() > 0) {
			loginList = new LoginData2[list.size()];
			for (int i = 0; i < list.size(); i++) {
				loginList[i] = (LoginData2)list.elementAt(i);
			}
		}
		return loginList;
	}

	/**
	 * string is the SET list. The same example supplies values for both the SET list and the where
	 * clause, so one field cannot take different values in each. Returns the count from
	 * executeUpdate.
	 */
	@SneakyThrows
	public final int updateLogin(String string, String whereClause, LoginData2 example) {

		int result = -1;
		String sql = buildSql("update", string, whereClause, null, null);
		PreparedQuery ps = null;
		try {
			ps = connection.prepareTagStatement(sql);
		} catch (SQLException e) {
			throw e;
		}
		if (example.getUserId() != null)
			ps.setBigDecimal("userID", example.getUserId());
		if (example.getUserName() != null)
			ps.setString("userName", example.getUserName());
		if (example.getPassword() != null)
			ps.setString("password", example.getPassword());
		if (example.getPrivilege() != null)
			ps.setBigDecimal("privilege", example.getPrivilege());
		if (example.getCreateDate() != null)
			ps.setTimestamp("createDate", example.getCreateDate());
		try {
			result = ps.executeUpdate();
		} finally {
			try {
				if (null != ps) ps.close();
			} catch (java.lang.Throwable re) {
				System.err.println(re);
			}
		}
		return result;
	}

	/**
	 * string is the VALUES list and string2 the column list, as in buildSql's insert branch;
	 * returns the inserted row count.
	 */
	@SneakyThrows
	public final int insertLogin(String string, String string2, LoginData2 example) {

		int result = -1;
		String sql = buildSql("insert", string, null, null, string2);
		PreparedQuery ps = null;
		try {
			ps = connection.prepareTagStatement(sql);
		} catch (SQLException e) {
			throw e;
		}
		if (example.getUserId() != null)
			ps.setBigDecimal("userID", example.getUserId());
		if (example.getUserName() != null)
			ps.setString("userName", example.getUserName());
		if (example.getPassword() != null)
			ps.setString("password", example.getPassword());
		if (example.getPrivilege() != null)
			ps.setBigDecimal("privilege", example.getPrivilege());
		if (example.getCreateDate() != null)
			ps.setTimestamp("createDate", example.getCreateDate());
		try {
			result = ps.executeUpdate();
		} finally {
			try {
				if (null != ps) ps.close();
			} catch (java.lang.Throwable re) {
				System.err.println(re);
			}
		}
		return result;
	}

	/**
	 * Binds the same five fields as the other writes. With a null or empty where clause every row
	 * of T_LOGIN is deleted. Returns the affected row count.
	 */
	@SneakyThrows
	public final int deleteLogin(String whereClause,  LoginData2 example) {

		int result = -1;
		String sql = buildSql("delete", null, whereClause, null, null);
		PreparedQuery ps = null;
		try {
			ps = connection.prepareTagStatement(sql);
		} catch (SQLException e) {
			throw e;
		}
		if (example.getUserId() != null)
			ps.setBigDecimal("userID", example.getUserId());
		if (example.getUserName() != null)
			ps.setString("userName", example.getUserName());
		if (example.getPassword() != null)
			ps.setString("password", example.getPassword());
		if (example.getPrivilege() != null)
			ps.setBigDecimal("privilege", example.getPrivilege());
		if (example.getCreateDate() != null)
			ps.setTimestamp("createDate", example.getCreateDate());
		try {
			result = ps.executeUpdate();
			} finally {
				try {
					if (null != ps) ps.close();
				} catch (java.lang.Throwable re) {
					System.err.println(re);
				}
			}
		return result;
	}
}
