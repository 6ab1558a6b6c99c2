package com.solrilor.rview.boundary;

import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;

import rview.OperationLogBusiness;

/**
 * The handler that perform the following activities.
 * 1. Get the operation name from the request input data object and the general 
 *		session bean. 
 * 2. validate each input data. If it is not valid, terminate the process with
 * 		an error warning.
 * 3. Save the corresponding data.
 */
public class NewOpB01 extends OPBasicB00 {

    private static final SimpleLogger logger = new SimpleLogger( NewOpB01.class );

    /**
     * Validates the input and saves the new operation.
     */
    protected void execute() {
        logger.info( "execute, begin" );
        StringBuilder allinfo = checkInput( );

        if ( !CommonUtils.isEmpty( allinfo.toString( ) ) ) {
            StringBuilder warninfo = new StringBuilder( Messages.getMessage( "warn.newop.head" ) );
            warninfo.append( allinfo );
            resultObject.ajaxText( warninfo.toString( ) );
            logger.info( "execute, end with warning." );
            return;
        }

        String opName = inputData.getOpName( );
        String opComment = inputData.getOpDescription( );
        BigDecimal pageFlow = new BigDecimal( inputData.getPageFlow( ) );
        BigDecimal formId = new BigDecimal( inputData.getFormID( ) );
        String opSql = inputData.getSqlContent( );
        String tipSql = inputData.getOpTip( );
        BigDecimal catId = new BigDecimal( inputData.getCatID( ) );
        BigDecimal connID = ( BigDecimal ) input.getUserInformation( ).getUserProperty( "connID" );
        String userId = input.getUserInformation( ).getUserID( );

        OperationLogBusiness oLB = new OperationLogBusiness( );
        oLB.setDatabaseConnection( databaseConnection );
        oLB.insertOperation( connID, new BigDecimal( 2 ), opName, opComment, 
                formId, pageFlow, catId, opSql, tipSql, new BigDecimal( userId ) );
        allinfo.append( Messages.getMessage( "info.newop.success", opName ) );
        resultObject.ajaxText( allinfo.toString( ) );
        logger.info( "execute, end" );
    }

}
