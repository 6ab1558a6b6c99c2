/*
 * Builds the navigation menus for the database a user works with. These are the target database's
 * table names filtered by a pattern, plus the stored user views, operations, monitors and reports
 * tied to the connection id, each put into the result under its own key. connectAndLoadMenus opens
 * a chosen connection, records its details in the user information and returns an error message
 * instead of throwing. loadMenus later rebuilds the menus from the connID and connectionurl
 * properties that call left behind, and rethrows any failure. Both read stored data through the
 * inherited databaseConnection and open a separate JDBC connection only to list tables.
 */
package rview;

import com.solrilor.rview.relay.CatData;
import com.solrilor.rview.relay.MonitorIndexData;
import com.solrilor.rview.relay.OperationIndexData;
import com.solrilor.rview.relay.ReportIndexData;
import com.solrilor.rview.relay.SystemViewIndexData;
import com.solrilor.rview.relay.UserViewIndexData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.business.BusinessBase;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.Input;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

/**
 * Load the menu data for system view, user view.etc.
 */
public class ViewMenuLoader extends BusinessBase {

    /**
     * Logger for this class.
     */
    private static final SimpleLogger LOG = new SimpleLogger(ViewMenuLoader.class);

    /**
     * Constructor
     */
    public ViewMenuLoader() {
	    super();
	    // Starts with no connection, so one must be set through the inherited setter before either
	    // load method runs, because every helper business object is handed this field.
	    this.databaseConnection = null;
    }

    /**
     * Load all menu data for the current connection
     * @param result Result of this process
     * @param input Input of this process
     */
    public final void loadMenus(DefaultResult result, Input input) {
        try {
            UserInformation userInfo = input.getUserInformation();
            // The cast requires connID to be stored as a BigDecimal; any other type throws
            // ClassCastException, which the outer catch rethrows unchanged.
            BigDecimal connId = (BigDecimal) userInfo.getUserProperty("connID");
            String connectionUrl = (String) userInfo.getUserProperty("connectionurl");
            /** List for system view menu */
            RemoteDataList systemViewMenuList = new RemoteDataList();

            /** List for user view menu */
            RemoteDataList userViewMenuList = new RemoteDataList();

            /** List for operation menu */
            RemoteDataList opMenuList = new RemoteDataList();

            /** List for monitor menu */
            RemoteDataList monMenuList = new RemoteDataList();

            /** List for report menu */
            RemoteDataList repMenuList = new RemoteDataList();

            // An id of -1 or a missing URL means no connection is chosen, so the else branch
            // publishes the five lists empty.
            if (connId != null && connId.intValue() != -1 && !CommonUtils.isEmpty(connectionUrl)) {
                ConnectionBusiness connBussiness = new ConnectionBusiness();
                connBussiness.setDatabaseConnection(this.databaseConnection);
                // The id is narrowed to int for the lookup but passed as the full BigDecimal to
                // the finders below.
                ConnectionEntity connection = connBussiness.getConnectionById(connId.intValue());
                /* connection type 1 is a database connection */
                if (connection != null && connection.getConnectionType().intValue() == 1) {
                    // A null connection skips every load, and catlist is then never put into the
                    // result.
                    Connection conn = ConnectionRegistry.connectWith(connection);
                    if (conn != null) {
                        // The try covers only the table listing, because it is the only step that
                        // uses conn.
                        try {
                    /*
                     * Load the system view
                     */
                        List<String> tables =
                            (List<String>) ConnectionRegistry.listTables(conn, input.getUserInformation());
                        // The filter pattern is read per user information, so different users may
                        // see different tables of the same database.
                        ViewSettings sysUtil = new ViewSettings();
                        sysUtil.setDatabaseConnection(this.databaseConnection);
                        Pattern pattern =
                            sysUtil.getTableFilterPattern(input.getUserInformation());
                        for (String tname : tables) {
                            Matcher matcher = pattern.matcher(tname);
                            // matches() needs the whole table name to fit the pattern, not just a
                            // part of it.
                            if (matcher.matches()) {
                                SystemViewIndexData viewMenu = new SystemViewIndexData();
                                // Every system-view entry gets the id "-1", while user views below
                                // carry their own stored id.
                                viewMenu.setViewID("-1");
                                viewMenu.setViewName(tname);
                                systemViewMenuList.addRemoteData(viewMenu);
                            }
                        }
                        } finally {
                        // Closing here frees the target connection before the stored-data queries,
                        // which run through databaseConnection instead.
                        conn.close();
                        }

                    /*
                     * Load the User View
                     */
                        ViewBusiness userView = new ViewBusiness();
                        userView.setDatabaseConnection(this.databaseConnection);
                        // A null or empty result leaves the list empty. Each entry needs non-null
                        // getViewId and getCategoryId, or a NullPointerException ends the whole load.
                        ViewEntity[] uList = userView.findByConnection(connId);
                        if (uList != null && uList.length > 0) {
                            for (int i = 0; i < uList.length; i++) {
                                UserViewIndexData uData = new UserViewIndexData();
                                uData.setViewID(uList[i].getViewId().toString());
                                uData.setViewName(uList[i].getViewName());
                                uData.setCat(uList[i].getCategoryId().intValue());
                                userViewMenuList.addRemoteData(uData);
                            }
                        }

                    /*
                     * Load Operations
                     */
                        OperationLogBusiness opLog = new OperationLogBusiness();
                        opLog.setDatabaseConnection(this.databaseConnection);
                        // Same pattern as the user views: a null or empty array leaves the list
                        // empty, and a null id or status stops the load with an exception.
                        OperationEntity[] opList = opLog.findOperations(connId);
                        if (opList != null && opList.length > 0) {
                            for (int i = 0; i < opList.length; i++) {
                                OperationIndexData opMenu = new OperationIndexData();
                                opMenu.setOpID(opList[i].getOpId().toString());
                                opMenu.setOpName(opList[i].getOpName());
                                // Operations are grouped by their status where the other menus use
                                // a category id.
                                opMenu.setCat(opList[i].getStatus().intValue());
                                opMenuList.addRemoteData(opMenu);
                            }
                        }

                    /*
                     * Load Monitors
                     */
                        MonitorBusiness monBusiness = new MonitorBusiness();
                        monBusiness.setDatabaseConnection(this.databaseConnection);
                        // A null monitor id or category makes the call throw and ends the whole
                        // load.
                        MonitorData[] monList = monBusiness.listMonitors(connId);
                        if (monList != null && monList.length > 0) {
                            for (int i = 0; i < monList.length; i++) {
                                MonitorIndexData monMenu = new MonitorIndexData();
                                monMenu.setMonID(monList[i].getMonitorId().toString());
                                monMenu.setMonName(monList[i].getName());
                                monMenu.setCat(monList[i].getCategory().intValue());
                                monMenuList.addRemoteData(monMenu);
                            }
                        }

                    /*
                     * Load reports
                     */
                        ReportBusiness reportBusiness = new ReportBusiness();
                        reportBusiness.setDatabaseConnection(this.databaseConnection);
                        // Reports fill the replist key, which unlike the others carries no menu
                        // suffix.
                        ReportInfo[] reList = reportBusiness.findByConnection(connId);
                        if (reList != null && reList.length > 0) {
                            for (int i = 0; i < reList.length; i++) {
                                ReportIndexData reMenu = new ReportIndexData();
                                reMenu.setRepID(reList[i].getRepId().toString());
                                reMenu.setRepName(reList[i].getRepName());
                                reMenu.setCat(reList[i].getCategory().intValue());
                                repMenuList.addRemoteData(reMenu);
                            }
                        }

                    /*
                     * Load Categories
                     */
                        CategoryBusiness catDao = new CategoryBusiness();
                        catDao.setDatabaseConnection(this.databaseConnection);
                        CatalogEntity[] catList = catDao.findByConnection(connId);
                        // The catalog list exists only in this branch, so callers of the else
                        // branch get no catlist key.
                        RemoteDataList catMenuList = new RemoteDataList();
                        CatData pCatData = new CatData();
                        pCatData.setCatID("-1");
                        pCatData.setCatName("Default Catalog");
                        // The default catalog with id "-1" always comes first, even when no stored
                        // catalog exists.
                        catMenuList.addRemoteData(pCatData);
                        if (catList != null && catList.length > 0) {
                            for (int i = 0; i < catList.length; i++) {
                                CatData catData = new CatData();
                                // String.valueOf works whether getCatId returns a primitive or an
                                // object, and a null object would give the text "null" rather than
                                // an exception.
                                catData.setCatID(String.valueOf(catList[i].getCatId()));
                                catData.setCatName(catList[i].getCatName());
                                catMenuList.addRemoteData(catData);
                            }
                        }
                        /* save catlist into the remote data model*/
                        result.putResultDataMap("catlist", catMenuList);
                    }
                }
                // The flag is set even when the lists stay empty, because the connection was found
                // but was not of type 1.
                input.getUserInformation().setUserProperty("menuUpdate", new Boolean(true));
                /* save systemviewlistmenu into the remote data model */
                result.putResultDataMap("systemviewlistmenu", systemViewMenuList);
                result.putResultDataMap("userviewlistmenu", userViewMenuList);
                result.putResultDataMap("oplistmenu", opMenuList);
                result.putResultDataMap("monlistmenu", monMenuList);
                result.putResultDataMap("replist", repMenuList);
            } else {
                // Both branches publish the same five keys, so callers can read them without
                // checking whether a connection was chosen.
                input.getUserInformation().setUserProperty("menuUpdate", new Boolean(true));
                /* save systemviewlistmenu into the remote data model */
                result.putResultDataMap("systemviewlistmenu", systemViewMenuList);
                result.putResultDataMap("userviewlistmenu", userViewMenuList);

                result.putResultDataMap("oplistmenu", opMenuList);
                result.putResultDataMap("monlistmenu", monMenuList);

                /* save replist into the remote data model */
                result.putResultDataMap("replist", repMenuList);

            }
        } catch (Throwable t) {
            // Rethrows the original throwable, checked ones included, without wrapping it.
            throw sneakyThrow(t);
        }
    }

    /**
     * Connect and load menus for selected database.
     * @param result Result
     * @param input Input
     * @param userId User Id
     * @param userName User Name
     * @param connId Connection ID
     * @return Null if success, otherwise the error message.
     */
    public final String connectAndLoadMenus(
            DefaultResult result, Input input, String userId, String userName, String connId) {
        ConnectionBusiness connBussiness = new ConnectionBusiness();
        connBussiness.setDatabaseConnection(this.databaseConnection);
        // parseInt and this lookup run before the try, so a non-numeric connId throws
        // NumberFormatException to the caller instead of returning a message.
        ConnectionEntity connection =
                connBussiness.getConnectionById(Integer.parseInt(connId));
        /** List for system view menu */
        RemoteDataList systemViewMenuList = new RemoteDataList();
        /** List for user view menu */
        RemoteDataList userViewMenuList = new RemoteDataList();
        /** List for operation menu */
        RemoteDataList opMenuList = new RemoteDataList();
        /** List for monitor menu */
        RemoteDataList monMenuList = new RemoteDataList();
        /** List for report menu */
        RemoteDataList repMenuList = new RemoteDataList();

        // User id and name are set before connecting, so they stay set even when the connection
        // then fails.
        input.getUserInformation().setUserID(userId);
        input.getUserInformation().setUserName(userName);
        try {
            // A null connection or a type other than 1 skips everything inside and still returns
            // null with empty menus.
            if (connection != null) {
                /* connection type 1 is a database connection */
                if (connection.getConnectionType().intValue() == 1) {
                    /* ***************** add connection information into user information ********************/
                    Connection conn = null;
                    // The status text is set before the connect attempt, so it shows which
                    // connection is in progress if the attempt blocks or fails.
                    input.setUserStatus(" connecting to " + connection.getConnectionName());
                    // a registered database type (index 100 + id) joins the handlers, also after a restart
                    if (connection.getConnectionSource().intValue() >= 100) {
                        DatabaseBusiness databases = new DatabaseBusiness();
                        databases.setDatabaseConnection(this.databaseConnection);
                        databases.refreshCache();
                    }
                    // A null return skips both loading and the user properties, yet the method
                    // still returns null as if it succeeded.
                    conn = ConnectionRegistry.connectWith(connection);
                    if (conn != null) {
                        try {
                        // These properties are what loadMenus later reads back; without connID and
                        // connectionurl it publishes only empty menus.
                        input.getUserInformation().setUserProperty("connID", connection.getConnectionId());
                        input.getUserInformation().setUserProperty("connName", connection.getConnectionName());
                        input.getUserInformation().setUserProperty("connectionurl",
                            ConnectionRegistry.getUrl(connection));
                        input.getUserInformation().setUserProperty("accessusername", connection.getAccessUserName());
                        // The access user name and password are kept in the user information next
                        // to the URL for later use of the same session.
                        input.getUserInformation().setUserProperty("accessuserpassword", connection.getAccessPassword());
                        input.getUserInformation().setUserProperty("dbtype",
                            String.valueOf(connection.getConnectionSource().intValue()));
                        // The catalog is read before the finally block closes conn, because the
                        // call needs an open connection.
                        input.getUserInformation().setUserProperty("dbname", conn.getCatalog());

                        // DT-TYPE holds the same source number as dbtype, stored under a second
                        // key.
                        input.getUserInformation().setUserProperty("DT-TYPE",
                            String.valueOf(connection.getConnectionSource().intValue()));

                    /*
                     * Load the system view
                     */
                        List<String> tables =
                            (List<String>) ConnectionRegistry.listTables(conn, input.getUserInformation());
                        ViewSettings sysUtil = new ViewSettings();
                        sysUtil.setDatabaseConnection(this.databaseConnection);
                        // Same filtering as in loadMenus: only whole-name matches become
                        // system-view entries with id "-1".
                        Pattern pattern = sysUtil.getTableFilterPattern(input.getUserInformation());
                        for (String tname : tables) {
                            Matcher matcher = pattern.matcher(tname);
                            if (matcher.matches()) {
                                SystemViewIndexData viewMenu = new SystemViewIndexData();
                                viewMenu.setViewID("-1");
                                viewMenu.setViewName(tname);
                                systemViewMenuList.addRemoteData(viewMenu);
                            }
                        }
                        } finally {
                        // The target connection is closed once the tables are listed; everything
                        // after it reads stored data through databaseConnection.
                        conn.close();
                        }

                    /*
                     * Load the User View
                     */
                        ViewBusiness userView = new ViewBusiness();
                        userView.setDatabaseConnection(this.databaseConnection);
                        // connId is parsed again as a BigDecimal, so the same string that was
                        // parsed as int before must also parse here.
                        ViewEntity[] uList = userView.findByConnection(new BigDecimal(connId));
                        if (uList != null && uList.length > 0) {
                            for (int i = 0; i < uList.length; i++) {
                                UserViewIndexData uData = new UserViewIndexData();
                                uData.setViewID(uList[i].getViewId().toString());
                                uData.setViewName(uList[i].getViewName());
                                uData.setCat(uList[i].getCategoryId().intValue());
                                userViewMenuList.addRemoteData(uData);
                            }
                        }

                    /*
                     * Load Operations
                     */
                        OperationLogBusiness opLog = new OperationLogBusiness();
                        opLog.setDatabaseConnection(this.databaseConnection);
                        // A null op id or status throws, which the catch below turns into an error
                        // message.
                        OperationEntity[] opList = opLog.findOperations(new BigDecimal(connId));
                        if (opList != null && opList.length > 0) {
                            for (int i = 0; i < opList.length; i++) {
                                OperationIndexData opMenu = new OperationIndexData();
                                opMenu.setOpID(opList[i].getOpId().toString());
                                opMenu.setOpName(opList[i].getOpName());
                                opMenu.setCat(opList[i].getStatus().intValue());
                                opMenuList.addRemoteData(opMenu);
                            }
                        }

                    /*
                    * Load Monitors
                    */
                        MonitorBusiness monBusiness = new MonitorBusiness();
                        monBusiness.setDatabaseConnection(this.databaseConnection);
                        // Monitors, like the other lists, are filled only after the table listing
                        // succeeded and conn was closed.
                        MonitorData[] monList = monBusiness.listMonitors(new BigDecimal(connId));
                        if (monList != null && monList.length > 0) {
                            for (int i = 0; i < monList.length; i++) {
                                MonitorIndexData monMenu = new MonitorIndexData();
                                monMenu.setMonID(monList[i].getMonitorId().toString());
                                monMenu.setMonName(monList[i].getName());
                                monMenu.setCat(monList[i].getCategory().intValue());
                                monMenuList.addRemoteData(monMenu);
                            }
                        }

                    /*
                    * Load reports
                    */
                        ReportBusiness reportBusiness = new ReportBusiness();
                        reportBusiness.setDatabaseConnection(this.databaseConnection);
                        // Reports are the last list filled; any exception up to here leaves the
                        // result without any menu key.
                        ReportInfo[] reList = reportBusiness.findByConnection(new BigDecimal(connId));
                        if (reList != null && reList.length > 0) {
                            for (int i = 0; i < reList.length; i++) {
                                ReportIndexData reMenu = new ReportIndexData();
                                reMenu.setRepID(reList[i].getRepId().toString());
                                reMenu.setRepName(reList[i].getRepName());
                                reMenu.setCat(reList[i].getCategory().intValue());
                                repMenuList.addRemoteData(reMenu);
                            }
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // The failure is logged in full, while the caller gets only a short message built for
            // HTML display.
            LOG.errorException(ex);
            StringBuilder msg = new StringBuilder();
            msg.append("Error happened when connect to the target database:<br/>");
            // For SQL errors the message gets the SQL state and only the first sentence of the
            // driver text, separated by <br/> so it shows as two lines.
            if (ex instanceof SQLException) {
                SQLException sqlEx = (SQLException) ex;
                msg.append("SQL State:" + sqlEx.getSQLState() + "<br/>");
                msg.append("Message  :" + CommonUtils.getFirstSentence(sqlEx.getLocalizedMessage()));
            } else {
                msg.append(ex.getLocalizedMessage());
            }
            String error = msg.toString();
            // Returning here skips the menuUpdate flag and all result keys, so a caller must check
            // for a non-null return before using the menus.
            return error;
        }

        // Success path: the flag and the five menu lists are published even when some or all of
        // them stayed empty.
        input.getUserInformation().setUserProperty("menuUpdate", new Boolean(true));
        /* save systemviewlistmenu into the remote data model */
        result.putResultDataMap("systemviewlistmenu", systemViewMenuList);
        result.putResultDataMap("userviewlistmenu", userViewMenuList);
        result.putResultDataMap("oplistmenu", opMenuList);
        result.putResultDataMap("monlistmenu", monMenuList);
        /* save replist into the remote data model */
        result.putResultDataMap("replist", repMenuList);
        // Null signals success, as the error path is the only one returning text.
        return null;
    }

    /**
     * Rethrows any throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at the call site, so checked
        // exceptions pass up undeclared; the return type only lets callers write throw before the
        // call.
        throw (T) thrown;
    }
}
