/*
 * Lists every connection so that a page for creating a user can offer them as choices. init
 * creates the result, execute reads all connections and stores them as SelectData options under
 * "connlist", and finish hands the result on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.ConnectionBusiness;
import rview.ConnectionEntity;

/**
 * The handler to handle the following.
 * 1. retrieve the list of all connections.
 * 2. Store all the information to the specified result object.
 */
public class NewUserB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger( NewUserB00.class );
    /**
     * Created in init; it carries only the connection list.
     */
    private DefaultResult userResult = null;

    /**
     * initialize the elements.	
     */
    @Override
    protected void init( int runStatus ) {
        super.init( runStatus );
        userResult = new DefaultResult( );
    }

    /**
     * Collects the connection list for the new user.
     */
    protected void execute() {
        logger.info( "execute, begin" );

        RemoteDataList connList = new RemoteDataList( );
        ConnectionBusiness dataaccess = new ConnectionBusiness( );
        dataaccess.setDatabaseConnection( databaseConnection );
        // No input data is read, so the list does not depend on the current user.
        ConnectionEntity[] infoitems = dataaccess.getAllConnections( );
        // A null array leaves the list empty, but it is still stored under "connlist".
        if ( infoitems != null ) {
            for ( int i = 0; i < infoitems.length; i++ ) {
                SelectData item = new SelectData( );
                // Each option's code is the connection id passed through CommonUtils.int2String,
                // and its label is the connection name, with flag "0".
                item.setList_code( CommonUtils.int2String( infoitems[ i ].getConnectionId( ) ) );
                item.setList_name( infoitems[ i ].getConnectionName( ) );
                item.setList_selflg( "0" );
                connList.addRemoteData( item );
            }
        }
        userResult.putResultDataMap( "connlist", connList );			
        logger.info( "execute, end" );
    }

    /**
     * finalize the process.
     */
    @Override
    protected void finish( int finishStatus ) {
        result = userResult;
        super.finish( finishStatus ); 
    }

}
