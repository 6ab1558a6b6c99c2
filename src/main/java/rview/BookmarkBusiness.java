/*
 * Wraps bookmark storage for one creator at a time: each method builds a fresh BookmarkDao, gives
 * it the inherited databaseConnection, fills a BookmarkEntity whose properties supply the named
 * parameters in the condition strings, and returns what the DAO gives back. The constructor leaves
 * databaseConnection null, so each DAO gets whatever connection the field holds when the method
 * runs.
 */
package rview;

import com.solrilor.rview.relay.SelectData;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;
import org.tommick.oak.core.relay.RemoteDataList;

public final class BookmarkBusiness extends BusinessBase {

  public BookmarkBusiness() {
    databaseConnection = null;
  }

  public final BookmarkEntity[] findByCreator(BigDecimal creatorID) {
    BookmarkDao dao = new BookmarkDao();
    dao.setConnection(databaseConnection);
    BookmarkEntity param = new BookmarkEntity();
    param.setCreatorId(creatorID);
    // Newest bookmarks come first because of the createDate DESC ordering.
    BookmarkEntity[] results = dao.findBookmarks("creatorID = :creatorID", "createDate DESC", "", param);
    return results;
  }

  public final RemoteDataList buildSelectList(BigDecimal creatorID, String bookmarkName) {
    RemoteDataList results = new RemoteDataList();
    BookmarkDao dao = new BookmarkDao();
    dao.setConnection(databaseConnection);
    BookmarkEntity param = new BookmarkEntity();
    param.setCreatorId(creatorID);
    BookmarkEntity[] bookmarks =
        dao.findBookmarks("creatorID = :creatorID", "createDate DESC", "", param);

    /*
     * Add a blank first item to the list.
     */
    SelectData blankSelectData = new SelectData();
    // The blank entry always leads the list with code "-1", and it is marked selected only when no
    // bookmark name is given.
    blankSelectData.setList_code("-1");
    blankSelectData.setList_name("");
    if (bookmarkName == null) {
      blankSelectData.setList_selflg("1");
    }
    results.addRemoteData(blankSelectData);

    /*
     * Add the real bookmarks.
     */
    if (bookmarks != null && bookmarks.length > 0) {
      for (int i = 0; i < bookmarks.length; i++) {
        SelectData newData = new SelectData();
        // Codes are positions in the newest-first list. For example, bookmarks "a" and "b" give
        // codes "-1", "0" and "1", and passing "b" flags only the last entry.
        newData.setList_code(String.valueOf(i));
        newData.setList_name(bookmarks[i].getMarkContent());
        if (bookmarks[i].getMarkContent().equals(bookmarkName)) {
          newData.setList_selflg("1");
        } else {
          newData.setList_selflg("0");
        }
        results.addRemoteData(newData);
      }
    }
    
    return results;
  }

  public final int insertMark(String markContent, BigDecimal creatorId) {
    BookmarkDao dao = new BookmarkDao();
    dao.setConnection(databaseConnection);
    BookmarkEntity param = new BookmarkEntity();
    param.setMarkContent(markContent);
    param.setCreatorId(creatorId);
    // The creation time is the current clock time, which is what later delete calls match on.
    param.setCreateDate(new Timestamp(System.currentTimeMillis()));
    int result =
        dao.insertBookmark(":markContent, :creatorID, :createDate", "markContent, creatorID, createDate",
            param);
    return result;
  }

  public final int deleteByCreatorAndDate(BigDecimal creatorID, Timestamp oldDate) {
    BookmarkDao dao = new BookmarkDao();
    dao.setConnection(databaseConnection);
    BookmarkEntity param = new BookmarkEntity();
    param.setCreatorId(creatorID);
    param.setCreateDate(oldDate);
    // Only rows whose createDate equals oldDate exactly are removed.
    int result = dao.deleteBookmark("creatorID = :creatorID and createDate = :createDate", param);
    return result;
  }

  public final int deleteByCreator(BigDecimal creatorID) {
    BookmarkDao dao = new BookmarkDao();
    dao.setConnection(databaseConnection);
    BookmarkEntity param = new BookmarkEntity();
    param.setCreatorId(creatorID);
    int result = dao.deleteBookmark("creatorID = :creatorID", param);
    return result;
  }
}
