/*
 * Builds and runs SQL against the T_CATALOG table, mapping its six columns to and from
 * CatalogEntity. A caller sets the DatabaseConnection first. Each public method then builds
 * statement text with buildSql, prepares it on that connection, binds every non-null field of the
 * passed entity by column name, executes it and closes the prepared query. Callers supply the
 * WHERE, ORDER BY, SET and VALUES fragments as strings whose named tags the entity fields fill,
 * and any failure leaves through rethrow without being declared.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

final public class CatalogDao {

	/**
	 * Starts null and every public method dereferences it, so setConnection has to be called
	 * before any query.
	 */
	private DatabaseConnection connection = null;

	final public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
	}

	/**
	 * Assembles statement text for one of five operation words: select, update, insert, delete or
	 * count; any other word returns null. Null or empty condition, order and fields parts are left
	 * out, so a delete with no condition has no WHERE clause and covers every row. Example: select
	 * with condition "catID = :catID" and order "catName" yields "SELECT catID, catName,
	 * catDescription, connID, creatorID, createDate FROM T_CATALOG WHERE catID = :catID ORDER BY
	 * catName".
	 */
	final private String buildSql(String operation, String values, String condition, String order, String fields) {
		String sql = null;

		if (operation.equals("select")) {
			sql = "SELECT catID, catName, catDescription, connID, creatorID, createDate"
			+ " FROM T_CATALOG";
			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}

			if (order != null && order.length() > 0) {
				sql += " ORDER BY ";
				sql += order;
			}

			// For select, fields is not a column list but raw text appended after any ORDER BY,
			// separated by one space.
			if (fields != null && fields.length() > 0) {
				sql += " ";
				sql += fields;
			}
		} else if (operation.equals("update")) {
			sql = "UPDATE T_CATALOG SET ";
			// values is placed verbatim after SET, e.g. "catName = :catName, connID = :connID".
			sql += values;

			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}

		} else if (operation.equals("insert")) {
			sql = "INSERT INTO T_CATALOG";
			// For insert, fields becomes the parenthesised column list and values the VALUES list,
			// so the two must match in count and order.
			if (fields != null && fields.length() > 0) {
				sql += " (";
				sql += fields;
				sql += ")";
			}
			sql += " VALUES(";
			sql += values;
			sql += ")";
		} else if (operation.equals("delete")) {
			sql = "DELETE FROM T_CATALOG";
			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}
		} else if (operation.equals("count")) {
			// The count column is aliased NNN, the name a reader of this result would look up.
			sql = "SELECT COUNT(*) NNN FROM T_CATALOG";
			if (condition != null && condition.length() > 0) {
				sql += " WHERE ";
				sql += condition;
			}
		}

		return sql;
	}

	/**
	 * Returns the rows matching sqlCondition as entities in result order, or null rather than an
	 * empty array when none match. exampleEntity must be non-null; its non-null fields fill the
	 * same-named tags in the condition, e.g. a catId of 7 is bound to catID.
	 */
	final public CatalogEntity[] findCatalogs(String sqlCondition, String sqlOrderBy, String sqlFields,
		CatalogEntity exampleEntity) {
		try {
			String sqlStatement = null;
			sqlStatement = buildSql("select", null, sqlCondition, sqlOrderBy, sqlFields);

			//may throw SQLException
			PreparedQuery preparedStatement = null;
			try {
				preparedStatement = connection.prepareTagStatement(sqlStatement);
			} catch (SQLException ex) {
				// The SQLException passes unchanged to the outer catch, which hands it to rethrow.
				throw ex;
			}

			// Set all field parameters
			if (exampleEntity.getCatId() != null) {
				preparedStatement.setBigDecimal("catID", exampleEntity.getCatId());
			}

			if (exampleEntity.getCatName() != null) {
				preparedStatement.setString("catName", exampleEntity.getCatName());
			}

			if (exampleEntity.getCatDescription() != null) {
				preparedStatement.setString("catDescription", exampleEntity.getCatDescription());
			}

			if (exampleEntity.getConnId() != null) {
				preparedStatement.setBigDecimal("connID", exampleEntity.getConnId());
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

				// The if before the do-while keeps the body from reading a row when the result is
				// empty; each later next() moves one row on.
				if (preparedStatement.next()) {
					do {
						CatalogEntity record = new CatalogEntity();
						record.setCatId(preparedStatement.getBigDecimal("catID"));
						record.setCatName(preparedStatement.getString("catName"));
						record.setCatDescription(preparedStatement.getString("catDescription"));
						record.setConnId(preparedStatement.getBigDecimal("connID"));
						record.setCreatorId(preparedStatement.getBigDecimal("creatorID"));
						record.setCreateDate(preparedStatement.getTimestamp("createDate"));

						recordCol.addElement(record);
					} while (preparedStatement.next());
				}

			} finally {
				//may throw SQLException
				try {
					// Runs whether or not execution or row reading failed; a close failure is
					// printed to standard error and swallowed, so it never replaces the result or
					// the first exception.
					if (preparedStatement != null) {
						preparedStatement.close();
					}
				} catch (Throwable ex) {
					System.err.println(ex);
				}

			}
			// Copies the Vector into a typed array of the same size and order.
			if (recordCol.size() > 0) {
				CatalogEntity list[] = new CatalogEntity[recordCol.size()];
				for (int index = 0; index < recordCol.size(); index++) {
					list[index] = (CatalogEntity)recordCol.elementAt(index);
				}

				return list;
			}
			return null;
		} catch (Throwable ex) {
			// Any Throwable, including a checked SQLException, leaves here; the throw keyword only
			// satisfies the compiler, since rethrow never returns.
			throw rethrow(ex);
		}
	}

	/**
	 * Runs an UPDATE with sqlValues as the SET list and sqlCondition as the WHERE part, binding
	 * each non-null field of fields, including catId for a condition such as "catID = :catID".
	 * Returns the count from executeUpdate.
	 */
	final public int updateCatalog(String sqlValues, String sqlCondition, CatalogEntity fields) {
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

			// Set all field parameters
			if (fields.getCatId() != null) {
				preparedStatement.setBigDecimal("catID", fields.getCatId());
			}

			if (fields.getCatName() != null) {
				preparedStatement.setString("catName", fields.getCatName());
			}

			if (fields.getCatDescription() != null) {
				preparedStatement.setString("catDescription", fields.getCatDescription());
			}

			if (fields.getConnId() != null) {
				preparedStatement.setBigDecimal("connID", fields.getConnId());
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
	 * Inserts with sqlFields as the column list and sqlValues as the matching tags, e.g. "catName,
	 * connID" with ":catName, :connID". Returns the count from executeUpdate.
	 */
	final public int insertCatalog(String sqlValues, String sqlFields, CatalogEntity fields) {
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
			if (fields.getCatId() != null) {
				preparedStatement.setBigDecimal("catID", fields.getCatId());
			}

			if (fields.getCatName() != null) {
				preparedStatement.setString("catName", fields.getCatName());
			}

			if (fields.getCatDescription() != null) {
				preparedStatement.setString("catDescription", fields.getCatDescription());
			}

			if (fields.getConnId() != null) {
				preparedStatement.setBigDecimal("connID", fields.getConnId());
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
	 * Deletes rows matching sqlCondition, its tags filled from the non-null fields of fields; a
	 * null or empty condition deletes every row. Returns the count from executeUpdate.
	 */
	final public int deleteCatalog(String sqlCondition, CatalogEntity fields) {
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
			if (fields.getCatId() != null) {
				preparedStatement.setBigDecimal("catID", fields.getCatId());
			}

			if (fields.getCatName() != null) {
				preparedStatement.setString("catName", fields.getCatName());
			}

			if (fields.getCatDescription() != null) {
				preparedStatement.setString("catDescription", fields.getCatDescription());
			}

			if (fields.getConnId() != null) {
				preparedStatement.setBigDecimal("connID", fields.getConnId());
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
		// The cast to a type variable is not checked at run time, and at a throw site T is
		// inferred as RuntimeException, so a checked exception is thrown without a throws clause
		// or wrapping; the RuntimeException return type is never actually produced.
		throw (T)e;
	}
}
