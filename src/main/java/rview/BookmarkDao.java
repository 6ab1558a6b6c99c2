/*
 * Reads, inserts and deletes rows of T_BOOKMARK, whose columns are markContent, creatorID and
 * createDate. buildSql assembles each statement from caller-supplied SQL fragments. Each public
 * method then prepares the statement on the connection, binds whichever of the entity's three
 * fields are non-null as named parameters, executes it and closes the query. setConnection must be
 * called before any query method. Checked exceptions pass to callers unchanged through rethrow.
 */
package rview;

import java.util.Vector;

import org.tommick.oak.core.connection.database.DatabaseConnection;
import org.tommick.oak.core.connection.database.PreparedQuery;

public final class BookmarkDao {
    private DatabaseConnection connection = null;

    public final void setConnection(DatabaseConnection value) {
        connection = value;
    }

    /**
     * Inserts the fragments verbatim; null or empty conditions, sorting and columns are left out,
     * and an unknown mode returns null. For select with conditions "A" and sorting "createDate",
     * this gives "SELECT markContent, creatorID, createDate FROM T_BOOKMARK WHERE A ORDER BY
     * createDate".
     */
    private String buildSql(String mode, String fields, String conditions, String sorting, String columns) {
        String sql = null;
        if (mode.equals("select")) {
            sql = "SELECT markContent, creatorID, createDate" + " FROM T_BOOKMARK";
            if (conditions != null && conditions.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + conditions;
            }

            if (sorting != null && sorting.length() > 0) {
                sql = sql + " ORDER BY ";
                sql = sql + sorting;
            }

            // In select mode, columns is appended as trailing text after ORDER BY; in insert mode
            // it becomes the column list.
            if (columns != null && columns.length() > 0) {
                sql = sql + " ";
                sql = sql + columns;
            }
        } else if (mode.equals("update")) {
            sql = "UPDATE T_BOOKMARK SET " + fields;
            if (conditions != null && conditions.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + conditions;
            }
        } else if (mode.equals("insert")) {
            sql = "INSERT INTO T_BOOKMARK";
            if (columns != null && columns.length() > 0) {
                sql = sql + " (";
                sql = sql + columns;
                sql = sql + ")";
            }

            sql = sql + " VALUES(";
            sql = sql + fields;
            sql = sql + ")";
        } else if (mode.equals("delete")) {
            sql = "DELETE FROM T_BOOKMARK";
            if (conditions != null && conditions.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + conditions;
            }
        } else if (mode.equals("count")) {
            // The count is returned under the column alias NNN.
            sql = "SELECT COUNT(*) NNN FROM T_BOOKMARK";
            if (conditions != null && conditions.length() > 0) {
                sql = sql + " WHERE ";
                sql = sql + conditions;
            }
        }

        return sql;
    }

    /**
     * Returns the rows in query order, or null when there are none, never an empty array. bookmark
     * must be non-null; only its non-null fields are bound.
     */
    public final BookmarkEntity[] findBookmarks(String conditions, String sorting, String columns, BookmarkEntity bookmark) {
        try {
            String sql = buildSql("select", null, conditions, sorting, columns);
            PreparedQuery query = connection.prepareTagStatement(sql);

            if (bookmark.getMarkContent() != null) {
                query.setString("markContent", bookmark.getMarkContent());
            }

            if (bookmark.getCreatorId() != null) {
                query.setBigDecimal("creatorID", bookmark.getCreatorId());
            }

            if (bookmark.getCreateDate() != null) {
                query.setTimestamp("createDate", bookmark.getCreateDate());
            }

            Vector<BookmarkEntity> bookmarks = new Vector<>();
            try {
                query.executeQuery();
                while (query.next()) {
                    BookmarkEntity entry = new BookmarkEntity();
                    entry.setMarkContent(query.getString("markContent"));
                    entry.setCreatorId(query.getBigDecimal("creatorID"));
                    entry.setCreateDate(query.getTimestamp("createDate"));
                    bookmarks.addElement(entry);
                }
            } finally {
                try {
                    if (query != null) {
                        query.close();
                    }
                } catch (Throwable e) {
                    System.err.println(e);
                }
            }

            if (bookmarks.size() > 0) {
                BookmarkEntity[] result = new BookmarkEntity[bookmarks.size()];

                for (int i = 0; i < bookmarks.size(); ++i) {
                    result[i] = bookmarks.elementAt(i);
                }

                return result;
            }
            return null;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the update count from executeUpdate.
     */
    public final int insertBookmark(String fields, String columns, BookmarkEntity attribute) {
        try {
            String sql = buildSql("insert", fields, null, null, columns);
            PreparedQuery query = connection.prepareTagStatement(sql);

            if (attribute.getMarkContent() != null) {
                query.setString("markContent", attribute.getMarkContent());
            }

            if (attribute.getCreatorId() != null) {
                query.setBigDecimal("creatorID", attribute.getCreatorId());
            }

            if (attribute.getCreateDate() != null) {
                query.setTimestamp("createDate", attribute.getCreateDate());
            }

            try {
                return query.executeUpdate();
            } finally {
                try {
                    if (query != null) {
                        query.close();
                    }
                } catch (Throwable e) {
                    System.err.println(e);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * With null or empty conditions, the statement has no WHERE clause and applies to every row of
     * the table.
     */
    public final int deleteBookmark(String conditions, BookmarkEntity attribute) {
        try {
            String sql = buildSql("delete", null, conditions, null, null);
            PreparedQuery query = connection.prepareTagStatement(sql);

            if (attribute.getMarkContent() != null) {
                query.setString("markContent", attribute.getMarkContent());
            }

            if (attribute.getCreatorId() != null) {
                query.setBigDecimal("creatorID", attribute.getCreatorId());
            }

            if (attribute.getCreateDate() != null) {
                query.setTimestamp("createDate", attribute.getCreateDate());
            }

            try {
                return query.executeUpdate();
            } finally {
                try {
                    if (query != null) {
                        query.close();
                    }
                } catch (Throwable e) {
                    System.err.println(e);
                }
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // rethrows checked exceptions such as SQLException without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Generics are erased, so the cast performs no check and the Throwable is thrown as is.
        // The RuntimeException return type only lets callers write throw rethrow(...); nothing is
        // ever returned.
        throw (T) thrown;
    }
}
