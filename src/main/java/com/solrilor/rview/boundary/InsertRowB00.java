/*
 * Prepares a blank row form for inserting into a view. ConnectionRegistry.getMetadataLists
 * supplies the view's column metadata, and one SearchResultDetailData is built per column with a
 * "name(type)" label, a display type and a value. That value is filled from the given key values
 * only when the view id is "-1". The paging, filter and sort state is copied back under
 * "condition" so the page can return to the same listing.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.SearchResultDetailData;
import com.solrilor.rview.relay.SearchResultRowData;
import com.solrilor.rview.utils.ColumnDisplayType;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.RemoteDataList;

/**
 * Get the insert-row for search result row.
 *      <BR>
 */
public class InsertRowB00 extends GeneralSession {

    private static final SimpleLogger logger = new SimpleLogger(InsertRowB00.class);
    private SearchResultRowData conditionData = null;
    private DefaultResult resultData = null;

    @Override
    protected void init(int i) {
        super.init(i);
        this.conditionData = (SearchResultRowData) this.input.getInputDataMap().get("condition");
        this.resultData = new DefaultResult();
    }

    protected void execute() {
        logger.info("execute, begin");
        String vid = this.conditionData.getViewID();
        String vname = this.conditionData.getViewName();
        // rowNo must be an integer string, or parseInt throws NumberFormatException; it is only
        // echoed back.
        int rowNo = Integer.parseInt(this.conditionData.getRowNo());
        String filterParamsForPaging = this.conditionData.getParamValues();
        if (filterParamsForPaging != null) {
            filterParamsForPaging.split(",");
        }
        String pkValues[] = this.conditionData.getPkColumnValues();

        Connection conn = ConnectionRegistry.getConnection(this.input.getUserInformation());
        // metaLists[0] gives the key names, [1] the text shown in parentheses and [2] an integer
        // type code as a string; each list is read by the same index up to the size of [0].
        List<String>[] metaLists = ConnectionRegistry.getMetadataLists(conn, vname,
                this.input.getUserInformation());

        // Sized to the column count; entries with no copied value stay null and are sent as empty
        // values.
        String[] pkColumnValues = new String[metaLists[0].size()];
        // Key values are copied by position: with 3 columns and pkValues {"7"}, the values become
        // {"7", null, null}, and any values beyond the column count are ignored.
        if (vid.equals("-1") && pkValues != null) {
            for (int cn = 0; cn < metaLists[0].size(); cn++) {
                if (pkValues.length > cn) {
                    pkColumnValues[cn] = pkValues[cn];
                }
            }
        }

        RemoteDataList rdl = new RemoteDataList();
        SearchResultDetailData srd;
        String dbtype;
        for (int i = 0; i < metaLists[0].size(); i++) {
            dbtype = metaLists[2].get(i);
            srd = new SearchResultDetailData();
            // A column ID with the text INTEGER in metaLists[1] is labelled "ID(INTEGER)".
            srd.setKeyName(metaLists[0].get(i) + "(" + metaLists[1].get(i) + ")");
            srd.setKeyValue(pkColumnValues[i]);
            // The type code must parse as an int, and ColumnDisplayType maps it to the kind of
            // input the page shows.
            srd.setKeyType(String.valueOf(ColumnDisplayType.getDisplayType(Integer
                    .parseInt(dbtype))));
            rdl.addRemoteData(srd);
        }
        this.resultData.putResultDataMap("searchresult", rdl);

        // returns condition data
        SearchResultRowData s = new SearchResultRowData();
        s.setViewID(vid);
        s.setViewName(vname);
        s.setRowNo(String.valueOf(rowNo));
        // The paging parameter string is passed back unchanged.
        s.setParamValues(filterParamsForPaging);
        s.setOrderColumnName(this.conditionData.getOrderColumnName());
        s.setOrderMethod(this.conditionData.getOrderMethod());
        s.setPageNo(this.conditionData.getPageNo());
        s.setSqlop(this.conditionData.getSqlop());
        s.setSqlvalue(this.conditionData.getSqlvalue());
        s.setSqljoin(this.conditionData.getSqljoin());
        s.setMoreFilter(this.conditionData.getMoreFilter());
        this.resultData.putResultDataMap("condition", s);
        logger.info("execute, end");
    }

    @Override
    protected void finish(int i) {
        this.result = this.resultData;
        super.finish(i);
    }
}
