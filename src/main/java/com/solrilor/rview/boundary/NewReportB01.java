package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.ReportBusiness;

/**
 * The handler that perform the following activities.
 * 1. Get report name from the request input data object and the general 
 *		session bean. 
 * 2. validate each input data. If it is not valid, terminate the process with
 * 		an error warning.
 * 3. Save the corresponding data.
 */
public class NewReportB01 extends RPBasicB00 {

    private static final SimpleLogger logger = new SimpleLogger( NewReportB01.class );

    /**
     * Validates the input and saves the new report.
     */
    protected void execute( ) {
        logger.info( "execute, begin" );
        StringBuilder allinfo = checkInput( );

        if ( !CommonUtils.isEmpty( allinfo.toString( ) ) ) {
            StringBuilder warninfo = new StringBuilder( Messages.getMessage( "warn.newrp.head" ) );
            warninfo.append( allinfo );
            resultObject.ajaxText( warninfo.toString( ) );
            logger.info( "execute, end with warning" );
            return;
        }

        String reportName = inputData.getRepName( );
        BigDecimal reportType = new BigDecimal( inputData.getRepType( ) );
        String chartOption = inputData.getRepDetail( );
        String userId = input.getUserInformation( ).getUserID( );
        BigDecimal connId = ( BigDecimal ) input.getUserInformation( ).getUserProperty( "connID" );

        ReportBusiness rD = new ReportBusiness( );
        rD.setDatabaseConnection( databaseConnection );
        rD.insertReport( connId, reportName, reportType, 
                inputData.getRepDescription( ), 
                new BigDecimal( inputData.getFormID( ) ), 
                new BigDecimal( inputData.getCatID( ) ), 
                chartOption, 
                new BigDecimal( userId ) );
        allinfo.append( Messages.getMessage( "info.newrp.success", reportName ) );
        resultObject.ajaxText( allinfo.toString( ) );
        logger.info( "execute, end" );
    }

}
