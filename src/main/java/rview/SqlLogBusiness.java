package rview;

import com.solrilor.rview.relay.SqlLogListData;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;
import org.tommick.oak.core.relay.RemoteDataList;

public final class SqlLogBusiness extends BusinessBase {

    public SqlLogBusiness() {
        databaseConnection = null;
    }

    /**
     * Returns the SQL logs of a connection, newest first.
     *
     * @param connID the connection ID
     */
    public final SqlLogEntry[] getSqlLogs(BigDecimal connID) {
        UserBusiness userBusiness = new UserBusiness();
        userBusiness.setDatabaseConnection(databaseConnection);

        SqlLogDao sqlLogDao = new SqlLogDao();
        sqlLogDao.setConnection(databaseConnection);

        // The ID is joined into the filter text; a null ID yields "connID = null".
        return sqlLogDao.loadLogs("connID = " + connID, "createDate DESC", "");
    }

    /**
     * Returns the SQL logs of a connection, newest first, with creator names resolved.
     *
     * @param connID the connection ID
     */
    public final RemoteDataList getSqlLogList(BigDecimal connID) {
        UserBusiness userBusiness = new UserBusiness();
        userBusiness.setDatabaseConnection(databaseConnection);

        RemoteDataList sqlLogList = new RemoteDataList();

        SqlLogDao sqlLogDao = new SqlLogDao();
        sqlLogDao.setConnection(databaseConnection);

        SqlLogEntry[] sqlRecord = sqlLogDao.loadLogs("connID = " + connID,
                "createDate DESC", "");

        // Null or empty results give an empty list, never null.
        if ((sqlRecord != null) && (sqlRecord.length > 0)) {
            for (int i = 0; i < sqlRecord.length; i++) {
                SqlLogListData itemObj = new SqlLogListData();
                // A null createDate on any row throws here.
                itemObj.setCreateDate(sqlRecord[i].getCreateDate().toString());
                // One user-name lookup per log row.
                itemObj.setCreatorName(userBusiness.getUserName(
                        sqlRecord[i].getCreatorId()));
                // The statement text is read from sqlContent, where addSqlLog stores it.
                itemObj.setSqlContent(sqlRecord[i].getSqlContent());
                sqlLogList.addRemoteData(itemObj);
            }
        }

        return sqlLogList;
    }

    /**
     * Stores an executed SQL statement, stamped with the current time.
     *
     * @param connID    the connection ID
     * @param sqlStr    the SQL statement
     * @param creatorID the ID of the executing user
     */
    public final void addSqlLog(BigDecimal connID, String sqlStr,
                                BigDecimal creatorID) {
        SqlLogDao sqlLogDao = new SqlLogDao();
        sqlLogDao.setConnection(databaseConnection);

        SqlLogEntry sqlLog = new SqlLogEntry();
        sqlLog.setConnId(connID);
        sqlLog.setSqlContent(sqlStr);
        sqlLog.setCreatorId(creatorID);
        // Stamped when the call is made, to the millisecond.
        sqlLog.setCreateDate(new Timestamp(System.currentTimeMillis()));
        // The parameter list and the column list must stay in the same order.
        sqlLogDao.insertLog(":connID, :sqlContent, :creatorID, :createDate",
                "connID, sqlContent, creatorID, createDate",
                sqlLog);
    }

    /**
     * Removes all SQL logs of a connection.
     *
     * @param connID the connection ID
     * @return the result of the delete
     */
    public final int deleteSqlLogs(BigDecimal connID) {
        SqlLogDao sqlLogDao = new SqlLogDao();
        sqlLogDao.setConnection(databaseConnection);

        SqlLogEntry criteria = new SqlLogEntry();
        criteria.setConnId(connID);
        return sqlLogDao.deleteLog("connID = :connID", criteria);
    }
}
