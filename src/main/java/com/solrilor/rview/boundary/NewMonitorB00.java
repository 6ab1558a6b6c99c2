/*
 * Prepares the data for a page that creates a monitor: the submitted condition object, the current
 * user's saved queries and the categories of the user's current connection. init reads the
 * NewMonitorData under "condition" and creates the result. execute fills the result map under
 * "newmonitor", "key_qblist" and "catlist", and finish hands the result on. Both lists are built
 * the same way, each entity becoming a SelectData option with its id as code, its name as label
 * and a flag of "0".
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.NewMonitorData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.QueryBuilderEntity;
import rview.QueryBusiness;
import rview.CatalogEntity;

/**
 * The handler to handle the following.
 * 1. retrieve the necessary input parameters from its input
 * 2. retrieve related input parameters from its session beans.
 * 3. Store all the information to the specified result object.
 */
public class NewMonitorB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger( NewMonitorB00.class );
    private NewMonitorData monitorData = null;
    private DefaultResult monitorResult = null;

    /**
     * Initialize the new monitor process.
     */
    @Override
    protected void init( int runStatus ) {
        super.init( runStatus );
        monitorData = ( NewMonitorData ) input.getInputDataMap( ).get( "condition" );
        monitorResult = new DefaultResult( );
    }


    /**
     * perform the new monitor setting.
     */
    protected void execute( ) {
        logger.info( "execute, begin" );
        // The type is forced to "2" before the data is stored, so whatever type was submitted, the
        // page receives "2".
        monitorData.setMonType( "2" );
        monitorResult.putResultDataMap( "newmonitor", monitorData );
        RemoteDataList qBList = new RemoteDataList( );
        QueryBusiness qB = new QueryBusiness( );
        qB.setDatabaseConnection( databaseConnection );
        // Queries are looked up by their creator, using the user ID turned into a BigDecimal; a
        // non-numeric ID makes that constructor throw NumberFormatException.
        QueryBuilderEntity[] records = qB.findByCreator( new BigDecimal( input.getUserInformation( ).getUserID( ) ) );
        // A null array leaves the list empty, but the list is still stored under its key, so the
        // page always finds the entry.
        if ( records != null ) {
            for ( int i = 0; i < records.length; i++ ) {
                SelectData items = new SelectData( );
                items.setList_code( CommonUtils.int2String( records[ i ].getId( ) ) );
                items.setList_name( records[ i ].getName( ) );
                items.setList_selflg( "0" );
                qBList.addRemoteData( items );
            }
        }
        monitorResult.putResultDataMap( "key_qblist", qBList );

        RemoteDataList catList = new RemoteDataList( );
        CategoryBusiness cDao = new CategoryBusiness( );
        cDao.setDatabaseConnection( databaseConnection );

        // The connection ID comes from the "connID" user property, which must hold a BigDecimal or
        // the cast throws ClassCastException.
        CatalogEntity[ ] sRecords = cDao.findByConnection( ( BigDecimal ) input.getUserInformation( ).getUserProperty( "connID" ) );
        if ( sRecords != null ) {
            for ( int i = 0; i < sRecords.length; i++ ) {
                SelectData item = new SelectData( );
                item.setList_code( CommonUtils.int2String( sRecords[ i ].getCatId( ) ) );
                item.setList_name( sRecords[ i ].getCatName( ) );
                item.setList_selflg( "0" );
                catList.addRemoteData( item );
            }
        }
        monitorResult.putResultDataMap( "catlist", catList );			
        logger.info( "execute, end" );
    }

    /**
     * release resources.
     */
    @Override
    protected void finish( int finishStatus ) {
        result = monitorResult;
        super.finish( finishStatus ); 
    }

}
