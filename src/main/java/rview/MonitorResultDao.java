package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

/**
 * Data access class for the T_MONITORRESULT table.
 */
public final class MonitorResultDao
{

    /** the database connection */
    private DatabaseConnection connection = null;
    
    /**
     * sets the database connection
     * @param connection the database connection
     */
    public final void setConnection(DatabaseConnection connection)
    {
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

        String sqlStatement = null;

        if (operation.equals("select"))
        {

            /**
             * select statement
             */
            sqlStatement = "SELECT monID, timeDate, data";
            sqlStatement += " FROM T_MONITORRESULT";

            /**
             * add extra appropriate details
             */
            if (selectCriteria != null && selectCriteria.length() > 0)
            {
                sqlStatement += " WHERE ";
                sqlStatement += selectCriteria;
            }
            if (selectOrder != null && selectOrder.length() > 0)
            {
                sqlStatement += " ORDER BY ";
                sqlStatement += selectOrder;
            }
            if (selectExtra != null && selectExtra.length() > 0)
            {
                sqlStatement += " ";
                sqlStatement += selectExtra;
            }

        }
        else if (operation.equals("update"))
        {

            /**
             * create the update statement
             */
            sqlStatement = "UPDATE T_MONITORRESULT SET ";
            sqlStatement += data;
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
            sqlStatement = "INSERT INTO T_MONITORRESULT";
            if (selectExtra != null && selectExtra.length() > 0)
            {
                sqlStatement += " (";
                sqlStatement += selectExtra;
                sqlStatement += ")";
            }
            sqlStatement += " VALUES(";
            sqlStatement += data;
            sqlStatement += ")";

        }
        else
        {
            if (operation.equals("delete"))
            {

                /**
                 * delete statement
                 */
                sqlStatement = "DELETE FROM T_MONITORRESULT";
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
                sqlStatement = "SELECT COUNT(*) NNN FROM T_MONITORRESULT";
                if (selectCriteria != null && selectCriteria.length() > 0)
                {
                    sqlStatement += " WHERE ";
                    sqlStatement += selectCriteria;
                }

            }
        }

        return sqlStatement;

    } // end method

    /**
     * search for monitor results using a entity and user provided criteria
     * @param criteria the criteria
     * @param order the order
     * @param extra the extra information
     * @param searchingFor a monitor result entity
     * @return an array of monitor result entities
     */
    public final MonitorResult[] searchMonitorResults (String criteria,
                                                     String order,
                                                     String extra,
                                                     MonitorResult searchingFor)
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
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                throw exception;
            }

            /**
             * set the variables in the statement
             */
            if (searchingFor.getMonitorId() != null)
            {
                stat.setBigDecimal("monID", searchingFor.getMonitorId());
            }
            if (searchingFor.getTimestamp() != null)
            {
                stat.setTimestamp("timeDate", searchingFor.getTimestamp());
            }
            if (searchingFor.getText() != null)
            {
                stat.setString("data", searchingFor.getText());
            }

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
                        MonitorResult tempValue = new MonitorResult();
                        tempValue.setMonitorId(stat.getBigDecimal("monID"));
                        tempValue.setTimestamp(stat.getTimestamp("timeDate"));
                        tempValue.setText(stat.getString("data"));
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
                MonitorResult[] sqlData = new MonitorResult[data.size()];
                for (int i = 0; i < data.size(); i++)
                {
                    sqlData[i] = (MonitorResult) data.elementAt(i);
                }
                return sqlData;
            }
            else
            {
                return null;
            }

        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }

    } // end method

    /**
     * inserts a monitor result using the data and insertClause parameters
     * @param data the data to be inserted
     * @param insertClause the columns to insert the data into
     * @param objectData the monitor result entity containing the data
     * @return the number of rows inserted
     */
    public final int insertMonitorResult (String data,
                                          String insertClause,
                                          MonitorResult objectData)
    {

        try
        {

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
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                throw exception;
            }

            /**
             * set the variables in the statement
             */
            if (objectData.getMonitorId() != null)
            {
                stat.setBigDecimal("monID", objectData.getMonitorId());
            }
            if (objectData.getTimestamp() != null)
            {
                stat.setTimestamp("timeDate", objectData.getTimestamp());
            }
            if (objectData.getText() != null)
            {
                stat.setString("data", objectData.getText());
            }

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
            throw sneakyThrow(thrown);
        }

    } // end method

    /**
     * delete rows from the table using the specified criteria
     * @param criteria the criteria of the expression
     * @param objectData the monitor result containing data for the example
     * @return the number of rows deleted
     */
    public final int deleteMonitorResult (String criteria,
                                          MonitorResult objectData)
    {

        try
        {

            String sql = null;

            /**
             * create the sql statement
             */
            sql = buildSql("delete", null, criteria, null, null);

            /**
             * create and open a statement
             */
            PreparedQuery stat = null;
            try
            {
                stat = this.connection.prepareTagStatement(sql);
            }
            catch (SQLException exception)
            {
                throw exception;
            }

            /**
             * set the variables in the statement
             */
            if (objectData.getMonitorId() != null)
            {
                stat.setBigDecimal("monID", objectData.getMonitorId());
            }
            if (objectData.getTimestamp() != null)
            {
                stat.setTimestamp("timeDate", objectData.getTimestamp());
            }
            if (objectData.getText() != null)
            {
                stat.setString("data", objectData.getText());
            }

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
        throw (T) thrown;
    } // end method

} // end class
