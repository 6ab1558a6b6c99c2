/*
 * Turns one row of JDBC column metadata into a column name and a readable type string, adding the
 * size, the decimal digits and NOT NULL where the row gives them.
 */
package rview;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class ColumnInfo {
    String columnName;
    String typeName;

    ColumnInfo(ResultSet colRs) throws SQLException{
        columnName = colRs.getString("COLUMN_NAME");
        String typeName = colRs.getString("TYPE_NAME");
        int columnSize = colRs.getInt("COLUMN_SIZE");
        if( columnSize > 0) {
            // For example TYPE_NAME DECIMAL, COLUMN_SIZE 10, DECIMAL_DIGITS 2 and NULLABLE 0 give
            // "DECIMAL(10, 2) NOT NULL".
            typeName += "(" + columnSize;
            int decimalDigits = colRs.getInt("DECIMAL_DIGITS");
            if( decimalDigits > 0) {
                typeName += ", " + decimalDigits;
            }
            typeName += ")";
        }
        int nullable = colRs.getInt("NULLABLE");
        if( nullable ==0) {
            typeName += " NOT NULL";
        }
        this.typeName = typeName;
    }
}
