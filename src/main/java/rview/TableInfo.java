/*
 * Holds one table from a JDBC metadata table listing and, on demand, that table's columns. The
 * constructor reads the name from the current row of the given result set. loadColumns must be
 * called later to fill the columns array.
 */
package rview;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class TableInfo
{
  private TableScanner owner;
  String tableName;
  String javaName;
  ColumnInfo[] columns;
  
  TableInfo(TableScanner owner, ResultSet resultSet)
    throws SQLException
  {
    this.owner = owner;
  
    tableName = resultSet.getString("TABLE_NAME");
    String tableType = resultSet.getString("TABLE_TYPE");
    boolean isView = "VIEW".equals(tableType);
    javaName = NameConverter.toJavaName(tableName);
  }
  
  public final void loadColumns(DatabaseMetaData metaData) throws SQLException
  {
    // A null catalog and null column pattern list every column of the table within the owner's
    // schema pattern. The result set is closed even when reading fails.
    ResultSet columnsRs = metaData.getColumns(null, owner.schemaPattern, tableName, null);
    
    ArrayList columnList = new ArrayList();
    try
    {
    while (columnsRs.next() == true)
	{
	  ColumnInfo column = new ColumnInfo(columnsRs);
	  columnList.add(column);
	}
    }
    finally
    {
    columnsRs.close();
    }
    
    columns = new ColumnInfo[columnList.size()];
    columnList.toArray(columns);
  }
}
