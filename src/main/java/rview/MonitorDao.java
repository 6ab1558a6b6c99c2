/*
 * Runs select, update, insert and delete statements against the T_MONITOR table. Each public
 * method has buildSql assemble the statement text from caller-supplied SQL fragments and prepares
 * it as a tagged statement on the stored connection. It then binds every non-null field of the
 * MonitorData argument under its column's tag name, executes, and closes the statement in a
 * finally block. setConnection must be called first, since every method dereferences the
 * connection, and Lombok's SneakyThrows lets checked database exceptions propagate undeclared.
 */
package rview;

import java.util.Vector;

import lombok.SneakyThrows;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

public final class MonitorDao
{
	/**
	 * Null from construction until setConnection; calling any query method before then throws a
	 * NullPointerException.
	 */
	private DatabaseConnection connection;

	public MonitorDao()
	{
		connection = null;
	}

	public final void setConnection(DatabaseConnection connection)
	{
		this.connection = connection;
	}

	/**
	 * Assembles the statement text for one of five sType values; the where, order and additional
	 * fragments are inserted verbatim and only when non-null and non-empty. For example, delete
	 * with sWhere "monID = :monID" gives "DELETE FROM T_MONITOR WHERE monID = :monID".
	 */
	private String buildSql(String sType, String sSet, String sWhere,
			String sOrder, String sAdditional)
	{
		String sSql = null;
		// sType must be non-null, and an unrecognised value leaves sSql null, which is what the
		// method returns.
		if(sType.equals("select"))
		{
			sSql = "SELECT monID, connID, monType, monName, monDescription, cat, sqlContent, creatorID, createDate";
			sSql += " FROM T_MONITOR";
			if(sWhere != null && sWhere.length() > 0)
			{
				sSql = sSql + " WHERE ";
				sSql = sSql + sWhere;
			}
			if(sOrder != null && sOrder.length() > 0)
			{
				sSql = sSql + " ORDER BY ";
				sSql = sSql + sOrder;
			}
			if(sAdditional != null && sAdditional.length() > 0)
			{
				sSql = sSql + " ";
				sSql = sSql + sAdditional;
			}
		}
		else if(sType.equals("update"))
		{
			// sSet is the complete SET list, such as "monName = :monName"; with no where text the
			// update applies to every row.
			sSql = "UPDATE T_MONITOR SET " + sSet;
			if(sWhere != null && sWhere.length() > 0)
			{
				sSql = sSql + " WHERE ";
				sSql = sSql + sWhere;
			}
		}
		else if(sType.equals("insert"))
		{
			// For inserts sAdditional carries the column list and sSet the value list, so colNames
			// "monName, cat" with values ":monName, :cat" give "INSERT INTO T_MONITOR (monName,
			// cat) VALUES(:monName, :cat)".
			sSql = "INSERT INTO T_MONITOR";
			if(sAdditional != null && sAdditional.length() > 0)
			{
				sSql = sSql + " (";
				sSql = sSql + sAdditional;
				sSql = sSql + ")";
			}
			sSql = sSql + " VALUES(";
			sSql = sSql + sSet;
			sSql = sSql + ")";
		}
		else if(sType.equals("delete"))
		{
			// With no where text this deletes every row of the table.
			sSql = "DELETE FROM T_MONITOR";
			if(sWhere != null && sWhere.length() > 0)
			{
				sSql = sSql + " WHERE ";
				sSql = sSql + sWhere;
			}
		}
		else if(sType.equals("count"))
		{
			sSql = "SELECT COUNT(*) NNN FROM T_MONITOR";
			if(sWhere != null && sWhere.length() > 0)
			{
				sSql = sSql + " WHERE ";
				sSql = sSql + sWhere;
			}
		}
		return sSql;
	}

	/**
	 * Returns one MonitorData per result row in the order the query yields them, or null when
	 * there are none; param must be non-null because its fields supply the bind values.
	 */
	@SneakyThrows
	public final MonitorData[] selectMonitors(String where, String order,
			String additional, MonitorData param)
	{
		String sSql = buildSql("select", null, where, order, additional);
		PreparedQuery statement = null;

		try
		{
			statement = this.connection.prepareTagStatement(sSql);

			// Only non-null fields are bound, each under the tag named after its column, so a tag
			// used in the where text whose field is null in param receives no value here.
			if(param.getMonitorId() != null)
			{
				statement.setBigDecimal("monID", param.getMonitorId());
			}
			if(param.getConnectionId() != null)
			{
				statement.setBigDecimal("connID", param.getConnectionId());
			}
			if(param.getMonitorType() != null)
			{
				statement.setBigDecimal("monType", param.getMonitorType());
			}
			if(param.getName() != null)
			{
				statement.setString("monName", param.getName());
			}
			if(param.getDescription() != null)
			{
				statement.setString("monDescription", param.getDescription());
			}
			if(param.getCategory() != null)
			{
				statement.setBigDecimal("cat", param.getCategory());
			}
			if(param.getSql() != null)
			{
				statement.setString("sqlContent", param.getSql());
			}
			if(param.getCreatorId() != null)
			{
				statement.setBigDecimal("creatorID", param.getCreatorId());
			}
			if(param.getCreateDate() != null)
			{
				statement.setTimestamp("createDate", param.getCreateDate());
			}
			// Rows are collected in a growable Vector because their count is only known after
			// iterating the result.
			Vector vechReturn = new Vector();

			statement.executeQuery();

			// The first next() moves onto the first row; each pass of the loop copies the current
			// row and then advances until next() reports no more.
			if(statement.next())
			{
				do
				{
					MonitorData obj = new MonitorData();
					obj.setMonitorId(statement.getBigDecimal("monID"));
					obj.setConnectionId(statement.getBigDecimal("connID"));
					obj.setMonitorType(statement.getBigDecimal("monType"));
					obj.setName(statement.getString("monName"));
					obj.setDescription(statement.getString("monDescription"));
					obj.setCategory(statement.getBigDecimal("cat"));
					obj.setSql(statement.getString("sqlContent"));
					obj.setCreatorId(statement.getBigDecimal("creatorID"));
					obj.setCreateDate(statement.getTimestamp("createDate"));
					vechReturn.addElement(obj);
				}
				while(statement.next());
			}
			if(vechReturn.size() > 0)
			{
				MonitorData[] results = new MonitorData[vechReturn.size()];
				for(int i = 0; i < vechReturn.size(); i++)
				{
					results[i] = (MonitorData) vechReturn.elementAt(i);
				}
				return results;
			}
		}
		finally
		{
			// Closing runs whether the query succeeded or threw; a failure while closing is only
			// printed, so it neither replaces the returned value nor hides an exception already in
			// flight.
			try
			{
				if(statement != null)
				{
					statement.close();
					statement = null;
				}
			}
			catch(Throwable e)
			{
				System.err.println(e);
			}
		}
		// Reached only when no row matched, so callers get null rather than an empty array.
		return null;
	}

	/**
	 * Returns the affected row count. Tags in the set and where fragments are bound from the same
	 * param, so set "monName = :monName" with where "monID = :monID" takes both values from one
	 * MonitorData.
	 */
	@SneakyThrows
	public final int updateMonitor(String set, String where, MonitorData param)
	{
		String sSql = buildSql("update", set, where, null, null);
		PreparedQuery statement = null;

		try
		{
			statement = this.connection.prepareTagStatement(sSql);

			if(param.getMonitorId() != null)
			{
				statement.setBigDecimal("monID", param.getMonitorId());
			}
			if(param.getConnectionId() != null)
			{
				statement.setBigDecimal("connID", param.getConnectionId());
			}
			if(param.getMonitorType() != null)
			{
				statement.setBigDecimal("monType", param.getMonitorType());
			}
			if(param.getName() != null)
			{
				statement.setString("monName", param.getName());
			}
			if(param.getDescription() != null)
			{
				statement.setString("monDescription", param.getDescription());
			}
			if(param.getCategory() != null)
			{
				statement.setBigDecimal("cat", param.getCategory());
			}
			if(param.getSql() != null)
			{
				statement.setString("sqlContent", param.getSql());
			}
			if(param.getCreatorId() != null)
			{
				statement.setBigDecimal("creatorID", param.getCreatorId());
			}
			if(param.getCreateDate() != null)
			{
				statement.setTimestamp("createDate", param.getCreateDate());
			}
			int updateCount = statement.executeUpdate();
			return updateCount;
		}
		finally
		{
			try
			{
				if(statement != null)
				{
					statement.close();
					statement = null;
				}
			}
			catch(Throwable e)
			{
				System.err.println(e);
			}
		}
	}

	/**
	 * values and colNames reach buildSql as the value list and the column list, whose entries must
	 * match in the same order; returns the inserted row count.
	 */
	@SneakyThrows
	public final int insertMonitor(String values, String colNames, MonitorData param)
	{
		String sSql = buildSql("insert", values, null, null, colNames);
		PreparedQuery statement = null;

		try
		{
			statement = connection.prepareTagStatement(sSql);

			if(param.getMonitorId() != null)
			{
				statement.setBigDecimal("monID", param.getMonitorId());
			}
			if(param.getConnectionId() != null)
			{
				statement.setBigDecimal("connID", param.getConnectionId());
			}
			if(param.getMonitorType() != null)
			{
				statement.setBigDecimal("monType", param.getMonitorType());
			}
			if(param.getName() != null)
			{
				statement.setString("monName", param.getName());
			}
			if(param.getDescription() != null)
			{
				statement.setString("monDescription", param.getDescription());
			}
			if(param.getCategory() != null)
			{
				statement.setBigDecimal("cat", param.getCategory());
			}
			if(param.getSql() != null)
			{
				statement.setString("sqlContent", param.getSql());
			}
			if(param.getCreatorId() != null)
			{
				statement.setBigDecimal("creatorID", param.getCreatorId());
			}
			if(param.getCreateDate() != null)
			{
				statement.setTimestamp("createDate", param.getCreateDate());
			}
			int updateCount = statement.executeUpdate();
			return updateCount;
		}
		finally
		{
			try
			{
				if(statement != null)
				{
					statement.close();
					statement = null;
				}
			}
			catch(Throwable e)
			{
				System.err.println(e);
			}
		}
	}

	/**
	 * Returns the number of rows deleted.
	 */
	@SneakyThrows
	public final int deleteMonitor(String sWhere, MonitorData param)
	{
		String sSql = buildSql("delete", null, sWhere, null, null);
		PreparedQuery statement = null;

		try
		{
			statement = this.connection.prepareTagStatement(sSql);

			if(param.getMonitorId() != null)
			{
				statement.setBigDecimal("monID", param.getMonitorId());
			}
			if(param.getConnectionId() != null)
			{
				statement.setBigDecimal("connID", param.getConnectionId());
			}
			if(param.getMonitorType() != null)
			{
				statement.setBigDecimal("monType", param.getMonitorType());
			}
			if(param.getName() != null)
			{
				statement.setString("monName", param.getName());
			}
			if(param.getDescription() != null)
			{
				statement.setString("monDescription", param.getDescription());
			}
			if(param.getCategory() != null)
			{
				statement.setBigDecimal("cat", param.getCategory());
			}
			if(param.getSql() != null)
			{
				statement.setString("sqlContent", param.getSql());
			}
			if(param.getCreatorId() != null)
			{
				statement.setBigDecimal("creatorID", param.getCreatorId());
			}
			if(param.getCreateDate() != null)
			{
				statement.setTimestamp("createDate", param.getCreateDate());
			}
			int updateCount = statement.executeUpdate();
			return updateCount;
		}
		finally
		{
			try
			{
				if(statement != null)
				{
					statement.close();
					statement = null;
				}
			}
			catch(Throwable e)
			{
				System.err.println(e);
			}
		}
	}
}
