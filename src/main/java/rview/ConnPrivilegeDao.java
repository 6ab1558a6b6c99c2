/*
 * Reads, inserts and deletes T_CONNPRIVILEGE rows through a DatabaseConnection that must be
 * supplied by setConnection before any other call. Each public method asks buildSql for the
 * statement text, prepares it on the connection, binds an example entity's non-null fields by
 * name, runs it and closes the query in a finally block. Caller-supplied clause strings are pasted
 * into the SQL text as given. A call before setConnection fails with a NullPointerException at the
 * prepare step.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import lombok.SneakyThrows;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

/**
	 * DAO for connPrivilege table
	 */
public final class ConnPrivilegeDao {
	/**
	 * Shared by every query method; stays null until setConnection is called.
	 */
	private DatabaseConnection connection = null;

	public final void setConnection(DatabaseConnection c){
		this.connection = c;
	}

	/**
	 * Assembles statement text by plain string concatenation; an operation other than the five
	 * handled returns null. The same parameter means different things per operation: for insert,
	 * setter is the VALUES list and returningCols the column list; for select, returningCols is
	 * trailing text after ORDER BY.
	 */
	private String buildSql(
		final String operation, 
		final String setter,
		final String where, 
		final String orderBy, 
		final String returningCols
	){
		String sql = null;
		if (operation.equals("select")){
			sql = "SELECT userID, connID, creatorID, createDate" + " FROM T_CONNPRIVILEGE";
			if (where != null && where.length() > 0)
				sql += " WHERE " + where;
			if (orderBy != null && orderBy.length() > 0)
				sql += " ORDER BY " + orderBy;
			// Appended last with only a space, so paging text like a row-limit clause lands after
			// WHERE and ORDER BY.
			if (returningCols != null && returningCols.length() > 0)
				sql += " " + returningCols;
		}else if (operation.equals("update")){
			sql = "UPDATE T_CONNPRIVILEGE SET " + setter;
			if (where != null && where.length() > 0)
				sql += " WHERE " + where;
		}else if (operation.equals("insert")){
			sql = "INSERT INTO T_CONNPRIVILEGE";
			if (returningCols != null && returningCols.length() > 0)
				sql += " (" + returningCols + ")";
			// Example: setter ":userID, :connID" with returningCols "userID, connID" gives "INSERT
			// INTO T_CONNPRIVILEGE (userID, connID) VALUES(:userID, :connID)".
			sql += " VALUES(" + setter + ")";
		}else if (operation.equals("delete")){
			sql = "DELETE FROM T_CONNPRIVILEGE";
			if (where != null && where.length() > 0)
				sql += " WHERE " + where;
		}else if (operation.equals("count")){
			// The count column is aliased NNN for a reader to fetch by that name.
			sql = "SELECT COUNT(*) NNN FROM T_CONNPRIVILEGE";
			if (where != null && where.length() > 0)
				sql += " WHERE " + where;
		}
		return sql;
	}

	/**
	 * No parameters are bound here, so the where text must hold literal values; a clause with
	 * named placeholders gets nothing bound.
	 */
	@SneakyThrows
	public final ConnPrivilege[] select(String where, String orderBy, String paing){

		String sql = this.buildSql("select", null, where, orderBy, paing);

		PreparedQuery query = null;
		try{
			query = connection.prepareTagStatement(sql);
		}catch(SQLException sqle){
			// Rethrown unchanged; @SneakyThrows lets the checked SQLException leave without a
			// throws clause.
			throw sqle;
		}

		Vector data = new Vector();

		try{
			query.executeQuery();
			// The first next() both tests for an empty result and positions on row one, so the
			// do-while reads that row before advancing again.
			if (query.next()) {
				do{
					ConnPrivilege entityData = new ConnPrivilege();
					entityData.setUserId(query.getBigDecimal("userID"));
					entityData.setConnId(query.getBigDecimal("connID"));
					entityData.setCreatorId(query.getBigDecimal("creatorID"));
					entityData.setCreateDate(query.getTimestamp("createDate"));
					data.addElement(entityData);
				}while (query.next());
			}
		}finally{
			// A close failure is printed to stderr and swallowed, so it neither replaces an
			// exception from the query nor loses rows already read.
			try{
				if (query != null) {
					query.close();
				}
			}catch(Throwable throwable){
				System.err.println(throwable);
			}
		}
		if (data.size() > 0) {
			ConnPrivilege[] result = new ConnPrivilege[data.size()];
			for (int i = 0; i < data.size(); i++)
				result[i] = (ConnPrivilege) data.elementAt(i);

			return result;
		}
		// Zero rows yields null rather than an empty array, so callers must check for null before
		// using the result.
		return null;
	}

	@SneakyThrows
	public final ConnPrivilege[] selectByExample(
			String where, 
			String orderBy, 
			String paging, 
			ConnPrivilege cPriv)
	{
		String sql = buildSql("select", null, where, orderBy, paging);

		PreparedQuery preparedquery = null;
		try{
			preparedquery = connection.prepareTagStatement(sql);
		}catch(SQLException sqle){
			throw sqle;
		}
		// Only non-null example fields are bound, so the where text should name only fields the
		// example sets.
		if (cPriv.getUserId() != null)
			preparedquery.setBigDecimal("userID", cPriv.getUserId());

		if (cPriv.getConnId() != null)
			preparedquery.setBigDecimal("connID", cPriv.getConnId());

		if (cPriv.getCreatorId() != null)
			preparedquery.setBigDecimal("creatorID", cPriv.getCreatorId());

		if (cPriv.getCreateDate() != null)
			preparedquery.setTimestamp("createDate", cPriv.getCreateDate());

		Vector vector = new Vector();
		try{
			preparedquery.executeQuery();
			if (preparedquery.next()) {
				do{
					ConnPrivilege example = new ConnPrivilege();
					example.setUserId(preparedquery.getBigDecimal("userID"));
					example.setConnId(preparedquery.getBigDecimal("connID"));
					example.setCreatorId(preparedquery.getBigDecimal("creatorID"));
					example.setCreateDate(preparedquery.getTimestamp("createDate"));
					vector.addElement(example);
				}while(preparedquery.next());
			}
		}finally{
			try{
				if (preparedquery != null)
					preparedquery.close();

			}catch(Throwable throwable){
				System.err.println(throwable);
			}
		}
		if (vector.size() > 0){
			ConnPrivilege[] result = new ConnPrivilege[vector.size()];
			for (int i = 0; i < vector.size(); i++)
				result[i] = (ConnPrivilege) vector.elementAt(i);

			return result;
		}
		return null;
	}


/**
 * insert connPrivilege entity into database
 */
@SneakyThrows
public final int insert(String values, String columns, ConnPrivilege example){
	String sql = this.buildSql("insert", values, null, null, columns);

	PreparedQuery preparedquery = null;
	try{
		preparedquery = connection.prepareTagStatement(sql);
	}catch(SQLException sqle){
		throw sqle;
	}

	// The insert binds the same four names, so the values text refers to them as :userID, :connID,
	// :creatorID and :createDate.
	if (example.getUserId() != null)
		preparedquery.setBigDecimal("userID", example.getUserId());

	if (example.getConnId() != null)
		preparedquery.setBigDecimal("connID", example.getConnId());

	if (example.getCreatorId() != null)
		preparedquery.setBigDecimal("creatorID", example.getCreatorId());

	if (example.getCreateDate() != null)
		preparedquery.setTimestamp("createDate", example.getCreateDate());


	int r = 0;

	try{
		r = preparedquery.executeUpdate();
	}finally{
		try{
			if (preparedquery != null)
				preparedquery.close();
		}catch(Throwable t){
			System.err.println(t);
		}
	}
	// The count comes straight from executeUpdate.
	return r;
}


	/**
	 * delete connPrivilege entity from database
	 */
	@SneakyThrows
	public final int delete(final String sql, final ConnPrivilege cPriv){
		// The first parameter is the WHERE text, not a full statement; null or empty gives a
		// DELETE with no WHERE, which removes every row of the table.
		String query1 = buildSql("delete", null, sql, null, null);

		PreparedQuery preparedquery = null;
		try{
			preparedquery = connection.prepareTagStatement(query1);
		}catch(SQLException sqle){
			throw sqle;
		}

		if (cPriv.getUserId() != null)
			preparedquery.setBigDecimal("userID", cPriv.getUserId());

		if (cPriv.getConnId() != null)
			preparedquery.setBigDecimal("connID", cPriv.getConnId());

		if (cPriv.getCreatorId() != null)
			preparedquery.setBigDecimal("creatorID", cPriv.getCreatorId());

		if (cPriv.getCreateDate() != null)
			preparedquery.setTimestamp("createDate", cPriv.getCreateDate());

		int r = 0;
		try{
			r = preparedquery.executeUpdate();
		}finally{
			try{
				if (preparedquery != null)
					preparedquery.close();
			}catch(Throwable throwable){
				System.err.println(throwable);
			}
		}
		return r;
	}
}
