/*
 * Builds the option lists that selection controls are filled from, as RemoteDataList objects of
 * SelectData entries, each with a code, a display name and a selection flag of "1" or "0". The
 * static builders read fixed name arrays from Constants or the table types that ConnectionRegistry
 * reports. getDbOptions is the only instance method: it passes the inherited databaseConnection to
 * ConnectionBusiness and DatabaseBusiness, refreshes the database cache, and then lists every
 * handler in the registry.
 */
package rview;

import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Constants;

import java.util.Iterator;
import java.util.List;

import org.tommick.oak.core.business.BusinessBase;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

public final class DataListBusiness extends BusinessBase{


    /**
     * The inherited connection starts as null and stays that way until one is assigned; only
     * getDbOptions uses it.
     */
    public DataListBusiness() {
        super();
        databaseConnection = null;
    }


    /**
     * Always returns one entry, with code "1" and name "Database", already flagged as selected.
     */
    public static RemoteDataList getDatabaseOptions(){
        RemoteDataList list = new RemoteDataList();
        SelectData tempData = new SelectData();
        tempData.setList_code(String.valueOf(1));
        tempData.setList_name("Database");
        tempData.setList_selflg("1");
        list.addRemoteData(tempData);
        return list;
    }

    /**
     * The code of each entry is its position in the array, as a string, and only the entry at
     * index is flagged "1". For example, index 2 over three formats gives codes "0", "1" and "2",
     * and only "2" is flagged. An index outside the array, such as -1, leaves every entry at "0".
     * The three builders below follow the same pattern.
     */
    public static RemoteDataList getTimeFormatOptions(final int index){
        RemoteDataList list = new RemoteDataList();
        for (int i = 0; i < Constants.OPTION_TIME_FORMAT.length; i++){
            SelectData tempData = new SelectData();
            tempData.setList_code(String.valueOf(i));
            tempData.setList_name(Constants.OPTION_TIME_FORMAT[i]);
            if(index == i) tempData.setList_selflg("1");
            else tempData.setList_selflg("0");
            list.addRemoteData(tempData);
        }
        return list;
    }

    public static RemoteDataList getTimestampFormatOptions(final int index){
        RemoteDataList list = new RemoteDataList();
        for (int i = 0; i < Constants.OPTION_TIMESTAMP_FORMAT.length; i++){
            SelectData tempData = new SelectData();
            tempData.setList_code(String.valueOf(i));
            tempData.setList_name(Constants.OPTION_TIMESTAMP_FORMAT[i]);
            if(index == i) tempData.setList_selflg("1");
            else tempData.setList_selflg("0");
            list.addRemoteData(tempData);
        }
        return list;
    }

    public static RemoteDataList getNumberFormatOptions(final int index){
        RemoteDataList list = new RemoteDataList();
        for (int i = 0; i < Constants.OPTION_NUMBER_FORMAT.length; i++){
            SelectData tempData = new SelectData();
            tempData.setList_code(String.valueOf(i));
            tempData.setList_name(Constants.OPTION_NUMBER_FORMAT[i]);
            if(index == i) tempData.setList_selflg("1");
            else tempData.setList_selflg("0");
            list.addRemoteData(tempData);
        }
        return list;
    }


    public static RemoteDataList getDecimalNumberFormatOptions(final int index){
        RemoteDataList list = new RemoteDataList();
        for (int i = 0; i < Constants.OPTION_DECIMALNUMBER_FORMAT.length; i++){
            SelectData tempData = new SelectData();
            tempData.setList_code(String.valueOf(i));
            tempData.setList_name(Constants.OPTION_DECIMALNUMBER_FORMAT[i]);
            if(index == i) tempData.setList_selflg("1");
            else tempData.setList_selflg("0");
            list.addRemoteData(tempData);
        }
        return list;
    }

    /**
     * An empty selectedTableTypes marks every listed name as selected. Otherwise selectedTableTypes is
     * searched as one plain string, and a name is flagged if it occurs anywhere in it.
     */
    public static RemoteDataList getTableTypeOptions(final String selectedTableTypes,
                                                    final UserInformation userInfo){
        RemoteDataList list = new RemoteDataList();
        // A null list from the registry results in an empty option list in both branches.
        List<String> tableTypes = ConnectionRegistry.listTableTypes(userInfo);
        if(CommonUtils.isEmpty(selectedTableTypes)) {
            if(tableTypes!=null) {
                for(String tableType: tableTypes) {
                    SelectData tempData = new SelectData();
                    tempData.setList_code(tableType);
                    tempData.setList_name(tableType);
                    tempData.setList_selflg("1");
                    list.addRemoteData(tempData);
                }
            }
        } else if(tableTypes!=null) {
            for(String tableType: tableTypes) {
                SelectData tempData = new SelectData();
                tempData.setList_code(tableType);
                tempData.setList_name(tableType);
                // This is a substring test. A selected string of "SYSTEM TABLE" therefore also
                // flags a type named "TABLE".
                if(selectedTableTypes.contains(tableType)) tempData.setList_selflg("1");
                else tempData.setList_selflg("0");
                list.addRemoteData(tempData);
            }
        }

        return list;
    }



    /**
     * A connId of -1 skips the lookup, so no entry is selected. Otherwise the connection's
     * connectionSource becomes the value that is matched against each handler index.
     */
    public final RemoteDataList getDbOptions(final int connId){
        int dbId=-1;
        if(connId!=-1){
            ConnectionBusiness cb = new ConnectionBusiness();
            cb.setDatabaseConnection(databaseConnection);
            ConnectionEntity connInfo = cb.getConnectionById(connId);
            if(connInfo!=null)
                dbId = connInfo.getConnectionSource().intValue();
        }
        DatabaseBusiness dbBusiness = new DatabaseBusiness();
        dbBusiness.setDatabaseConnection(databaseConnection);
        // Refreshing first rebuilds the handler map from ConnectionRegistry.initHandlers and adds
        // the stored databases, ahead of the iteration below.
        dbBusiness.refreshCache();
        RemoteDataList list = new RemoteDataList();
        Iterator i = ConnectionRegistry.handlerIterator();
        while(i.hasNext()){
            DatabaseDialect dd = (DatabaseDialect)i.next();
            SelectData tempData = new SelectData();
            tempData.setList_code(String.valueOf(dd.getIndex()));
            // Entries that don't match get no flag at all, unlike the "0" that the other builders
            // set.
            if((dbId !=-1 && (dbId == dd.getIndex()))){
                tempData.setList_selflg("1");
            }
            tempData.setList_name(dd.getDatabaseName());
            list.addRemoteData(tempData);
        }

        return list;
    }


    /**
     * Entry codes are 1-based (i+1), and selectedIndex is compared against that code. Header rows
     * use the code "---" and get no flag. Because the headers sit at fixed positions 0, 2, 11, 12,
     * 14, 15 and 16, each chart family has to stay at those positions in Constants.CHART_TYPES.
     * For example, at i=2 a "Bar Chart" header is added, followed by the entry with code "3".
     */
    public static RemoteDataList getChartTypeOptions(int selectedIndex) {
        RemoteDataList list = new RemoteDataList();
        for(int i=0;i<Constants.CHART_TYPES.length;i++) {
            SelectData tempData = new SelectData();
            // Group headers are inserted before the first entry of each chart family
            if(i==0) {
                tempData.setList_code("---");
                tempData.setList_name("Area Chart");
                list.addRemoteData(tempData);
            } else if(i==2) {
                tempData.setList_code("---");
                tempData.setList_name("Bar Chart");
                list.addRemoteData(tempData);
            } else if(i==11) {
                tempData.setList_code("---");
                tempData.setList_name("Line Chart");
                list.addRemoteData(tempData);
            } else if(i==12) {
                tempData.setList_code("---");
                tempData.setList_name("Pie Chart");
                list.addRemoteData(tempData);
            } else if(i==14) {
                tempData.setList_code("---");
                tempData.setList_name("Point Chart");
                list.addRemoteData(tempData);
            } else if(i==15) {
                tempData.setList_code("---");
                tempData.setList_name("Radar Chart");
                list.addRemoteData(tempData);
            } else if(i==16) {
                tempData.setList_code("---");
                tempData.setList_name("Scatter Chart");
                list.addRemoteData(tempData);
            }
            // A new object is needed here because the header object has already been added to the
            // list.
            tempData = new SelectData();
            tempData.setList_code(String.valueOf(i+1));
            tempData.setList_name(Constants.CHART_TYPES[i]);
            if((i+1)==selectedIndex) tempData.setList_selflg("1");
            else tempData.setList_selflg("0");
            list.addRemoteData(tempData);
        }
        return list;
    }


}
