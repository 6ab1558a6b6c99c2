/*
 * Reads and writes the rows of supported databases through SupportTableDao. Each method creates
 * its own dao on the inherited databaseConnection, which the constructor leaves null. refreshCache
 * rebuilds ConnectionRegistry's handler map and adds one JdbcUrl for each stored row.
 */
package rview;

import com.solrilor.rview.utils.ConnectionRegistry;

import java.math.BigDecimal;
import java.util.Map;

import org.tommick.oak.core.business.BusinessBase;

public final class DatabaseBusiness extends BusinessBase{


    /**
     * Default constructor
     */
    public DatabaseBusiness() {
        super();
        databaseConnection = null;
    }
    public final SupportedDatabase[] getAllDatabases(){
        SupportTableDao dao = new SupportTableDao();
        dao.setConnection(databaseConnection);
        return dao.findAll("","","");
    }

    /**
     * The id is bound to the :dBID parameter from ec1. The method returns the first match, or null
     * when no row matches.
     */
    public final SupportedDatabase findDatabase(final BigDecimal dbId){
        SupportTableDao dao = new SupportTableDao();
        dao.setConnection(databaseConnection);
        SupportedDatabase ec1 = new SupportedDatabase();
        ec1.setId(dbId);
        SupportedDatabase[] dblist =  dao.findMatching("dBID=:dBID","","",ec1);
        if(dblist.length==0) return null;
        else return dblist[0];
    }

    /**
     * Synchronized so that two refreshes can't interleave their rebuild and insertion into the
     * shared handler map.
     */
    public final synchronized void refreshCache(){
        Map dbMap  = ConnectionRegistry.initHandlers();
        SupportedDatabase[] dblist = getAllDatabases();
        if(dblist!=null && dblist.length>0){
            for(int i=0;i<dblist.length;i++){
                // Each row is keyed by 100 plus its id, so the row with id 3 is stored under key
                // 103.
                JdbcUrl jdbcUrl = new JdbcUrl();
                // Stored databases are indexed after the built-in ones
                jdbcUrl.setIndex(100+dblist[i].getId().intValue());
                jdbcUrl.setDatabaseName(dblist[i].getName());
                jdbcUrl.setDriverClass(dblist[i].getDriverClass());
                jdbcUrl.setUrlTemplate(dblist[i].getUrlPattern());
                dbMap.put(jdbcUrl.getIndex(),jdbcUrl);
            }
        }
    }

    public final void insertDatabase(final String name,final String url,
                                     final String driverClass,final String webSite){
        SupportTableDao dao = new SupportTableDao();
        dao.setConnection(databaseConnection);
        SupportedDatabase ec = new SupportedDatabase();
        ec.setName(name);
        ec.setUrlPattern(url);
        ec.setDriverClass(driverClass);
        ec.setWebSite(webSite);
        // The first string lists the named values that are read from ec, and the second lists the
        // matching columns. The id is not set here.
        dao.insert(":dBName, :urlPattern, :driverClass, :webSite",
                   "dBName, urlPattern, driverClass, webSite",
                   ec);
    }


    /**
     * Returns the count reported by dao.update.
     */
    public final int updateDatabase(final BigDecimal dbId,final String name,
                                     final String url,final String driverClass,final String webSite){
        SupportTableDao dao = new SupportTableDao();
        dao.setConnection(databaseConnection);
        SupportedDatabase ec = new SupportedDatabase();
        ec.setId(dbId);
        ec.setName(name);
        ec.setUrlPattern(url);
        ec.setDriverClass(driverClass);
        ec.setWebSite(webSite);
        // Writes all four columns where the row's dBID equals dbId, so passing a null name or URL
        // overwrites the stored value.
        return dao.update("dBName=:dBName, urlPattern=:urlPattern,driverClass=:driverClass,webSite=:webSite",
                          "dBID=:dBID",
                           ec);
    }

    public final int deleteDatabase(final BigDecimal dbId){
        SupportTableDao dao = new SupportTableDao();
        dao.setConnection(databaseConnection);
        SupportedDatabase ec = new SupportedDatabase();
        ec.setId(dbId);
        // Deletes by id and returns whatever count dao.delete reports.
        return dao.delete("dBID = :dBID", ec);
    }


}
