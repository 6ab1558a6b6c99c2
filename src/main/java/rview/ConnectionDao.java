/*
 * Reads and writes rows of the T_CONNECTION table through the DatabaseConnection given to
 * setConnection, which must be set before any query method runs. Each public method asks buildSql
 * for SQL text built from caller-supplied fragments, prepares it, and, except for
 * searchConnections, passes the non-null fields of a ConnectionEntity to the statement by column
 * name. It then runs the statement and closes it in a finally block. Select methods turn each
 * result row into a new ConnectionEntity and return an array, or null when nothing matches;
 * update, insert and delete return the row count from executeUpdate. Every exception, checked or
 * not, leaves through sneakyThrow.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

/**
 * Data access class for the T_CONNECTION table.
 */
public final class ConnectionDao
{

    /** the database connection */
    private DatabaseConnection connection = null;
    
    /**
     * sets the database connection
     * @param connection the database connection
     */
    public final void setConnection(DatabaseConnection connection)
    {
        // This connection is shared by every query method, so replacing it affects only calls made
        // afterwards; until it is set, preparing a statement throws NullPointerException.
        this.connection = connection;
    }

    /**
     * builds the sql statement
     * @param operation the operation to perform
     * @param data the insert/update data
     * @param selectCriteria the criteria string
     * @param selectOrder the order by string
     * @param selectExtra the extra string
     * @return a sql statement
     */
    private String buildSql (String operation,
                             String data,
                             String selectCriteria,
                             String selectOrder,
                             String selectExtra)
    {

        // Stays null when operation matches none of select, update, insert, delete or count, so an
        // unknown operation yields null SQL rather than an error here.
        String sqlStatement = null;

        // The operation names are compared case-sensitively with equals, so a null operation
        // throws NullPointerException.
        if (operation.equals("select"))
        {

            /**
             * select statement
             */
            sqlStatement = "SELECT connID, connType, connName, connSource, dburl, connAccessUserName, connAccessPassword, creatorID, createDate";
            // This column list must match the column names read back in the row-mapping loops of
            // both search methods; a column added here has to be read there too.
            sqlStatement += " FROM T_CONNECTION";

            /**
             * add extra appropriate details
             */
            if (selectCriteria != null && selectCriteria.length() > 0)
            {
                // Criteria is appended raw after WHERE, and a null or empty criteria drops the
                // clause so every row is selected; for example criteria "connID = 5" with order
                // "connName" gives "SELECT ... FROM T_CONNECTION WHERE connID = 5 ORDER BY
                // connName".
                sqlStatement += " WHERE ";
                sqlStatement += selectCriteria;
            }
            if (selectOrder != null && selectOrder.length() > 0)
            {
                // Order text is appended after the WHERE clause when present, and a null or empty
                // order adds nothing.
                sqlStatement += " ORDER BY ";
                sqlStatement += selectOrder;
            }
            if (selectExtra != null && selectExtra.length() > 0)
            {
                // Extra text goes last, after any ORDER BY, separated by a single space.
                sqlStatement += " ";
                sqlStatement += selectExtra;
            }

        }
        else if (operation.equals("update"))
        {

            /**
             * create the update statement
             */
            sqlStatement = "UPDATE T_CONNECTION SET ";
            // The data fragment becomes the whole SET body, for example "connName = 'a'", so it
            // must already be valid assignment text.
            sqlStatement += data;
            // Without criteria the UPDATE carries no WHERE clause and applies to every row of the
            // table.
            if (selectCriteria != null && selectCriteria.length() > 0)
            {
                sqlStatement += " WHERE ";
                sqlStatement += selectCriteria;
            }

        }
        else if (operation.equals("insert"))
        {

            /**
             * it is an insert statement
             */
            sqlStatement = "INSERT INTO T_CONNECTION";
            // For inserts the extra argument carries the column list; for example extra "connID,
            // connName" and data "1, 'a'" give "INSERT INTO T_CONNECTION (connID, connName)
            // VALUES(1, 'a')".
            if (selectExtra != null && selectExtra.length() > 0)
            {
                sqlStatement += " (";
                sqlStatement += selectExtra;
                sqlStatement += ")";
            }
            // With no column list the values in data must follow the table's own column order.
            sqlStatement += " VALUES(";
            sqlStatement += data;
            sqlStatement += ")";

        }
        else
        {
            // Delete and count are handled in a nested branch; the result is the same as further
            // else-if branches.
            if (operation.equals("delete"))
            {

                /**
                 * delete statement
                 */
                sqlStatement = "DELETE FROM T_CONNECTION";
                // Without criteria the DELETE has no WHERE clause and removes every row.
                if (selectCriteria != null && selectCriteria.length() > 0)
                {
                    sqlStatement += " WHERE ";
                    sqlStatement += selectCriteria;
                }

            }
            else if (operation.equals("count"))
            {

                /**
                 * select count statement
                 */
                sqlStatement = "SELECT COUNT(*) NNN FROM T_CONNECTION";
                // The count column is aliased NNN so it can be read by that name from the result.
                if (selectCriteria != null && selectCriteria.length() > 0)
                {
                    sqlStatement += " WHERE ";
                    sqlStatement += selectCriteria;
                }

            }
        }

        // Returns null for an unrecognised operation, as noted above.
        return sqlStatement;

    } // end method

    /**
     * search for connections by user provided criteria
     * @param criteria the criteria
     * @param order the order
     * @param extra the extra information
     * @return an array of connection entities
     */
    public final ConnectionEntity[] searchConnections (String criteria,
                                                       String order,
                                                       String extra)
    {

        // The outer try wraps the whole method so that any Throwable, including SQLException,
        // reaches sneakyThrow.
        try
        {

            String sql = null;

            /**
             * create the sql statement
             */
            sql = buildSql("select", null, criteria, order, extra);

            /**
             * create and open a statement
             */
            PreparedQuery stat = null;
            try
            {
                // The complete SQL text is prepared in one step; a missing connection fails here.
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                // The SQLException is rethrown unchanged and is then passed on by the outer catch.
                throw exception;
            }

            // A Vector gathers rows because the row count is unknown until the cursor is
            // exhausted.
            Vector data = new Vector();

            try
            {

                /**
                 * execute the query
                 */
                stat.executeQuery();

                /**
                 * while there are more results, add them to the vector
                 */
                if (stat.next())
                {
                    // The first next() has already moved to row one, so the do-while reads that
                    // row before advancing again, and each row yields a fresh entity.
                    do
                    {
                        ConnectionEntity tempValue = new ConnectionEntity();
                        // These column names must match the select list built in buildSql, or the
                        // getters find no such column.
                        tempValue.setConnectionId(stat.getBigDecimal("connID"));
                        tempValue.setConnectionType(stat.getBigDecimal("connType"));
                        tempValue.setConnectionName(stat.getString("connName"));
                        tempValue.setConnectionSource(stat.getBigDecimal("connSource"));
                        tempValue.setDbUrl(stat.getString("dburl"));
                        tempValue.setAccessUserName(stat.getString("connAccessUserName"));
                        tempValue.setAccessPassword(stat.getString("connAccessPassword"));
                        tempValue.setCreatorId(stat.getBigDecimal("creatorID"));
                        tempValue.setCreateDate(stat.getTimestamp("createDate"));
                        data.addElement(tempValue);
                    } while (stat.next());
                }

            }

            finally
            {

                /**
                 * close the cursors
                 */
                try
                {
                    if (stat != null)
                    {
                        // Closing sits in finally so the statement is released whether the query
                        // completes or throws.
                        stat.close();
                    }
                }
                catch (Throwable e)
                {
                    // A failure while closing is printed and swallowed, so it neither replaces the
                    // query's own exception nor discards rows already read.
                    System.err.println(e);
                }

            }

            /**
             * return the data contained in the vector
             */
            if (data.size() > 0)
            {
                // Rows are copied into a typed array in cursor order, so any ORDER BY from the
                // caller is kept.
                ConnectionEntity[] sqlData = new ConnectionEntity[data.size()];
                for (int i = 0; i < data.size(); i++)
                {
                    sqlData[i] = (ConnectionEntity) data.elementAt(i);
                }
                return sqlData;
            }
            else
            {
                // An empty result returns null rather than an empty array, so callers must test
                // for null before using the length.
                return null;
            }

        }
        catch (Throwable thrown)
        {
            // The throw keyword is there for the compiler; sneakyThrow throws itself, and this
            // lets the method end without a return statement.
            throw sneakyThrow(thrown);
        }

    } // end method

    /**
     * search for connections using a entity and user provided criteria
     * @param criteria the criteria
     * @param order the order
     * @param extra the extra information
     * @param searchingFor a connection entity
     * @return an array of connection entities
     */
    public final ConnectionEntity[] searchConnectionsByExample (String criteria,
                                                                String order,
                                                                String extra,
                                                                ConnectionEntity searchingFor)
    {

        try
        {

            String sql = null;

            /**
             * create the sql statement
             */
            sql = buildSql("select", null, criteria, order, extra);

            /**
             * create and open a statement
             */
            PreparedQuery stat = null;
            try
            {
                // Prepared exactly as in searchConnections; only the value passing that follows
                // differs.
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                throw exception;
            }

            /**
             * set the variables in the statement
             */
            if (searchingFor.getConnectionId() != null)
            {
                // Each non-null field of searchingFor is passed to the statement under its column
                // name and null fields are skipped; a null searchingFor throws
                // NullPointerException here.
                stat.setBigDecimal("connID", searchingFor.getConnectionId());
            }
            if (searchingFor.getConnectionType() != null)
            {
                stat.setBigDecimal("connType", searchingFor.getConnectionType());
            }
            if (searchingFor.getConnectionName() != null)
            {
                stat.setString("connName", searchingFor.getConnectionName());
            }
            if (searchingFor.getConnectionSource() != null)
            {
                stat.setBigDecimal("connSource", searchingFor.getConnectionSource());
            }
            if (searchingFor.getDbUrl() != null)
            {
                stat.setString("dburl", searchingFor.getDbUrl());
            }
            if (searchingFor.getAccessUserName() != null)
            {
                stat.setString("connAccessUserName", searchingFor.getAccessUserName());
            }
            if (searchingFor.getAccessPassword() != null)
            {
                stat.setString("connAccessPassword", searchingFor.getAccessPassword());
            }
            if (searchingFor.getCreatorId() != null)
            {
                stat.setBigDecimal("creatorID", searchingFor.getCreatorId());
            }
            if (searchingFor.getCreateDate() != null)
            {
                stat.setTimestamp("createDate", searchingFor.getCreateDate());
            }

            // Results are mapped exactly as in searchConnections, one new entity per row.
            Vector data = new Vector();

            try
            {

                /**
                 * execute the query
                 */
                stat.executeQuery();

                /**
                 * while there are more results, add them to the vector
                 */
                if (stat.next())
                {
                    do
                    {
                        ConnectionEntity tempValue = new ConnectionEntity();
                        tempValue.setConnectionId(stat.getBigDecimal("connID"));
                        tempValue.setConnectionType(stat.getBigDecimal("connType"));
                        tempValue.setConnectionName(stat.getString("connName"));
                        tempValue.setConnectionSource(stat.getBigDecimal("connSource"));
                        tempValue.setDbUrl(stat.getString("dburl"));
                        tempValue.setAccessUserName(stat.getString("connAccessUserName"));
                        tempValue.setAccessPassword(stat.getString("connAccessPassword"));
                        tempValue.setCreatorId(stat.getBigDecimal("creatorID"));
                        tempValue.setCreateDate(stat.getTimestamp("createDate"));
                        data.addElement(tempValue);
                    } while (stat.next());
                }

            }

            finally
            {

                /**
                 * close the cursors
                 */
                try
                {
                    if (stat != null)
                    {
                        stat.close();
                    }
                }
                catch (Throwable e)
                {
                    System.err.println(e);
                }

            }

            /**
             * return the data contained in the vector
             */
            if (data.size() > 0)
            {
                ConnectionEntity[] sqlData = new ConnectionEntity[data.size()];
                for (int i = 0; i < data.size(); i++)
                {
                    sqlData[i] = (ConnectionEntity) data.elementAt(i);
                }
                return sqlData;
            }
            else
            {
                // As in searchConnections, no match gives null.
                return null;
            }

        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }

    } // end method

    /**
     * updates connections using the specified criteria and data
     * @param data the update data
     * @param criteria the update criteria
     * @param objectData a connection entity containing data
     * @return the number of rows updated
     */
    public final int updateConnection (String data,
                                       String criteria,
                                       ConnectionEntity objectData)
    {

        try
        {

            String sql = null;

            /**
             * create the sql statement
             */
            sql = buildSql("update", data, criteria, null, null);

            /**
             * create and open a statement
             */
            PreparedQuery stat = null;
            try
            {
                // The UPDATE text carries the data fragment and criteria; the entity's values are
                // passed to it next.
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                throw exception;
            }

            /**
             * set the variables in the statement
             */
            if (objectData.getConnectionId() != null)
            {
                // Only non-null fields of objectData are passed, by column name, so a field left
                // null passes nothing; a null objectData throws NullPointerException.
                stat.setBigDecimal("connID", objectData.getConnectionId());
            }
            if (objectData.getConnectionType() != null)
            {
                stat.setBigDecimal("connType", objectData.getConnectionType());
            }
            if (objectData.getConnectionName() != null)
            {
                stat.setString("connName", objectData.getConnectionName());
            }
            if (objectData.getConnectionSource() != null)
            {
                stat.setBigDecimal("connSource", objectData.getConnectionSource());
            }
            if (objectData.getDbUrl() != null)
            {
                stat.setString("dburl", objectData.getDbUrl());
            }
            if (objectData.getAccessUserName() != null)
            {
                stat.setString("connAccessUserName", objectData.getAccessUserName());
            }
            if (objectData.getAccessPassword() != null)
            {
                stat.setString("connAccessPassword", objectData.getAccessPassword());
            }
            if (objectData.getCreatorId() != null)
            {
                stat.setBigDecimal("creatorID", objectData.getCreatorId());
            }
            if (objectData.getCreateDate() != null)
            {
                stat.setTimestamp("createDate", objectData.getCreateDate());
            }

            // Starts at 0 and is replaced by the executeUpdate count; if executeUpdate throws, the
            // exception propagates instead of returning 0.
            int result = 0;
            try
            {

                /**
                 * execute the query
                 */
                result = stat.executeUpdate();

            }

            finally
            {

                /**
                 * close the cursors
                 */
                try
                {
                    if (stat != null)
                    {
                        stat.close();
                    }
                }
                catch (Throwable e)
                {
                    // As in the search methods, close failures are printed, not thrown, so the
                    // update count still comes back.
                    System.err.println(e);
                }

            }

            /**
             * return the result
             */
            return result;

        }
        catch (Throwable thrown)
        {
            // Checked exceptions from the update leave this method undeclared.
            throw sneakyThrow(thrown);
        }

    } // end method

    /**
     * inserts a connection using the data and insertClause parameters
     * @param data the data to be inserted
     * @param insertClause the columns to insert the data into
     * @param objectData the connection entity containing the data
     * @return the number of rows inserted
     */
    public final int insertConnection (String data,
                                       String insertClause,
                                       ConnectionEntity objectData)
    {

        try
        {

            // Insert SQL passes null criteria and order; only data and the column list shape the
            // statement.
            String sql = null;

            /**
             * create the sql statement
             */
            sql = buildSql("insert", data, null, null, insertClause);

            /**
             * create and open a statement
             */
            PreparedQuery stat = null;
            try
            {
                // The insert statement is prepared from the complete VALUES text before any values
                // are passed.
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                throw exception;
            }

            /**
             * set the variables in the statement
             */
            if (objectData.getConnectionId() != null)
            {
                // Non-null entity fields are passed by column name as in updateConnection; null
                // fields are skipped.
                stat.setBigDecimal("connID", objectData.getConnectionId());
            }
            if (objectData.getConnectionType() != null)
            {
                stat.setBigDecimal("connType", objectData.getConnectionType());
            }
            if (objectData.getConnectionName() != null)
            {
                stat.setString("connName", objectData.getConnectionName());
            }
            if (objectData.getConnectionSource() != null)
            {
                stat.setBigDecimal("connSource", objectData.getConnectionSource());
            }
            if (objectData.getDbUrl() != null)
            {
                stat.setString("dburl", objectData.getDbUrl());
            }
            if (objectData.getAccessUserName() != null)
            {
                stat.setString("connAccessUserName", objectData.getAccessUserName());
            }
            if (objectData.getAccessPassword() != null)
            {
                stat.setString("connAccessPassword", objectData.getAccessPassword());
            }
            if (objectData.getCreatorId() != null)
            {
                stat.setBigDecimal("creatorID", objectData.getCreatorId());
            }
            if (objectData.getCreateDate() != null)
            {
                stat.setTimestamp("createDate", objectData.getCreateDate());
            }

            // Holds the executeUpdate count, normally the number of rows inserted.
            int result = 0;
            try
            {

                /**
                 * execute the query
                 */
                result = stat.executeUpdate();

            }

            finally
            {

                /**
                 * close the cursors
                 */
                try
                {
                    if (stat != null)
                    {
                        stat.close();
                    }
                }
                catch (Throwable e)
                {
                    // Close failures are printed and ignored, matching the other methods.
                    System.err.println(e);
                }

            }

            /**
             * return the result
             */
            return result;

        }
        catch (Throwable thrown)
        {
            // Any failure, such as a duplicate key reported by the database, is thrown on
            // unchanged.
            throw sneakyThrow(thrown);
        }

    } // end method

    /**
     * delete rows from the table using the specified criteria
     * @param criteria the criteria of the expression
     * @param objectData the connection containing data for the example
     * @return the number of rows deleted
     */
    public final int deleteConnection (String criteria,
                                       ConnectionEntity objectData)
    {

        try
        {

            String sql = null;
            // Only the criteria shapes the DELETE; a null or empty criteria removes every row.
            sql = buildSql("delete", null, criteria, null, null);

            /**
             * create and open a statement
             */
            PreparedQuery stat = null;
            try
            {
                // Preparation fails here if no connection has been set.
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                throw exception;
            }

            /**
             * set the variables in the statement
             */
            if (objectData.getConnectionId() != null)
            {
                // Non-null fields of objectData are passed by column name; a null objectData
                // throws NullPointerException.
                stat.setBigDecimal("connID", objectData.getConnectionId());
            }
            if (objectData.getConnectionType() != null)
            {
                stat.setBigDecimal("connType", objectData.getConnectionType());
            }
            if (objectData.getConnectionName() != null)
            {
                stat.setString("connName", objectData.getConnectionName());
            }
            if (objectData.getConnectionSource() != null)
            {
                stat.setBigDecimal("connSource", objectData.getConnectionSource());
            }
            if (objectData.getDbUrl() != null)
            {
                stat.setString("dburl", objectData.getDbUrl());
            }
            if (objectData.getAccessUserName() != null)
            {
                stat.setString("connAccessUserName", objectData.getAccessUserName());
            }
            if (objectData.getAccessPassword() != null)
            {
                stat.setString("connAccessPassword", objectData.getAccessPassword());
            }
            if (objectData.getCreatorId() != null)
            {
                stat.setBigDecimal("creatorID", objectData.getCreatorId());
            }
            if (objectData.getCreateDate() != null)
            {
                stat.setTimestamp("createDate", objectData.getCreateDate());
            }

            // Holds the number of rows deleted once executeUpdate returns.
            int result = 0;
            try
            {

                /**
                 * execute the query
                 */
                result = stat.executeUpdate();

            }

            finally
            {

                /**
                 * close the cursors
                 */
                try
                {
                    if (stat != null)
                    {
                        stat.close();
                    }
                }
                catch (Throwable e)
                {
                    // Close failures are printed and do not change the returned count.
                    System.err.println(e);
                }

            }

            /**
             * return the result
             */
            return result;

        }
        catch (Throwable thrown)
        {
            // Exceptions from the delete leave the method unchanged, as in the other methods.
            throw sneakyThrow(thrown);
        }

    } // end method

    /**
     * rethrows any exception, checked or not, without declaring it
     * @param thrown the exception to rethrow
     * @return never returns normally
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable thrown) throws T
    {
        // The cast to T is erased, so no check happens at run time; call sites infer T as
        // RuntimeException, which lets checked exceptions pass without a throws clause.
        throw (T) thrown;
    } // end method

} // end class
