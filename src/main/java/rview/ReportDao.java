/*
 * Runs select, update, insert and delete statements against the T_REPORT table through a
 * DatabaseConnection supplied by setConnection. Each public method builds SQL text with buildSql,
 * prepares it and binds every non-null ReportInfo field as a named parameter. It then executes the
 * statement and closes it in a finally block around execution. An outer catch of Throwable passes
 * every failure to sneakyThrow, so checked exceptions reach callers unchanged without throws
 * clauses.
 */
package rview;

import java.sql.SQLException;
import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

public final class ReportDao {

  /**
   * Must be set before any public method runs. Otherwise prepareTagStatement is called on null,
   * and the NullPointerException is rethrown.
   */
  private DatabaseConnection connection = null;

  public final void setConnection(DatabaseConnection connection) {
    this.connection = connection;
  }

  /**
   * Picks the statement by an exact match on operation and returns null for any unknown word. For
   * example, select with whereClause cat = 2 and orderByClause repName yields SELECT ... FROM
   * T_REPORT WHERE cat = 2 ORDER BY repName.
   */
  private String buildSql(String operation, String setClause, String whereClause,
      String orderByClause, String columnList) {

    String statement = null;

    if (operation.equals("select")) {
      statement = "SELECT repID, connID, repName, repType, repDescription, formID, cat"
        + ", repDetail, creatorID, createDate FROM T_REPORT";
      if (whereClause != null && whereClause.length() > 0) {
        statement += " WHERE ";
        statement += whereClause;
      }
      if (orderByClause != null && orderByClause.length() > 0) {
        statement += " ORDER BY ";
        statement += orderByClause;
      }
      // For select, columnList is trailing text appended after ORDER BY, not a list of columns.
      if (columnList != null && columnList.length() > 0) {
        statement += " ";
        statement += columnList;
      }
    } else if (operation.equals("update")) {
      statement = "UPDATE T_REPORT SET " + setClause;
      if (whereClause != null && whereClause.length() > 0) {
        statement += " WHERE ";
        statement += whereClause;
      }
    } else if (operation.equals("insert")) {
      statement = "INSERT INTO T_REPORT";
      // For insert, columnList fills the parentheses: repID, repName with setClause 1, 'x' gives
      // INSERT INTO T_REPORT (repID, repName) VALUES(1, 'x').
      if (columnList != null && columnList.length() > 0) {
        statement += " (";
        statement += columnList;
        statement += ")";
      }
      statement += " VALUES(";
      statement += setClause;
      statement += ")";
    } else if (operation.equals("delete")) {
      statement = "DELETE FROM T_REPORT";
      if (whereClause != null && whereClause.length() > 0) {
        statement += " WHERE ";
        statement += whereClause;
      }
    } else if (operation.equals("count")) {
        // The count comes back under the alias NNN.
        statement = "SELECT COUNT(*) NNN FROM T_REPORT";
        if (whereClause != null && whereClause.length() > 0) {
          statement += " WHERE ";
          statement += whereClause;
      }
    }

    return statement;
  }

  /**
   * Returns multiple T_REPORT table rows as a ReportInfo array, or null if no row matches.
   */
  public final ReportInfo[] selectReports(String whereClause, String orderByClause,
                                     String columnList, ReportInfo where) {
    try {
    String statement = buildSql("select", null, whereClause, orderByClause, columnList);
    PreparedQuery query = null;

    // The SQLException is rethrown as it is and reaches the outer catch.
    try {
      query = connection.prepareTagStatement(statement);
    } catch (SQLException sqlex) {
      throw sqlex;
    }

    // Parameters are bound only for non-null fields, so the where object also works as a partial
    // filter. A null where throws NullPointerException.
    if (where.getRepId() != null) {
      query.setBigDecimal("repID", where.getRepId());
    }
    if (where.getConnId() != null) {
      query.setBigDecimal("connID", where.getConnId());
    }
    if (where.getRepName() != null) {
      query.setString("repName", where.getRepName());
    }
    if (where.getRepType() != null) {
      query.setBigDecimal("repType", where.getRepType());
    }
    if (where.getRepDescription() != null) {
      query.setString("repDescription", where.getRepDescription());
    }
    if (where.getFormId() != null) {
      query.setBigDecimal("formID", where.getFormId());
    }
    // The category field binds to the parameter named cat.
    if (where.getCategory() != null) {
      query.setBigDecimal("cat", where.getCategory());
    }
    if (where.getRepDetail() != null) {
      query.setString("repDetail", where.getRepDetail());
    }
    if (where.getCreatorId() != null) {
      query.setBigDecimal("creatorID", where.getCreatorId());
    }
    if (where.getCreateDate() != null) {
      query.setTimestamp("createDate", where.getCreateDate());
    }

    Vector result = new Vector();
    try {
      query.executeQuery();
      // next() moves onto the first row, so the do-while reads it before advancing.
      if (query.next()) {
        ReportInfo row;
        do {
          row = new ReportInfo();
          row.setRepId(query.getBigDecimal("repID"));
          row.setConnId(query.getBigDecimal("connID"));
          row.setRepName(query.getString("repName"));
          row.setRepType(query.getBigDecimal("repType"));
          row.setRepDescription(query.getString("repDescription"));
          row.setFormId(query.getBigDecimal("formID"));
          row.setCategory(query.getBigDecimal("cat"));
          row.setRepDetail(query.getString("repDetail"));
          row.setCreatorId(query.getBigDecimal("creatorID"));
          row.setCreateDate(query.getTimestamp("createDate"));
          result.addElement(row);
        } while (query.next());
      }
    } finally {
      // Closing happens after the rows are read but before the array is built. Close errors are
      // printed and dropped.
      try {
        if (query != null) {
          query.close();
        }
      } catch (Throwable t) {
        System.err.println(t);
      }
    }

    if(result.size() > 0) {
      ReportInfo[] results = new ReportInfo[result.size()];
      // Rows keep the order in which the query returned them.
      for(int j = 0; j < result.size(); ++j) {
        results[j] = (ReportInfo)result.elementAt(j);
      }
      return results;
    } else {
      return null;
    }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Updates the T_REPORT rows matching the where clause with the given set clause.
   */
  public final int updateReport(String setClause, String whereClause, ReportInfo where) {
    // A null or empty whereClause leaves out WHERE, so every row is updated. The result is the
    // affected-row count from executeUpdate.
    try {
    String statement = buildSql("update", setClause, whereClause, null, null);
    PreparedQuery query = null;

    try {
      query = connection.prepareTagStatement(statement);
    } catch (SQLException sqlex) {
      throw sqlex;
    }

    if (where.getRepId() != null) {
      query.setBigDecimal("repID", where.getRepId());
    }
    if (where.getConnId() != null) {
      query.setBigDecimal("connID", where.getConnId());
    }
    if (where.getRepName() != null) {
      query.setString("repName", where.getRepName());
    }
    if (where.getRepType() != null) {
      query.setBigDecimal("repType", where.getRepType());
    }
    if (where.getRepDescription() != null) {
      query.setString("repDescription", where.getRepDescription());
    }
    if (where.getFormId() != null) {
      query.setBigDecimal("formID", where.getFormId());
    }
    if (where.getCategory() != null) {
      query.setBigDecimal("cat", where.getCategory());
    }
    if (where.getRepDetail() != null) {
      query.setString("repDetail", where.getRepDetail());
    }
    if (where.getCreatorId() != null) {
      query.setBigDecimal("creatorID", where.getCreatorId());
    }
    if (where.getCreateDate() != null) {
      query.setTimestamp("createDate", where.getCreateDate());
    }

    try {
      // The finally block closes the statement whether the update succeeds or throws.
      return query.executeUpdate();
    } finally {
      try {
        if (query != null) {
          query.close();
        }
      } catch (Throwable t) {
        System.err.println(t);
      }
    }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Inserts a new T_REPORT row with the given values and column list.
   */
  public final int insertReport(String setClause, String columnList, ReportInfo where) {
    try {
    // columnList becomes the parenthesised column list, and setClause is the VALUES list.
    String statement = buildSql("insert", setClause, null, null, columnList);
    PreparedQuery query = null;

    try {
      query = connection.prepareTagStatement(statement);
    } catch (SQLException sqlex) {
      throw sqlex;
    }

    if (where.getRepId() != null) {
      query.setBigDecimal("repID", where.getRepId());
    }
    if (where.getConnId() != null) {
      query.setBigDecimal("connID", where.getConnId());
    }
    if (where.getRepName() != null) {
      query.setString("repName", where.getRepName());
    }
    if (where.getRepType() != null) {
      query.setBigDecimal("repType", where.getRepType());
    }
    if (where.getRepDescription() != null) {
      query.setString("repDescription", where.getRepDescription());
    }
    if (where.getFormId() != null) {
      query.setBigDecimal("formID", where.getFormId());
    }
    if (where.getCategory() != null) {
      query.setBigDecimal("cat", where.getCategory());
    }
    if (where.getRepDetail() != null) {
      query.setString("repDetail", where.getRepDetail());
    }
    if (where.getCreatorId() != null) {
      query.setBigDecimal("creatorID", where.getCreatorId());
    }
    if (where.getCreateDate() != null) {
      query.setTimestamp("createDate", where.getCreateDate());
    }

    try {
      return query.executeUpdate();
    } finally {
      try {
        if (query != null) {
          query.close();
        }
      } catch (Throwable t) {
        System.err.println(t);
      }
    }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Removes the T_REPORT rows matching the where clause.
   */
  public final int deleteReport(String whereClause, ReportInfo where) {
    try {
    // A null or empty whereClause deletes every row in T_REPORT.
    String statement = buildSql("delete", null, whereClause, null, null);
    PreparedQuery query = null;

    try {
      query = connection.prepareTagStatement(statement);
    } catch (SQLException sqlex) {
      throw sqlex;
    }

    if (where.getRepId() != null) {
      query.setBigDecimal("repID", where.getRepId());
    }
    if (where.getConnId() != null) {
      query.setBigDecimal("connID", where.getConnId());
    }
    if (where.getRepName() != null) {
      query.setString("repName", where.getRepName());
    }
    if (where.getRepType() != null) {
      query.setBigDecimal("repType", where.getRepType());
    }
    if (where.getRepDescription() != null) {
      query.setString("repDescription", where.getRepDescription());
    }
    if (where.getFormId() != null) {
      query.setBigDecimal("formID", where.getFormId());
    }
    if (where.getCategory() != null) {
      query.setBigDecimal("cat", where.getCategory());
    }
    if (where.getRepDetail() != null) {
      query.setString("repDetail", where.getRepDetail());
    }
    if (where.getCreatorId() != null) {
      query.setBigDecimal("creatorID", where.getCreatorId());
    }
    if (where.getCreateDate() != null) {
      query.setTimestamp("createDate", where.getCreateDate());
    }

    try {
      return query.executeUpdate();
    } finally {
      try {
        if (query != null) {
          query.close();
        }
      } catch (Throwable t) {
        System.err.println(t);
      }
    }
    } catch (Throwable t) {
      throw sneakyThrow(t);
    }
  }

  /**
   * Rethrows checked exceptions such as SQLException without declaring them.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The unchecked cast is erased, so the original Throwable is thrown and nothing is ever
    // returned.
    throw (T) thrown;
  }

}
