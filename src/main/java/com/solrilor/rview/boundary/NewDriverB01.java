/*
 * Registers a new database driver from the submitted driver data and replies with an HTML text
 * message. init reads the SupportData under "driverdata" and creates the result. execute checks
 * the name, driver class and URL pattern, saves the record, refreshes the cache and reports
 * whether the driver class can be found. finish hands the result on, and execute relies on init
 * having set both fields first.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SupportData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

import rview.DatabaseBusiness;

/**
 * The handler that perform the following activities.
 * 1. Get parameters from the request input data object and the general 
 *		session bean. 
 * 2. validate each input data. If it is not valid, terminate the process with
 * 		an error warning.
 * 3. Save the corresponding data.
 */
public class NewDriverB01 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger( NewDriverB01.class );
    /**
     * Created fresh in init; its ajax text ends up holding either the error list or the single
     * outcome message.
     */
    private DefaultResult driverResult = null;
    private SupportData driverData = null;

    /**
     * Initialize the elements.
     */
    @Override
    protected void init( int runStatus ) {
        super.init( runStatus );
        driverResult = new DefaultResult( );
        driverData = ( SupportData ) input.getInputDataMap( ).get( "driverdata" );
    }

    /**
     * Validates and registers the new driver.
     */
    protected void execute( ) {
        logger.info( "execute, begin" );
        StringBuilder allinfo = new StringBuilder( );
        StringBuilder errinfo = new StringBuilder( );
        // All three checks run before any return, so every missing field is reported at once; the
        // web site value is not checked.
        if ( CommonUtils.isEmpty( driverData.getDbName( ) ) ) {
            errinfo.append( "<p>The database name must be specified.</p>" );
        }
        if ( CommonUtils.isEmpty( driverData.getDriverClass( ) ) ) {
            errinfo.append( "<p>The driver class must be specified.</p>" );
        }
        if ( CommonUtils.isEmpty( driverData.getUrlPattern( ) ) ) {
            errinfo.append( "<p>The Url pattern must be specified.</p>" );
        }
        // Any error stops the run before the database is touched, and the reply is the heading
        // followed by each error paragraph.
        if ( errinfo.length( ) > 0 ) {
            allinfo = new StringBuilder( "<h1>Please correct the following errors:</h1>" );
            allinfo.append( errinfo );
            driverResult.ajaxText( allinfo.toString( ) );
            return;
        }
        String className = driverData.getDriverClass( );
        DatabaseBusiness databaseBusiness = new DatabaseBusiness();
        databaseBusiness.setDatabaseConnection( databaseConnection );
        // The insert and the cache refresh happen before the class check, so a driver whose class
        // cannot be found is still saved and only a warning is returned.
        databaseBusiness.insertDatabase( driverData.getDbName( ), 
        		driverData.getUrlPattern( ), driverData.getDriverClass( ),
        		driverData.getWebSite( ) );
        databaseBusiness.refreshCache( );
        boolean isvalid = CommonUtils.checkClassExist( className );
        if ( !isvalid ) {
            errinfo.append( Messages.getMessage( "warn.newdriver.notexist", 
            		driverData.getDbName( ), 
            		driverData.getDriverClass( ) ) );
        } else {
            errinfo.append( Messages.getMessage( "info.newdriver.success", 
            		driverData.getDbName( ), 
            		driverData.getDriverClass( ) ) );
        }
        // errinfo is still empty here, so the reply holds just the one warning or success message.
        driverResult.ajaxText( errinfo.toString( ) );
    }

    /**
     * release resources.
     */
    @Override
    protected void finish( int finishStatus ) {
        result = driverResult;
        super.finish( finishStatus ); 
    }
}
