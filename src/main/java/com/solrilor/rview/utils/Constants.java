/*
 * Gathers values shared across the program: form widget codes, message levels, SQL comparison
 * operators as both text and numeric code, chart names, JDBC metadata column lists, SQL keywords
 * and format option lists. Two values are read from OakConfig when the class is first loaded.
 */
package com.solrilor.rview.utils;

import java.text.SimpleDateFormat;

import org.tommick.oak.OakConfig;

public class Constants {
    /**
     * Widget codes are not consecutive and are declared out of numeric order (multi-select is 102,
     * checkbox 103), so compare them by constant, not by position or range.
     */
    public static final int FB_INPUT = 1;
    public static final int FB_TEXTAREA = 3;
    public static final int FB_DROPDOWN = 100;
    public static final int FB_RADIO = 101;
    public static final int FB_CHECKBOX = 103;
    public static final int FB_MULTISELECT = 102;
    public static final int FB_DATE = 10;
    public static final int FB_NOTE = 14;
    
    public static final int TYPE_CONNECTIONTYPE = 0;
    public static final int TYPE_DATASOURCE = 1;

    public static final int CONNTYPE_DATABASE = 1;
    public static final int CONNTYPE_RMI = 2;

    /**
     * Levels rise from info at 1 to fatal at 4.
     */
    public static final int MSGTYPE_INFO = 1;
    public static final int MSGTYPE_WARNNING = 2;
    public static final int MSGTYPE_ERROR = 3;
    public static final int MSGTYPE_FATAL = 4;

    public static final int PAGE_LINE = 10;

    /**
     * Each operator has a text form here and a numeric code below in the same order, from = at
     * code 1 to IGNORE at code 15. Keep both lists in step when adding one.
     */
    public static final String OP_EQUAL_NAME = "=";
    public static final String OP_MORE_NAME = ">";
    public static final String OP_MOREEQUAL_NAME = ">=";
    public static final String OP_LESS_NAME = "<";
    public static final String OP_LESSEQUAL_NAME = "<=";
    public static final String OP_NOTEQUAL_NAME = "<>";

    public static final String OP_LIKE_NAME = "LIKE";
    public static final String OP_NOTLIKE_NAME = "NOT LIKE";
    public static final String OP_IN_NAME = "IN";
    public static final String OP_NOTIN_NAME = "NOT IN";

    public static final String OP_BETWEEN_NAME = "BETWEEN";
    public static final String OP_NOTBETWEEN_NAME = "NOT BETWEEN";

    public static final String OP_ISNULL_NAME = "IS NULL";
    public static final String OP_ISNOTNULL_NAME = "IS NOT NULL";
    public static final String OP_NONE_NAME = "IGNORE";

    public static final String JOIN_AND_NAME = "AND";
    public static final String JOIN_OR_NAME = "OR";

    public static final int OP_EQUAL_CODE = 1;
    public static final int OP_MORE_CODE = 2;
    public static final int OP_MOREEQUAL_CODE = 3;
    public static final int OP_LESS_CODE = 4;
    public static final int OP_LESSEQUAL_CODE = 5;
    public static final int OP_NOTEQUAL_CODE = 6;

    public static final int OP_LIKE_CODE = 7;
    public static final int OP_NOTLIKE_CODE = 8;
    public static final int OP_IN_CODE = 9;
    public static final int OP_NOTIN_CODE = 10;

    public static final int OP_BETWEEN_CODE = 11;
    public static final int OP_NOTBETWEEN_CODE = 12;

    public static final int OP_ISNULL_CODE = 13;
    public static final int OP_ISNOTNULL_CODE = 14;
    public static final int OP_NONE_CODE = 15;

    /**
     * Join codes reuse the values 1 and 2, which are also operator codes, so a code alone does not
     * tell which kind it is.
     */
    public static final int JOIN_AND_CODE = 1;
    public static final int JOIN_OR_CODE = 2;

    /**
     * Seventeen display names. If a chart is chosen by its index into this array, reordering
     * changes which chart a stored index means.
     */
    public static final String[] CHART_TYPES = new String[]{"Area Chart", "Stack Area Chart",
                                             "Bar Chart", "Labeled Bar Chart", "Horizontal Bar Chart",
                                             "Labeled Horizontal Bar Chart", "Clustered Bar Chart", "Horizontal Clustered Bar Chart",
                                             "Stacked Bar Chart", "Stacked 3D Bar Chart", "Horizontal Stacked Bar Chart",
                                             "Line Chart", "Pie Chart",
                                             "Pie 3D - Solid", "Point Chart",
                                             "Radar Chart", "Scatter Chart"};
    
    /**
     * A subset of the column labels in a JDBC DatabaseMetaData.getColumns result, led by
     * COLUMN_NAME rather than the catalog. Each IN array in this group matches its OUT partner
     * name for name and in order.
     */
    public static final String[] OV_COLUMNS_IN = new String[]{"COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", 
                                    "COLUMN_SIZE", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "DECIMAL_DIGITS", 
                                    "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "CHAR_OCTET_LENGTH", 
                                    "ORDINAL_POSITION", "IS_NULLABLE"};
    
    public static final String[] OV_COLUMNS_OUT = new String[]{"COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "DECIMAL_DIGITS", "NUM_PREC_RADIX", "NULLABLE", "REMARKS", "COLUMN_DEF", "CHAR_OCTET_LENGTH", "ORDINAL_POSITION", "IS_NULLABLE"};
    /**
     * All six labels of DatabaseMetaData.getPrimaryKeys, with COLUMN_NAME moved to the front.
     */
    public static final String[] OV_PK_IN = new String[]{"COLUMN_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "KEY_SEQ", "PK_NAME"};
    public static final String[] OV_PK_OUT = new String[]{"COLUMN_NAME", "TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "KEY_SEQ", "PK_NAME"};
    /**
     * The index, column-privilege and best-row-identifier pairs list every label of getIndexInfo,
     * getColumnPrivileges and getBestRowIdentifier, in the order JDBC defines them.
     */
    public static final String[] OV_INDEX_IN = new String[]{"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE", "INDEX_QUALIFIER", "INDEX_NAME", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC", "CARDINALITY", "PAGES", "FILTER_CONDITION"};
    public static final String[] OV_INDEX_OUT = new String[]{"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "NON_UNIQUE", "INDEX_QUALIFIER", "INDEX_NAME", "TYPE", "ORDINAL_POSITION", "COLUMN_NAME", "ASC_OR_DESC", "CARDINALITY", "PAGES", "FILTER_CONDITION"};
    public static final String[] OV_GRANT_IN = new String[]{"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"};
    public static final String[] OV_GRANT_OUT = new String[]{"TABLE_CAT", "TABLE_SCHEM", "TABLE_NAME", "COLUMN_NAME", "GRANTOR", "GRANTEE", "PRIVILEGE", "IS_GRANTABLE"};
    public static final String[] OV_ROWID_IN = new String[]{"SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "PSEUDO_COLUMN"};
    public static final String[] OV_ROWID_OUT = new String[]{"SCOPE", "COLUMN_NAME", "DATA_TYPE", "TYPE_NAME", "COLUMN_SIZE", "BUFFER_LENGTH", "DECIMAL_DIGITS", "PSEUDO_COLUMN"};

    /**
     * Fifteen SQL words, all lowercase.
     */
    public static final String[] DEFAULT_KEYWORLD = new String[]{"select","insert","update","delete","where","from","create","table","primary","key","not","null","default","and","or"};

    /**
     * Both are read once, when Constants is first loaded, so later changes to the configuration do
     * not reach them.
     */
    public static final String PRODUCT_ID = OakConfig.getString("rview.productid");
    public static final String VERSION = OakConfig.getString("rview.buildid");

    /**
     * These three labels sit in the option arrays below next to pattern strings, so a chosen
     * option may be a label rather than a pattern.
     */
    public static final String OPTION_UNFORMATED = "Unformated";
    public static final String OPTION_BLANK = "Blank";
    public static final String OPTION_STRIPZERO = "Strip Zero Fraction";

    /**
     * Each date, time and timestamp list starts with the Unformated label and ends with the Blank
     * label, with SimpleDateFormat patterns in between.
     */
    public static final String[] OPTION_DATE_FORMAT = new String[]{OPTION_UNFORMATED, "yyyy-MM-dd", "yyyy/MM/dd", "dd/MM/yyyy", "MM/dd/yyyy", "dd.MM.yyyy", "dd-MM-yyyy", "yyyyMMdd", OPTION_BLANK};
    public static final String[] OPTION_TIME_FORMAT = new String[]{OPTION_UNFORMATED, "HH:mm:ss", "HH:mm", "hh:mm:ss a", "hh:mm a", "HHmmss", "hh:mm:ss SSS", OPTION_BLANK};
    public static final String[] OPTION_TIMESTAMP_FORMAT = new String[]{OPTION_UNFORMATED, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSSSSS", "yyyy/MM/dd HH:mm:ss", "dd/MM/yyyy HH:mm:ss", "MM/dd/yyyy HH:mm:ss", "dd.MM.yyyy HH:mm:ss", "yyyyMMdd HHmmss", OPTION_BLANK};
    /**
     * The number lists also start with Unformated but have no Blank entry; the decimal list ends
     * with the strip-zero label instead.
     */
    public static final String[] OPTION_NUMBER_FORMAT = new String[]{OPTION_UNFORMATED, "####", "#,###"};
    public static final String DB_ACTIONS_SPEC = "-------------";
    public static final String[] OPTION_DECIMALNUMBER_FORMAT = new String[]{OPTION_UNFORMATED, "####", "####.0", "####.00", "####.000", "####.0000", "#,###", "#,###.0", "#,###.00", "#,###.000", "#,###.0000",OPTION_STRIPZERO};
    
    /**
     * A single formatter instance held by the class, giving year-month-day followed by 24-hour
     * time to the second.
     */
    public static final SimpleDateFormat FORMAT_MONITORTIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
}
