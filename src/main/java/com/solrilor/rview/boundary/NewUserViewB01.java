package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.ViewBusiness;

/**
 * The handler that perform the following activities.
 * 1. Get view name from the request input data object and the general 
 *		session bean. 
 * 2. validate each input data. If it is not valid, terminate the process with
 * 		an error warning.
 * 3. Save the corresponding data.
 */
public class NewUserViewB01 extends UVBasicB00 {

    private static final SimpleLogger logger = new SimpleLogger( NewUserViewB01.class );

    /**
     * Validates the input and saves the new user view.
     */
    protected void execute( ) {
        logger.info( "execute, begin" );
        StringBuilder allinfo = super.checkInput( );

        if ( !CommonUtils.isEmpty( allinfo.toString( ) ) ) {
            // error, so return an warning message.
            StringBuilder warninfo = new StringBuilder( Messages.getMessage( "warn.newuv.head" ) );
            warninfo.append( allinfo );
            resultObject.ajaxText( warninfo.toString( ) );
            logger.info( "execute, end, error" );
            return;
        }

        // get entire information from the inputs.
        String viewName = inputData.getViewName( );
        String viewComment = inputData.getViewDescription( );
        int formId = inputData.getFormID( );
        String viewSql = inputData.getSqlContent( );
        int catID = inputData.getCatID( );
        BigDecimal connId = ( BigDecimal ) input.getUserInformation( ).getUserProperty( "connID" );
        String userId = input.getUserInformation( ).getUserID( );

        // save resources into the database.
        StringBuilder info = new StringBuilder( );
        ViewBusiness vB = new ViewBusiness();
        vB.setDatabaseConnection( databaseConnection );
        vB.insert( connId, new BigDecimal( 2 ), viewName, viewSql, 
                new BigDecimal( userId ), viewComment, 
                new BigDecimal( formId ) , new BigDecimal( catID ) );
        info.append( Messages.getMessage( "info.newuv.success", inputData.getViewName( ) ) );
        resultObject.ajaxText( info.toString( ) );
        logger.info( "execute, end" );
    }
}
