/*
 * Reads and writes rows of the T_OPERATION table. A private builder assembles SELECT, UPDATE,
 * INSERT, DELETE or COUNT text from fragments given by the caller. Each public method prepares
 * that text on the connection set through setConnection, binds parameters by name from an
 * OperationEntity, then runs it. Only entity fields that are not null are bound, each under its
 * column name. Each statement is closed in a finally block and, on any failure, closed quietly
 * again before the original exception is rethrown unchecked.
 */
package rview;

import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

public final class OperationDao
{
    /**
     * Null until setConnection is called; every query method dereferences it, so calling one
     * earlier ends in a NullPointerException, which is rethrown.
     */
    private DatabaseConnection connection = null;
    
    public final void setConnection(DatabaseConnection connection)
    {
        this.connection = connection;
    }
    
    
    /**
     * Constructs a SQL statement for the T_OPERATION table with the given set/values part,
     * where clause, order by clause and additional settings such as 'DESC'.
     * Example of use:
     * <pre>
     * String sql;
     * sql = buildSql("select", null, "a=? and b=? and c=?", "1, 2", "desc");
     * String select_sql = sql;
     * 
     * sql = buildSql("update", "a=?, b=?, c=?", "id=?", null, null);
     * String update_sql = sql;
     * 
     * sql = buildSql("insert", "?, ?, ?", null, null, "a, b, c");
     * String insert_sql = sql;
     * 
     * sql = buildSql("delete", null, "id = ?", null, null);
     * String delete_sql = sql;
     * </pre>
     */
    private String buildSql(String type, String action, String modifier, String options, String tableColumns)
    {
    	// An unrecognised type matches no branch and leaves sql null, which is returned as it is.
    	String sql = null;
    	// select
    	if (type.equals("select")) {
    		// The column list matches the names read back in findOperations, so any change here
    		// must be made there too.
    		sql = "SELECT "
				+ "opID, "
				+ "connID, "
				+ "opType, "
				+ "opName, "
				+ "opDescription, "
				+ "formID, "
				+ "pageFlow, "
				+ "cat, "
				+ "sqlContent, "
				+ "paramColumnNames, "
				+ "opTip, "
				+ "creatorID, "
				+ "createDate"
				+ " FROM T_OPERATION";
			
			if (modifier != null && modifier.length() > 0) {
				sql += " WHERE " + modifier;
			}
			
			if (options != null && options.length() > 0) {
				sql += " ORDER BY " + options;
			}
			
			// For selects, tableColumns is appended raw after ORDER BY: modifier "opID=?", options
			// "opName" and tableColumns "DESC" give "... FROM T_OPERATION WHERE opID=? ORDER BY
			// opName DESC".
			if (tableColumns != null && tableColumns.length() > 0)
			{
			    sql += " " + tableColumns;
			}
		}
    	// update
    	else if (type.equals("update")) {
			// action is appended without a check, so it has to be supplied; string concatenation
			// would otherwise put the word null into the statement.
			sql = "UPDATE T_OPERATION SET " + action; 
			
			if (modifier != null && modifier.length() > 0) {
				sql += " WHERE " + modifier;
			}
		}
    	// insert
    	else if (type.equals("insert")) {
    	    // With tableColumns "a, b" and action "?, ?" this gives INSERT INTO T_OPERATION (a, b)
    	    // VALUES(?, ?); without a column list, the values have to follow the table's own
    	    // column order.
    	    sql = "INSERT INTO T_OPERATION";
    	    
    	    if (tableColumns != null && tableColumns.length() > 0)
			{
			    sql += " (";
                sql += tableColumns;
                sql += ")";
			}
			
			sql += " VALUES(";
			sql += action;
			sql += ")";
		}
    	// delete
    	else if (type.equals("delete")) {
			// Without a modifier there is no WHERE clause, and the statement deletes every row in
			// the table.
			sql = "DELETE FROM T_OPERATION";
			
			if (modifier != null && modifier.length() > 0) {
				sql += " WHERE " + modifier;
			}
		}
    	// count
    	else if (type.equals("count")) {
			// The count comes back in a single column with the alias NNN.
			sql = "SELECT COUNT(*) NNN FROM T_OPERATION";
			
			if (modifier != null && modifier.length() > 0) {
				sql += " WHERE " + modifier;
			}
		}
        return sql;
    }
    
    /**
     * Finds and returns all rows in the T_OPERATION table which match the specified
     * criteria-- binds any matching rows to the entity bean-like class OperationEntity.
     *
     * @param clause the condition clause
     * @param orderBy the order by clause
     * @param tableColumns any additional settings such as 'DESC'
     * @param queryEntity the entity bean-like object for binding the row data in the database
     * @return the matching rows, or null if there are none
     * @throws java.sql.SQLException on database errors, thrown unchecked
     */
    public final OperationEntity[] findOperations(String clause, String orderBy, String tableColumns, OperationEntity queryEntity)
    {
        String sql;
        PreparedQuery statement = null;
        
        // tableColumns is placed after the ORDER BY text, so without orderBy it follows the WHERE
        // clause directly.
        sql = buildSql("select", null, clause, orderBy, tableColumns);
        try
        {
            // Parameters are bound by name rather than by position, and each name is the column it
            // belongs to.
            statement = connection.prepareTagStatement(sql);
            
            // queryEntity must not be null, because its getters are called with no check; callers
            // set just the fields that their clause refers to, since each non-null field is bound.
            if (queryEntity.getOpId() != null)
            {
                statement.setBigDecimal("opID", queryEntity.getOpId());
            }
            
            if (queryEntity.getConnID() != null)
            {
                statement.setBigDecimal("connID", queryEntity.getConnID());
            }
            
            if (queryEntity.getType() != null)
            {
                statement.setBigDecimal("opType", queryEntity.getType());
            }
            
            if (queryEntity.getOpName() != null)
            {
                statement.setString("opName", queryEntity.getOpName());
            }
            
            if (queryEntity.getOpDescription() != null)
            {
                statement.setString("opDescription", queryEntity.getOpDescription());
            }
            
            // Getter names don't match column names: category binds formID, status binds pageFlow,
            // version binds cat and owner binds paramColumnNames.
            if (queryEntity.getCategory() != null)
            {
                statement.setBigDecimal("formID", queryEntity.getCategory());
            }
            
            if (queryEntity.getStatus() != null)
            {
                statement.setBigDecimal("pageFlow", queryEntity.getStatus());
            }
            
            if (queryEntity.getVersion() != null)
            {
                statement.setBigDecimal("cat", queryEntity.getVersion());
            }
            
            if (queryEntity.getSqlContent() != null)
            {
                statement.setString("sqlContent", queryEntity.getSqlContent());
            }
            
            if (queryEntity.getOwner() != null)
            {
                statement.setString("paramColumnNames", queryEntity.getOwner());
            }
            
            if (queryEntity.getOpTip() != null)
            {
                statement.setString("opTip", queryEntity.getOpTip());
            }
            
            if (queryEntity.getCreatorID() != null)
            {
                statement.setBigDecimal("creatorID", queryEntity.getCreatorID());
            }
            
            if (queryEntity.getCreateDate() != null)
            {
                statement.setTimestamp("createDate", queryEntity.getCreateDate());
            }
            
            // Rows are gathered in a Vector because their count isn't known until the cursor is
            // exhausted.
            Vector buffer = new Vector();
            try
            {
                statement.executeQuery();
                while (statement.next())
                {
                    // Each row becomes a new entity, using the same column-to-field mapping as the
                    // binding above.
                    OperationEntity bean = new OperationEntity();
                    bean.setOpId(statement.getBigDecimal("opID"));
                    bean.setConnID(statement.getBigDecimal("connID"));
                    bean.setType(statement.getBigDecimal("opType"));
                    bean.setOpName(statement.getString("opName"));
                    bean.setOpDescription(statement.getString("opDescription"));
                    bean.setCategory(statement.getBigDecimal("formID"));
                    bean.setStatus(statement.getBigDecimal("pageFlow"));
                    bean.setVersion(statement.getBigDecimal("cat"));
                    bean.setSqlContent(statement.getString("sqlContent"));
                    bean.setOwner(statement.getString("paramColumnNames"));
                    bean.setOpTip(statement.getString("opTip"));
                    bean.setCreatorID(statement.getBigDecimal("creatorID"));
                    bean.setCreateDate(statement.getTimestamp("createDate"));
                    buffer.addElement(bean);
                }
            }
            finally
            {
                // This runs whether the loop completes or throws; setting statement to null keeps
                // the outer catch from closing it a second time.
                try
                {
                    if (statement != null)
                    {
                        statement.close();
                        statement = null;
                    }
                }
                catch (Throwable e)
                {
                    // A failure while closing is only printed, so it never replaces the result or
                    // the exception of the query itself.
                    System.err.println(e);
                }
            }
            
            // An empty result skips this block and reaches the final return null, so callers get
            // null and never an empty array.
            if (buffer.size() > 0)
            {
                OperationEntity[] results = new OperationEntity[buffer.size()];
                for (int i = 0; i < buffer.size(); i++)
                {
                    results[i] = (OperationEntity)(buffer.elementAt(i));
                }
                return results;
            }
        }
        catch (Throwable e)
        {
            // Reached when preparing, binding or running fails; statement is still open only if
            // the inner finally didn't run, and closeQuietly ignores null.
            closeQuietly(statement);
            // sneakyThrow always throws, so the throw statement here only marks that this branch
            // ends.
            throw sneakyThrow(e);
        }
        return null;
    }
    
    /**
     * Updates table row(s) in the T_OPERATION table which match the specified
     * condition
     *
     * @param action the set part of the statement
     * @param clause the condition clause
     * @param queryEntity the entity bean-like object for binding the row data in the database
     * @return number of rows updated
     * @throws java.sql.SQLException on database errors, thrown unchecked
     */
    public final int updateOperation(String action, String clause, OperationEntity queryEntity)
    {
        String sql;
        PreparedQuery statement = null;
        
        // Both the SET fragment and the WHERE clause may refer to bound fields, and one entity
        // supplies values for both.
        sql = buildSql("update", action, clause, null, null);
        try
        {
            // Same preparation as in findOperations, with the same tag names and the same rule for
            // skipping null fields.
            statement = connection.prepareTagStatement(sql);
            
            if (queryEntity.getOpId() != null)
            {
                statement.setBigDecimal("opID", queryEntity.getOpId());
            }
            
            if (queryEntity.getConnID() != null)
            {
                statement.setBigDecimal("connID", queryEntity.getConnID());
            }
            
            if (queryEntity.getType() != null)
            {
                statement.setBigDecimal("opType", queryEntity.getType());
            }
            
            if (queryEntity.getOpName() != null)
            {
                statement.setString("opName", queryEntity.getOpName());
            }
            
            if (queryEntity.getOpDescription() != null)
            {
                statement.setString("opDescription", queryEntity.getOpDescription());
            }
            
            if (queryEntity.getCategory() != null)
            {
                statement.setBigDecimal("formID", queryEntity.getCategory());
            }
            
            if (queryEntity.getStatus() != null)
            {
                statement.setBigDecimal("pageFlow", queryEntity.getStatus());
            }
            
            if (queryEntity.getVersion() != null)
            {
                statement.setBigDecimal("cat", queryEntity.getVersion());
            }
            
            if (queryEntity.getSqlContent() != null)
            {
                statement.setString("sqlContent", queryEntity.getSqlContent());
            }
            
            if (queryEntity.getOwner() != null)
            {
                statement.setString("paramColumnNames", queryEntity.getOwner());
            }
            
            if (queryEntity.getOpTip() != null)
            {
                statement.setString("opTip", queryEntity.getOpTip());
            }
            
            if (queryEntity.getCreatorID() != null)
            {
                statement.setBigDecimal("creatorID", queryEntity.getCreatorID());
            }
            
            if (queryEntity.getCreateDate() != null)
            {
                statement.setTimestamp("createDate", queryEntity.getCreateDate());
            }
            
            try
            {
                // The update count is returned after the finally block has closed the statement.
                return statement.executeUpdate();
            }
            finally
            {
                try
                {
                    if (statement != null)
                    {
                        statement.close();
                        statement = null;
                    }
                }
                catch (Throwable e)
                {
                    System.err.println(e);
                }
            }
        }
        catch (Throwable e)
        {
            // Same cleanup path as in findOperations: close if still open, then rethrow the
            // original exception.
            closeQuietly(statement);
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Inserts a new row in the T_OPERATION table.
     *
     * @param action the values part of the statement
     * @param tableColumns the column list
     * @param queryEntity the entity bean-like object for binding the row data in the database
     * @return number of rows inserted
     * @throws java.sql.SQLException on database errors, thrown unchecked
     */
    public final int insertOperation(String action, String tableColumns, OperationEntity queryEntity)
    {
        String sql;
        PreparedQuery statement = null;
        
        // No WHERE or ORDER BY is used here; action becomes the VALUES list and tableColumns the
        // column list.
        sql = buildSql("insert", action, null, null, tableColumns);
        try
        {
            statement = connection.prepareTagStatement(sql);
            
            if (queryEntity.getOpId() != null)
            {
                statement.setBigDecimal("opID", queryEntity.getOpId());
            }
            
            if (queryEntity.getConnID() != null)
            {
                statement.setBigDecimal("connID", queryEntity.getConnID());
            }
            
            if (queryEntity.getType() != null)
            {
                statement.setBigDecimal("opType", queryEntity.getType());
            }
            
            if (queryEntity.getOpName() != null)
            {
                statement.setString("opName", queryEntity.getOpName());
            }
            
            if (queryEntity.getOpDescription() != null)
            {
                statement.setString("opDescription", queryEntity.getOpDescription());
            }
            
            if (queryEntity.getCategory() != null)
            {
                statement.setBigDecimal("formID", queryEntity.getCategory());
            }
            
            if (queryEntity.getStatus() != null)
            {
                statement.setBigDecimal("pageFlow", queryEntity.getStatus());
            }
            
            if (queryEntity.getVersion() != null)
            {
                statement.setBigDecimal("cat", queryEntity.getVersion());
            }
            
            if (queryEntity.getSqlContent() != null)
            {
                statement.setString("sqlContent", queryEntity.getSqlContent());
            }
            
            if (queryEntity.getOwner() != null)
            {
                statement.setString("paramColumnNames", queryEntity.getOwner());
            }
            
            if (queryEntity.getOpTip() != null)
            {
                statement.setString("opTip", queryEntity.getOpTip());
            }
            
            if (queryEntity.getCreatorID() != null)
            {
                statement.setBigDecimal("creatorID", queryEntity.getCreatorID());
            }
            
            if (queryEntity.getCreateDate() != null)
            {
                statement.setTimestamp("createDate", queryEntity.getCreateDate());
            }
            
            try
            {
                // Returns the number of rows the statement reports, which is 1 for a single VALUES
                // row.
                return statement.executeUpdate();
            }
            finally
            {
                try
                {
                    if (statement != null)
                    {
                        statement.close();
                        statement = null;
                    }
                }
                catch (Throwable e)
                {
                    System.err.println(e);
                }
            }
        }
        catch (Throwable e)
        {
            closeQuietly(statement);
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Deletes some records from the T_OPERATION table.
     *
     * @param clause the condition clause
     * @param queryEntity the entity bean-like object for binding the row data in the database
     * @return number of rows deleted
     * @throws java.sql.SQLException on database errors, thrown unchecked
     */
    public final int deleteOperation(String clause, OperationEntity queryEntity)
    {
        String sql;
        PreparedQuery statement = null;
        
        // A null or empty clause produces a DELETE with no condition, removing every row of
        // T_OPERATION.
        sql = buildSql("delete", null, clause, null, null);
        try
        {
            statement = connection.prepareTagStatement(sql);
            
            // queryEntity is required even when the clause binds nothing, since all of its getters
            // are called.
            if (queryEntity.getOpId() != null)
            {
                statement.setBigDecimal("opID", queryEntity.getOpId());
            }
            
            if (queryEntity.getConnID() != null)
            {
                statement.setBigDecimal("connID", queryEntity.getConnID());
            }
            
            if (queryEntity.getType() != null)
            {
                statement.setBigDecimal("opType", queryEntity.getType());
            }
            
            if (queryEntity.getOpName() != null)
            {
                statement.setString("opName", queryEntity.getOpName());
            }
            
            if (queryEntity.getOpDescription() != null)
            {
                statement.setString("opDescription", queryEntity.getOpDescription());
            }
            
            if (queryEntity.getCategory() != null)
            {
                statement.setBigDecimal("formID", queryEntity.getCategory());
            }
            
            if (queryEntity.getStatus() != null)
            {
                statement.setBigDecimal("pageFlow", queryEntity.getStatus());
            }
            
            if (queryEntity.getVersion() != null)
            {
                statement.setBigDecimal("cat", queryEntity.getVersion());
            }
            
            if (queryEntity.getSqlContent() != null)
            {
                statement.setString("sqlContent", queryEntity.getSqlContent());
            }
            
            if (queryEntity.getOwner() != null)
            {
                statement.setString("paramColumnNames", queryEntity.getOwner());
            }
            
            if (queryEntity.getOpTip() != null)
            {
                statement.setString("opTip", queryEntity.getOpTip());
            }
            
            if (queryEntity.getCreatorID() != null)
            {
                statement.setBigDecimal("creatorID", queryEntity.getCreatorID());
            }
            
            if (queryEntity.getCreateDate() != null)
            {
                statement.setTimestamp("createDate", queryEntity.getCreateDate());
            }
            
            try
            {
                // Returns how many rows were removed, which can be 0 if none matched.
                return statement.executeUpdate();
            }
            finally
            {
                try
                {
                    if (statement != null)
                    {
                        statement.close();
                        statement = null;
                    }
                }
                catch (Throwable e)
                {
                    System.err.println(e);
                }
            }
        }
        catch (Throwable e)
        {
            closeQuietly(statement);
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Used by the catch blocks; errors from closing are printed, so the exception rethrown is
     * always the original one.
     */
    private static void closeQuietly(PreparedQuery statement)
    {
        try
        {
            if (statement != null)
            {
                statement.close();
            }
        }
        catch (Throwable e)
        {
            System.err.println(e);
        }
    }
    
    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // At the call sites T is inferred as RuntimeException, so the cast isn't checked at run
        // time and the original checked exception travels up unchanged.
        throw (T) thrown;
    }
}
