/*
 * Builds and runs SQL against the T_QUERYBUILDER table, mapping its seven columns, including the
 * stored query text in qbContent, to and from QueryBuilderEntity. setConnection must come first.
 * Each public method then assembles statement text with buildSql, prepares it on the connection,
 * binds the entity's non-null fields to tags named after their columns, executes it and closes the
 * prepared query in a finally block. Caller-supplied fragments carry the WHERE, ORDER BY, SET and
 * VALUES text, and every Throwable, checked or not, is passed out through rethrow.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

final public class QueryBuilderDao {

	/**
	 * Null until setConnection; each public method uses it without a null check.
	 */
	private DatabaseConnection connection = null;

	final public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * Returns statement text for select, update, insert, delete or count, and null for any other
	 * operation word. Empty or null parts are dropped, so a delete or count with no condition
	 * covers the whole table. Example: select with condition "connID = :connID" and order "qbName"
	 * ends in "FROM T_QUERYBUILDER WHERE connID = :connID ORDER BY qbName".
	 */
	final private String buildSql(String operation, String values, String condition, String order, String fields) {
		String sql = null;
		if (operation.equals("select")) {
			sql = "SELECT qbID, qbName, qbDescription, qbContent, connID, creatorID, createDate"
			+ " FROM T_QUERYBUILDER";
			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}

			if (order != null && order.length() > 0) {
				sql += " ORDER BY ";
				sql += order;
			}

			// In select, fields is extra raw text appended after ORDER BY with one space, not a
			// column list.
			if (fields != null && fields.length() > 0) {
				sql += " ";
				sql += fields;
			}
		} else if (operation.equals("update")) {
			sql = "UPDATE T_QUERYBUILDER SET ";
			// values is the SET list as given, e.g. "qbName = :qbName, qbContent = :qbContent".
			sql += values;

			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}

		} else if (operation.equals("insert")) {
			sql = "INSERT INTO T_QUERYBUILDER";
			// For insert, fields becomes the parenthesised column list, which must line up one to
			// one with the tags in values.
			if (fields != null && fields.length() > 0) {
				sql += " (";
				sql += fields;
				sql += ")";
			}
			sql += " VALUES(";
			sql += values;
			sql += ")";
		} else if (operation.equals("delete")) {
			sql = "DELETE FROM T_QUERYBUILDER";
			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}
		} else if (operation.equals("count")) {
			// NNN is the alias under which the count column can be read.
			sql = "SELECT COUNT(*) NNN FROM T_QUERYBUILDER";
			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}
		}

		return sql;
	}

	/**
	 * Returns the matching rows as entities in result order, or null when there are none.
	 * exampleEntity must be non-null; each of its set fields is bound to the tag of the same
	 * column name, e.g. a connectionId of 3 to connID for a condition "connID = :connID".
	 */
	final public QueryBuilderEntity[] findQueryBuilders(String sqlCondition, String sqlOrderBy, String sqlFields,
		QueryBuilderEntity exampleEntity) {
		try {
			String sqlStatement = null;
			sqlStatement = buildSql("select", null, sqlCondition, sqlOrderBy, sqlFields);

			//may throw SQLException
			PreparedQuery preparedStatement = null;
			try {
				preparedStatement = connection.prepareTagStatement(sqlStatement);
			} catch (SQLException ex) {
				// Passes the SQLException unchanged to the outer catch.
				throw ex;
			}

			// Set all field parameters
			if (exampleEntity.getId() != null) {
				preparedStatement.setBigDecimal("qbID", exampleEntity.getId());
			}

			if (exampleEntity.getName() != null) {
				preparedStatement.setString("qbName", exampleEntity.getName());
			}

			if (exampleEntity.getDescription() != null) {
				preparedStatement.setString("qbDescription", exampleEntity.getDescription());
			}

			if (exampleEntity.getSqlContent() != null) {
				preparedStatement.setString("qbContent", exampleEntity.getSqlContent());
			}

			if (exampleEntity.getConnectionId() != null) {
				preparedStatement.setBigDecimal("connID", exampleEntity.getConnectionId());
			}

			if (exampleEntity.getCreatorId() != null) {
				preparedStatement.setBigDecimal("creatorID", exampleEntity.getCreatorId());
			}

			if (exampleEntity.getCreateDate() != null) {
				preparedStatement.setTimestamp("createDate", exampleEntity.getCreateDate());
			}

			Vector recordCol = new Vector();
			try {
				//may throw SQLException
				preparedStatement.executeQuery();

				// Checking next() before the do-while means an empty result adds nothing to
				// recordCol.
				if (preparedStatement.next()) {
					do {
						QueryBuilderEntity record = new QueryBuilderEntity();
						record.setId(preparedStatement.getBigDecimal("qbID"));
						record.setName(preparedStatement.getString("qbName"));
						record.setDescription(preparedStatement.getString("qbDescription"));
						record.setSqlContent(preparedStatement.getString("qbContent"));
						record.setConnectionId(preparedStatement.getBigDecimal("connID"));
						record.setCreatorId(preparedStatement.getBigDecimal("creatorID"));
						record.setCreateDate(preparedStatement.getTimestamp("createDate"));

						recordCol.addElement(record);
					} while (preparedStatement.next());
				}

			} finally {
				//may throw SQLException
				try {
					// Closing happens even when the query or row reading throws; a close failure
					// is only printed to standard error, so it never hides the result or the first
					// exception.
					if (preparedStatement != null) {
						preparedStatement.close();
					}
				} catch (Throwable ex) {
					System.err.println(ex);
				}

			}
			// Moves the rows from the Vector into a typed array, keeping their order.
			if (recordCol.size() > 0) {
				QueryBuilderEntity list[] = new QueryBuilderEntity[recordCol.size()];
				for (int index = 0; index < recordCol.size(); index++) {
					list[index] = (QueryBuilderEntity)recordCol.elementAt(index);
				}

				return list;
			}
			return null;
		} catch (Throwable ex) {
			// rethrow never returns; writing throw here only lets the compiler see that the method
			// ends.
			throw rethrow(ex);
		}
	}

	/**
	 * Updates rows with sqlValues as the SET list and sqlCondition as the WHERE text, binding
	 * every non-null field including id for a condition like "qbID = :qbID". Returns the
	 * executeUpdate count.
	 */
	final public int updateQueryBuilder(String sqlValues, String sqlCondition, QueryBuilderEntity fields) {
		try {
			String sqlStatement = null;
			sqlStatement = buildSql("update", sqlValues, sqlCondition, null, null);

			//may throw SQLException
			PreparedQuery preparedStatement = null;
			try {
				preparedStatement = connection.prepareTagStatement(sqlStatement);
			} catch (SQLException ex) {
				throw ex;
			}

			// Set all fields parameters
			if (fields.getId() != null) {
				preparedStatement.setBigDecimal("qbID", fields.getId());
			}

			if (fields.getName() != null) {
				preparedStatement.setString("qbName", fields.getName());
			}

			if (fields.getDescription() != null) {
				preparedStatement.setString("qbDescription", fields.getDescription());
			}

			if (fields.getSqlContent() != null) {
				preparedStatement.setString("qbContent", fields.getSqlContent());
			}

			if (fields.getConnectionId() != null) {
				preparedStatement.setBigDecimal("connID", fields.getConnectionId());
			}

			if (fields.getCreatorId() != null) {
				preparedStatement.setBigDecimal("creatorID", fields.getCreatorId());
			}

			if (fields.getCreateDate() != null) {
				preparedStatement.setTimestamp("createDate", fields.getCreateDate());
			}

			int result = 0;
			try {
				//may throw SQLException
				result = preparedStatement.executeUpdate();
			} finally {
				//may throw SQLException
				try {
					if (preparedStatement != null) {
						preparedStatement.close();
					}
				} catch (Throwable ex) {
					System.err.println(ex);
				}

			}

			return result;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * Inserts using sqlFields as the columns and sqlValues as their tags, e.g. "qbName, qbContent"
	 * with ":qbName, :qbContent". Returns the executeUpdate count.
	 */
	final public int insertQueryBuilder(String sqlValues, String sqlFields, QueryBuilderEntity fields) {
		try {
			String sqlStatement = null;
			sqlStatement = buildSql("insert", sqlValues, null, null, sqlFields);

			//may throw SQLException
			PreparedQuery preparedStatement = null;
			try {
				preparedStatement = connection.prepareTagStatement(sqlStatement);
			} catch (SQLException ex) {
				throw ex;
			}

			// Set all fields parameters
			if (fields.getId() != null) {
				preparedStatement.setBigDecimal("qbID", fields.getId());
			}

			if (fields.getName() != null) {
				preparedStatement.setString("qbName", fields.getName());
			}

			if (fields.getDescription() != null) {
				preparedStatement.setString("qbDescription", fields.getDescription());
			}

			if (fields.getSqlContent() != null) {
				preparedStatement.setString("qbContent", fields.getSqlContent());
			}

			if (fields.getConnectionId() != null) {
				preparedStatement.setBigDecimal("connID", fields.getConnectionId());
			}

			if (fields.getCreatorId() != null) {
				preparedStatement.setBigDecimal("creatorID", fields.getCreatorId());
			}

			if (fields.getCreateDate() != null) {
				preparedStatement.setTimestamp("createDate", fields.getCreateDate());
			}

			int result = 0;
			try {
				//may throw SQLException
				result = preparedStatement.executeUpdate();
			} finally {
				//may throw SQLException
				try {
					if (preparedStatement != null) {
						preparedStatement.close();
					}
				} catch (Throwable ex) {
					System.err.println(ex);
				}

			}

			return result;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	/**
	 * Deletes rows matching sqlCondition with its tags filled from the set fields; without a
	 * condition the statement has no WHERE clause. Returns the executeUpdate count.
	 */
	final public int deleteQueryBuilder(String sqlCondition, QueryBuilderEntity fields) {
		try {
			String sqlStatement = null;
			sqlStatement = buildSql("delete", null, sqlCondition, null, null);

			//may throw SQLException
			PreparedQuery preparedStatement = null;
			try {
				preparedStatement = connection.prepareTagStatement(sqlStatement);
			} catch (SQLException ex) {
				throw ex;
			}

			// Set all fields parameters
			if (fields.getId() != null) {
				preparedStatement.setBigDecimal("qbID", fields.getId());
			}

			if (fields.getName() != null) {
				preparedStatement.setString("qbName", fields.getName());
			}

			if (fields.getDescription() != null) {
				preparedStatement.setString("qbDescription", fields.getDescription());
			}

			if (fields.getSqlContent() != null) {
				preparedStatement.setString("qbContent", fields.getSqlContent());
			}

			if (fields.getConnectionId() != null) {
				preparedStatement.setBigDecimal("connID", fields.getConnectionId());
			}

			if (fields.getCreatorId() != null) {
				preparedStatement.setBigDecimal("creatorID", fields.getCreatorId());
			}

			if (fields.getCreateDate() != null) {
				preparedStatement.setTimestamp("createDate", fields.getCreateDate());
			}

			int result = 0;
			try {
				//may throw SQLException
				result = preparedStatement.executeUpdate();
			} finally {
				//may throw SQLException
				try {
					if (preparedStatement != null) {
						preparedStatement.close();
					}
				} catch (Throwable ex) {
					System.err.println(ex);
				}

			}

			return result;
		} catch (Throwable ex) {
			throw rethrow(ex);
		}
	}

	/**
	Rethrows any throwable without declaring it
	*/
	@SuppressWarnings("unchecked")
	private static <T extends java.lang.Throwable> RuntimeException rethrow(java.lang.Throwable e) throws T {
		// The unchecked cast lets a checked Throwable escape undeclared, since T at each throw
		// site is inferred as RuntimeException and no wrapping occurs.
		throw (T)e;
	}
}
