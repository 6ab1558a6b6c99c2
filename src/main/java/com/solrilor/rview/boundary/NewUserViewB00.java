/*
 * Prepares the data for a page that creates a user view: the submitted condition object, all
 * forms, the queries created by the current user and the categories of the current connection.
 * init reads the NewUserViewData under "condition" and creates the result. execute stores these
 * under "newuserview", "key_formlist", "key_qblist" and "catlist", and finish hands the result on.
 * The three lists are built the same way, each entity turned into a SelectData option with its id
 * as code, its name as label and a flag of "0".
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewUserViewData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.FormEntity;
import rview.QueryBuilderEntity;
import rview.FormBusiness;
import rview.QueryBusiness;
import rview.CatalogEntity;

/**
 * The handler to handle the following.
 * 1. retrieve the necessary input parameters from its input
 * 2. retrieve related input parameters from its session beans.
 * 3. Store all the information to the specified result object.
 */
public class NewUserViewB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger( NewUserViewB00.class );
    /**
     * Set in init from the request and returned to the page without change.
     */
    private NewUserViewData userViewData = null;

    private DefaultResult userViewResult = null;

    /*
     * (non-Javadoc)
     * @see org.tommick.oak.core.application.GeneralSession#init(int)
     */
    @Override
    protected void init( int runStatus ) {
        super.init( runStatus );
        userViewData = ( NewUserViewData ) input.getInputDataMap( ).get( "condition" );
        userViewResult = new DefaultResult( );
    }

    /**
     * Collects the form, query and category lists for the new user view.
     */
    protected void execute() {
        logger.info( "execute, begin" );

        // The submitted data is echoed back under "newuserview" with no check or change.
        userViewResult.putResultDataMap( "newuserview", userViewData );
        RemoteDataList formList = new RemoteDataList( );
        FormBusiness dataaccess = new FormBusiness( );
        dataaccess.setDatabaseConnection( databaseConnection );
        // Every form is offered; only the query and category lists below depend on the user.
        FormEntity[] infoitems = dataaccess.listForms( );
        // A null array yields an empty list, which is still stored so that the key is always
        // present.
        if ( infoitems != null ) {
            for ( int i = 0; i < infoitems.length; i++ ) {
                SelectData item = new SelectData( );
                item.setList_code( CommonUtils.int2String( infoitems[ i ].getFormId( ) ) );
                item.setList_name( infoitems[ i ].getFormName( ) );
                item.setList_selflg( "0" );
                formList.addRemoteData( item );
            }
        }
        userViewResult.putResultDataMap( "key_formlist", formList );			

        RemoteDataList qBList = new RemoteDataList( );
        QueryBusiness qB = new QueryBusiness( );
        qB.setDatabaseConnection( databaseConnection );
        // The user ID must be numeric, or the BigDecimal constructor throws NumberFormatException.
        QueryBuilderEntity[] records = qB.findByCreator( new BigDecimal( input.getUserInformation( ).getUserID( ) ) );
        if ( records != null ) {
            for ( int i = 0; i < records.length; i++ ) {
                SelectData items = new SelectData( );
                items.setList_code( CommonUtils.int2String( records[ i ].getId( ) ) );
                items.setList_name( records[ i ].getName( ) );
                items.setList_selflg( "0" );
                qBList.addRemoteData( items );
            }
        }
        userViewResult.putResultDataMap( "key_qblist", qBList );

        RemoteDataList catList = new RemoteDataList( );
        CategoryBusiness cDao = new CategoryBusiness( );
        cDao.setDatabaseConnection( databaseConnection );

        // The "connID" user property must hold a BigDecimal for this cast to succeed.
        CatalogEntity[ ] sRecords = cDao.findByConnection(( BigDecimal ) input.getUserInformation( ).getUserProperty( "connID" ) );
        if ( sRecords != null ) {
            for ( int i = 0; i < sRecords.length; i++ ) {
                SelectData item = new SelectData( );
                item.setList_code( CommonUtils.int2String( sRecords[ i ].getCatId( ) ) );
                item.setList_name( sRecords[ i ].getCatName( ) );
                item.setList_selflg( "0" );
                catList.addRemoteData( item );
            }
        }
        userViewResult.putResultDataMap( "catlist", catList );		

        logger.info( "execute, end" );
    }

    /*
     * (non-Javadoc)
     * @see org.tommick.oak.core.application.GeneralSession#finish(int)
     */
    @Override
    protected void finish( int finishStatus ) {
        // Hands the filled result to the inherited field before the inherited finish runs.
        result = userViewResult;
        super.finish( finishStatus ); 
    }

}
