/*
 * Maps JDBC column types to small integer display codes that choose how a column is shown. Whole
 * numbers, decimals, dates and times, and binary data each get their own code. Every other type
 * becomes a text field or a text area, depending on its display width.
 */
package com.solrilor.rview.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class ColumnDisplayType {
    public static final int CDT_TEXTFIELD = 0;
    public static final int CDT_TEXTAREA = 1;
    public static final int CDT_UPLOAD = 2;
    public static final int CDT_NULL = 3;

    public static final int CDT_NUMBERIC = 100;
    public static final int CDT_DECIMAL = 101;
    public static final int CDT_DATETIME = 102;

    public static final int TF_MAXCHARACTER = 32;

    public static final int[] getColumnDisplayType(ResultSet rs) throws SQLException{
        int i;
        // JDBC column indices start at 1, hence i+1 when filling the zero-based array.
        int[] output = new int[rs.getMetaData().getColumnCount()];
        for(i = 0; i < output.length; i++) {
            output[i] = getDisplayType(rs.getMetaData().getColumnType(i+1),
                                       rs.getMetaData().getColumnDisplaySize(i+1),
                                       TF_MAXCHARACTER);
        }
        return output;
    }

    public static final int getDisplayType(int sqlType) {
      // Passes a width of 33, one above the default limit of 32, so any type not caught by the
      // switch returns CDT_TEXTAREA; for example, Types.VARCHAR gives 1.
      return getDisplayType(sqlType, 33, TF_MAXCHARACTER);
    }

    public static final int getDisplayType(int sqlType, int columnDisplaySize, int tf_maxCharacter) {
      switch(sqlType) {
          case Types.TINYINT:
          case Types.NUMERIC:
          case Types.INTEGER:
          case Types.SMALLINT:
              return CDT_NUMBERIC;
          case Types.LONGVARBINARY:
          case Types.BINARY:
          case Types.BLOB:
              return CDT_UPLOAD;
          case Types.DECIMAL:
          case Types.FLOAT:
          case Types.REAL:
          case Types.DOUBLE:
              return CDT_DECIMAL;
          case Types.DATE:
          case Types.TIME:
          case Types.TIMESTAMP:
              return CDT_DATETIME;
          default:
              // The test is strictly greater: with the limit 32, width 32 stays a text field and
              // width 33 becomes a text area.
              if((columnDisplaySize) > tf_maxCharacter) {
                  return CDT_TEXTAREA;
              } else {
                  return CDT_TEXTFIELD;
              }
        }
    }
}
