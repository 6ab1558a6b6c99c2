/*
 * Gathers what a page for creating an operation needs: the submitted condition data, all forms,
 * and the categories of the user's current connection. init reads the NewOpData under "condition"
 * and creates the result. execute stores the data under "newop" and the two option lists under
 * "key_formlist" and "catlist", and finish hands the result on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewOpData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.FormEntity;
import rview.FormBusiness;
import rview.CatalogEntity;

/**
 * The handler to handle the following.
 * 1. retrieve the necessary input parameters from its input
 * 2. retrieve related input parameters from its session beans.
 * 3. Store all the information to the specified result object.
 */
public class NewOpB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger( NewOpB00.class );
    private NewOpData opData = null;
    private DefaultResult opResult = null;

    /**
     * initialize the elements.
     */
    @Override
    protected void init( int runStatus ) {
        super.init( runStatus );
        opData = ( NewOpData ) input.getInputDataMap( ).get( "condition" );
        opResult = new DefaultResult( );
    }

    /**
     * Collects the form and category lists for the new operation.
     */
    protected void execute( ) {
        logger.info( "execute, begin" );

        // The input object is passed back without change, so values entered earlier reappear on
        // the page.
        opResult.putResultDataMap( "newop", opData );
        RemoteDataList formList = new RemoteDataList( );
        FormBusiness dataaccess = new FormBusiness( );
        dataaccess.setDatabaseConnection( databaseConnection );
        // Every form is listed, with no filter by user or connection, unlike the categories below.
        FormEntity[] infoitems = dataaccess.listForms( );
        // On a null array the empty list is still put under its key.
        if ( infoitems != null ) {
            for ( int i = 0; i < infoitems.length; i++ ) {
                SelectData item = new SelectData( );
                item.setList_code( CommonUtils.int2String( infoitems[ i ].getFormId( ) ) );
                item.setList_name( infoitems[ i ].getFormName( ) );
                item.setList_selflg( "0" );
                formList.addRemoteData( item );
            }
        }
        opResult.putResultDataMap( "key_formlist", formList );			

        RemoteDataList catList = new RemoteDataList( );
        CategoryBusiness cDao = new CategoryBusiness( );
        cDao.setDatabaseConnection( databaseConnection );
        // Categories are limited to the connection held in the "connID" user property, which must
        // be a BigDecimal for the cast to succeed.
        CatalogEntity[] sRecords = cDao.findByConnection( ( BigDecimal ) input.getUserInformation( ).getUserProperty( "connID" ) );
        if ( sRecords != null ) {
            for ( int i = 0; i < sRecords.length; i++ ) {
                SelectData item = new SelectData( );
                item.setList_code( CommonUtils.int2String( sRecords[ i ].getCatId( ) ) );
                item.setList_name( sRecords[ i ].getCatName( ) );
                item.setList_selflg( "0" );
                catList.addRemoteData( item );
            }
        }
        opResult.putResultDataMap( "catlist", catList );		

        logger.info( "execute, end" );
    }

    /**
     * finalize the class.
     */
    @Override
    protected void finish( int finishStatus ) {
        // Hands the result built in init and filled in execute to the inherited result field
        // before the inherited finish runs.
        result = opResult;
        super.finish( finishStatus ); 
    }

}
