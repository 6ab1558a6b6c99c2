/*
 * Runs select, update, insert and delete statements against the T_FORM table through a
 * DatabaseConnection set beforehand. Each public method builds the SQL text with buildSql and
 * prepares it with prepareTagStatement. Where a FormEntity is passed, it binds named parameters
 * from that entity; it then executes the statement and closes it in a finally block. Selects map
 * each row onto a new FormEntity and return an array. Any exception, checked or not, leaves
 * through sneakyThrow unchanged, so no method declares a throws clause.
 */
package rview;

import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

/**
 * Builds SQL on T_FORM from fragments the caller supplies. A named parameter is bound only when
 * its FormEntity field is non-null, so fragments should name only parameters whose fields are set.
 */
public final class FormDao
{
  /**
   * Null until setConnection runs. A call made before that fails with a NullPointerException at
   * prepareTagStatement, which is rethrown through sneakyThrow.
   */
  private DatabaseConnection connection = null;

  public final void setConnection(DatabaseConnection connection)
  {
    this.connection = connection;
  }

  /**
   * Chooses the statement shape by an exact, case-sensitive match on operationType and returns
   * null for any other word. Null or empty clauses are left out: select with where creatorID = 5
   * and order formName gives SELECT ... FROM T_FORM WHERE creatorID = 5 ORDER BY formName.
   */
  private String buildSql(String operationType, String values, String whereClause, String orderByClause, String additionalClause)
  {
    String sql = null;

    if (operationType.equals("select"))
    {
      sql = "SELECT formID, formName, formDescription, loadAction, formXML, creatorID, createDate FROM T_FORM";
      if ((whereClause != null) && (whereClause.length() > 0))
        sql = sql + " WHERE " + whereClause;
      if ((orderByClause != null) && (orderByClause.length() > 0))
        sql = sql + " ORDER BY " + orderByClause;
      // For select, the last argument is free trailing text added after ORDER BY; for insert, the
      // same argument is the column list.
      if ((additionalClause != null) && (additionalClause.length() > 0))
        sql = sql + " " + additionalClause;
    }
    else if (operationType.equals("update"))
    {
      // values is appended verbatim as the SET list. With a null or empty whereClause no WHERE is
      // added, and the update touches every row.
      sql = "UPDATE T_FORM SET " + values;
      if ((whereClause != null) && (whereClause.length() > 0))
        sql = sql + " WHERE " + whereClause;
    }
    else if (operationType.equals("insert"))
    {
      sql = "INSERT INTO T_FORM";
      // Columns formID, formName with values 1, 'a' yield INSERT INTO T_FORM (formID, formName)
      // VALUES(1, 'a'). Without columns, the values must cover the table's columns in order.
      if ((additionalClause != null) && (additionalClause.length() > 0))
        sql = sql + " (" + additionalClause + ")";
      sql = sql + " VALUES(" + values + ")";
    }
    else if (operationType.equals("delete"))
    {
      sql = "DELETE FROM T_FORM";
      if ((whereClause != null) && (whereClause.length() > 0))
        sql = sql + " WHERE " + whereClause;
    }
    else if (operationType.equals("count"))
    {
      // The count comes back under the alias NNN.
      sql = "SELECT COUNT(*) NNN FROM T_FORM";
      if ((whereClause != null) && (whereClause.length() > 0))
        sql = sql + " WHERE " + whereClause;
    }

    return sql;
  }

  /**
   * Binds no parameters, so whereClause, orderByClause and additionalClause must be plain SQL.
   * Returns null rather than an empty array when no row matches.
   */
  public final FormEntity[] selectForms(String whereClause, String orderByClause, String additionalClause)
  {
    String sql = buildSql("select", null, whereClause, orderByClause, additionalClause);
    PreparedQuery query = null;
    try
    {
      query = this.connection.prepareTagStatement(sql);
      Vector tempVector = new Vector();

      query.executeQuery();
      // The first next() both tests for rows and moves onto the first one, so the do-while reads
      // that row before advancing.
      if (query.next())
      {
        do
        {
          FormEntity abstractRow = new FormEntity();
          abstractRow.setFormId(query.getBigDecimal("formID"));
          abstractRow.setFormName(query.getString("formName"));
          abstractRow.setFormDescription(query.getString("formDescription"));
          abstractRow.setLoadAction(query.getString("loadAction"));
          abstractRow.setFormXml(query.getString("formXML"));
          abstractRow.setCreatorId(query.getBigDecimal("creatorID"));
          abstractRow.setCreateDate(query.getTimestamp("createDate"));

          tempVector.addElement(abstractRow);
        }
        while (query.next());
      }
      else{
	    // Returning here still runs the finally block, so the statement is closed.
	    return null;
	  }

      // Copies the rows, in the order the query returned them, into a typed array.
      FormEntity[] result = new FormEntity[tempVector.size()];
      for (int i = 0; i < tempVector.size(); ++i){
		result[i] = ((FormEntity)tempVector.elementAt(i));
	  }

      return result;
    }
    catch (Throwable undeclared)
    {
      // Checked exceptions such as SQLException reach the caller as they are; the throw keyword
      // only tells the compiler that this path ends.
      throw sneakyThrow(undeclared);
    }
    finally
    {
      try
      {
        // A failure while closing is printed and dropped, so it cannot hide the result or an
        // exception already in flight.
        if (query != null)
          query.close();
      }
      catch (Throwable e)
      {
        System.err.println(e);
      }
    }
  }

  /**
   * fields is used as the WHERE clause. Parameters are bound after preparing and before executing.
   * A null conditions object throws NullPointerException, which is rethrown unchanged.
   */
  public final FormEntity[] selectFormsMatching(String fields, String orderByClause, String additionalClause, FormEntity conditions)
  {
    String sql = buildSql("select", null, fields, orderByClause, additionalClause);
    PreparedQuery query = null;
    try
    {
      query = connection.prepareTagStatement(sql);
      // Each non-null field is bound under its column name; for example, an entity with only
      // formName set binds formName alone.
      if (conditions.getFormId() != null)
        query.setBigDecimal("formID", conditions.getFormId());
      if (conditions.getFormName() != null)
        query.setString("formName", conditions.getFormName());
      if (conditions.getFormDescription() != null)
        query.setString("formDescription", conditions.getFormDescription());
      if (conditions.getLoadAction() != null)
        query.setString("loadAction", conditions.getLoadAction());
      if (conditions.getFormXml() != null)
        query.setString("formXML", conditions.getFormXml());
      if (conditions.getCreatorId() != null)
        query.setBigDecimal("creatorID", conditions.getCreatorId());
      if (conditions.getCreateDate() != null)
        query.setTimestamp("createDate", conditions.getCreateDate());

      Vector tempVector = new Vector();

      query.executeQuery();
      if (query.next()){
        do{
          FormEntity abstractRow = new FormEntity();
          abstractRow.setFormId(query.getBigDecimal("formID"));
          abstractRow.setFormName(query.getString("formName"));
          abstractRow.setFormDescription(query.getString("formDescription"));
          abstractRow.setLoadAction(query.getString("loadAction"));
          abstractRow.setFormXml(query.getString("formXML"));
          abstractRow.setCreatorId(query.getBigDecimal("creatorID"));
          abstractRow.setCreateDate(query.getTimestamp("createDate"));
          tempVector.addElement(abstractRow);
        }
        while (query.next());
      }
      else
      {
        return null;
      }

      FormEntity[] result = new FormEntity[tempVector.size()];
      for (int i = 0; i < tempVector.size(); ++i){
		result[i] = ((FormEntity)tempVector.elementAt(i));
	  }

      return result;
    }
    catch (Throwable undeclared)
    {
      throw sneakyThrow(undeclared);
    }
    finally
    {
      try
      {
        if (query != null)
          query.close();
      }
      catch (Throwable e)
      {
        System.err.println(e);
      }
    }
  }

  /**
   * conditions feeds parameters named in both values and whereClause. The result is the
   * affected-row count from executeUpdate.
   */
  public final int updateForm(String values, String whereClause, FormEntity conditions)
  {
    String sql = buildSql("update", values, whereClause, null, null);
    PreparedQuery query = null;
    try
    {
      query = connection.prepareTagStatement(sql);
      if (conditions.getFormId() != null)
        query.setBigDecimal("formID", conditions.getFormId());
      if (conditions.getFormName() != null)
        query.setString("formName", conditions.getFormName());
      if (conditions.getFormDescription() != null)
        query.setString("formDescription", conditions.getFormDescription());
      if (conditions.getLoadAction() != null)
        query.setString("loadAction", conditions.getLoadAction());
      if (conditions.getFormXml() != null)
        query.setString("formXML", conditions.getFormXml());
      if (conditions.getCreatorId() != null)
        query.setBigDecimal("creatorID", conditions.getCreatorId());
      if (conditions.getCreateDate() != null)
        query.setTimestamp("createDate", conditions.getCreateDate());

      return query.executeUpdate();
    }
    catch (Throwable undeclared)
    {
      throw sneakyThrow(undeclared);
    }
    finally
    {
      try
      {
        if (query != null)
          query.close();
      }
      catch (Throwable e)
      {
        System.err.println(e);
      }
    }
  }

  /**
   * additionalClause becomes the parenthesised column list, and conditions supplies any named
   * parameters used in values.
   */
  public final int insertForm(String values, String additionalClause, FormEntity conditions)
  {
    String sql = buildSql("insert", values, null, null, additionalClause);
    PreparedQuery query = null;
    try
    {
      query = connection.prepareTagStatement(sql);
      if (conditions.getFormId() != null)
        query.setBigDecimal("formID", conditions.getFormId());
      if (conditions.getFormName() != null)
        query.setString("formName", conditions.getFormName());
      if (conditions.getFormDescription() != null)
        query.setString("formDescription", conditions.getFormDescription());
      if (conditions.getLoadAction() != null)
        query.setString("loadAction", conditions.getLoadAction());
      if (conditions.getFormXml() != null)
        query.setString("formXML", conditions.getFormXml());
      if (conditions.getCreatorId() != null)
        query.setBigDecimal("creatorID", conditions.getCreatorId());
      if (conditions.getCreateDate() != null)
        query.setTimestamp("createDate", conditions.getCreateDate());

      return query.executeUpdate();
    }
    catch (Throwable undeclared)
    {
      throw sneakyThrow(undeclared);
    }
    finally
    {
      try
      {
        if (query != null)
          query.close();
      }
      catch (Throwable e)
      {
        System.err.println(e);
      }
    }
  }

  /**
   * A null or empty whereClause yields DELETE FROM T_FORM with no WHERE, which removes every row.
   * The result is the deleted-row count.
   */
  public final int deleteForm(String whereClause, FormEntity conditions)
  {
    String sql = buildSql("delete", null, whereClause, null, null);
    PreparedQuery query = null;
    try
    {
      query = connection.prepareTagStatement(sql);
      if (conditions.getFormId() != null){
        query.setBigDecimal("formID", conditions.getFormId());
	  }
      if (conditions.getFormName() != null){
        query.setString("formName", conditions.getFormName());
	  }
      if (conditions.getFormDescription() != null){
        query.setString("formDescription", conditions.getFormDescription());
	  }
      if (conditions.getLoadAction() != null){
        query.setString("loadAction", conditions.getLoadAction());
      }
      if (conditions.getFormXml() != null){
        query.setString("formXML", conditions.getFormXml());
	  }
      if (conditions.getCreatorId() != null){
        query.setBigDecimal("creatorID", conditions.getCreatorId());
	  }
      if (conditions.getCreateDate() != null){
        query.setTimestamp("createDate", conditions.getCreateDate());
	  }

      return query.executeUpdate();
    }
    catch (Throwable undeclared)
    {
      throw sneakyThrow(undeclared);
    }
    finally
    {
      try
      {
        if (query != null)
          query.close();
      }
      catch (Throwable e)
      {
        System.err.println(e);
      }
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased at runtime, so the original object is thrown unchanged and this
    // method never returns normally.
    throw (T) thrown;
  }
}
