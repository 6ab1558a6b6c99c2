/*
 * Lists the tables whose schema matches the pattern through JDBC metadata and wraps each result
 * row in a TableInfo. It then has each TableInfo load its columns. The schema pattern is checked
 * by DatabaseOwner.validate when the scanner is built.
 */
package rview;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public final class TableScanner {

  DatabaseOwner owner;
  
  String schemaPattern;

  TableInfo[] tables;
  
  public boolean currentSchema;

  TableScanner(DatabaseOwner owner, String schemaPattern, boolean currentSchema) {
    this.owner = owner;
    this.schemaPattern = schemaPattern;
    DatabaseOwner.validate(schemaPattern);
    this.currentSchema = currentSchema;
  }

  public final void scan(DatabaseMetaData connectionMetaData, String[] types) throws SQLException {
    // the pattern is passed as the schema pattern
    ResultSet result =
        connectionMetaData.getTables(null, schemaPattern, null, types);

    ArrayList _tables = new ArrayList();

    try {
      while (result.next()) {
        _tables.add(new TableInfo(this, result));
      }
    } finally {
      result.close();
    }

    // All table rows are copied out, and the result set is closed, before any column loading
    // starts.
    tables = new TableInfo[_tables.size()];
    _tables.toArray(tables);

    for (int i = 0; i < tables.length; i++) {
      TableInfo table = tables[i];
      table.loadColumns(connectionMetaData);
    }
  }
}
