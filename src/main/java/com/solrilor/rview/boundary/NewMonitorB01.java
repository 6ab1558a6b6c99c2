package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.MonitorBusiness;

/**
 * The handler that perform the following activities.
 * 1. Get the monitor name from the request input data object and the general 
 *		session bean. 
 * 2. validate each input data. If it is not valid, terminate the process with
 * 		an error warning.
 * 3. Save the corresponding data.
 */
public class NewMonitorB01 extends QRBasicB00 {

    private static final SimpleLogger logger = new SimpleLogger( NewMonitorB01.class );

    /**
     * Validates the input and saves the new monitor.
     */
    protected void execute( ) {
        logger.info( "execute, begin" );
        StringBuilder allinfo = checkInput( );

        if ( !CommonUtils.isEmpty( allinfo.toString( ) ) ) {
            StringBuilder warninfo = new StringBuilder( Messages.getMessage( "warn.newqr.head" ) );
            warninfo.append( allinfo );
            resultObject.ajaxText( warninfo.toString( ) );
            logger.info( "execute, end with warning." );
            return;
        }

        String monName = inputData.getMonName( );
        String monComment = inputData.getMonDescription( );
        BigDecimal catId = new BigDecimal( inputData.getCatID( ) );
        String monSql = inputData.getSqlContent( );
        BigDecimal monType = new BigDecimal( inputData.getMonType( ) );
        BigDecimal connID = ( BigDecimal ) input.getUserInformation( ).getUserProperty( "connID" );
        String userId = input.getUserInformation( ).getUserID( );

        MonitorBusiness mB = new MonitorBusiness( );
        mB.setDatabaseConnection( databaseConnection );
        mB.saveMonitor( connID, monType, monName, monComment, catId, 
                monSql, new BigDecimal( userId ) );
        allinfo.append( Messages.getMessage( "info.newqr.success", monName ) );
        resultObject.ajaxText( allinfo.toString( ) );
        logger.info( "execute, end" );
    }

}
