/*
 * Prepares the data for a new-report page: the submitted report data with a default type, the
 * chart type options for that type, all forms, the user's own queries and the categories of the
 * current connection. init reads the ReportData under "condition" and creates the result. execute
 * fills the result map under "reportdata", "reporttypelist", "key_formlist", "key_qblist" and
 * "catlist", and finish hands the result on. Each list turns entities into SelectData options
 * whose code is the id, whose label is the entity name and whose flag is "0".
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ReportData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;

import java.math.BigDecimal;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

import rview.CategoryBusiness;
import rview.FormEntity;
import rview.DataListBusiness;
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
public class NewReportB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger( NewReportB00.class );
    /**
     * Submitted report data; execute may replace its type, and the same object is returned to the
     * page.
     */
    private ReportData reportData = null;
    private DefaultResult reportResult = null;

    /*
     * (non-Javadoc)
     * @see org.tommick.oak.core.application.GeneralSession#init(int)
     */
    @Override
    protected void init( int runStatus ) {
        super.init( runStatus );
        reportData = ( ReportData ) input.getInputDataMap( ).get( "condition" );
        reportResult = new DefaultResult( );
    }

    /**
     * Collects the report type, form, query and category lists for the new report.
     */
    protected void execute( ) {
        logger.info( "execute, begin" );
        // An empty type is replaced with "1" before the stored data and the options lookup use it,
        // so on that path the parse below gets a value.
        if ( CommonUtils.isEmpty( reportData.getRepType( ) ) ) {
            reportData.setRepType( "1" );
        }
        reportResult.putResultDataMap( "reportdata", reportData );

        new DataListBusiness( );
        // The options depend on the type; for example, an empty type becomes "1" and
        // getChartTypeOptions(1) is called. A non-numeric type makes Integer.parseInt throw
        // NumberFormatException.
        reportResult.putResultDataMap( "reporttypelist",
                DataListBusiness.getChartTypeOptions( Integer.parseInt( reportData.getRepType( ) ) ) );

        RemoteDataList formList = new RemoteDataList( );
        FormBusiness dataaccess = new FormBusiness( );
        dataaccess.setDatabaseConnection( databaseConnection );
        FormEntity[] infoitems = dataaccess.listForms( );
        if ( infoitems != null ) {
            for ( int i = 0; i < infoitems.length; i++ ) {
                SelectData item = new SelectData( );
                item.setList_code( CommonUtils.int2String( infoitems[ i ].getFormId( ) ) );
                item.setList_name( infoitems[ i ].getFormName( ) );
                item.setList_selflg( "0" );
                formList.addRemoteData( item );
            }
        }
        reportResult.putResultDataMap( "key_formlist", formList );			

        RemoteDataList qBList = new RemoteDataList( );
        QueryBusiness qB = new QueryBusiness( );
        qB.setDatabaseConnection( databaseConnection );
        // Only queries created by the current user are offered, and the user ID must be numeric
        // for the BigDecimal constructor.
        QueryBuilderEntity[] records = qB.findByCreator( 
                new BigDecimal( input.getUserInformation( ).getUserID( ) ) );
        if ( records != null ) {
            for ( int i = 0; i < records.length; i++ ) {
                SelectData items = new SelectData( );
                items.setList_code( CommonUtils.int2String( records[ i ].getId( ) ) );
                items.setList_name( records[ i ].getName( ) );
                items.setList_selflg( "0" );
                qBList.addRemoteData( items );
            }
        }
        reportResult.putResultDataMap( "key_qblist", qBList );

        RemoteDataList catList = new RemoteDataList( );
        CategoryBusiness cDao = new CategoryBusiness( );
        cDao.setDatabaseConnection( databaseConnection );

        // Categories come from the connection in the "connID" user property, which must hold a
        // BigDecimal.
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
        reportResult.putResultDataMap( "catlist", catList );			

        logger.info( "execute, end" );
    }

    /**
     * finalize the class.
     */
    @Override
    protected void finish( int finishStatus ) {
        // Passes the filled result to the inherited field before the inherited finish runs.
        result = reportResult;
        super.finish( finishStatus );        
    }
}
