/*
 * Runs a paged search over one database view for the current session, using the "condition",
 * "pageNo" and "filter" inputs to build a select with an optional where clause and order by, then
 * keeps only the requested page's rows as a grid of formatted strings. init reads the condition
 * and creates the result, execute fills that result under keys such as "key_pk", "sqlop",
 * "joinop", "filter", "searchresult", "searchhead" and "condition", and finish hands it to the
 * base session. The last Input for each view is kept in the user's properties, so returning from a
 * different view restores that view's page, filter and sort. On any failure that saved entry is
 * dropped and error data is put in the result instead.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ExceptionData;
import com.solrilor.rview.relay.FilterConditionData;
import com.solrilor.rview.relay.PKData;
import com.solrilor.rview.relay.PageNoData;
import com.solrilor.rview.relay.SelectData;
import com.solrilor.rview.relay.SystemViewIndexData;
import com.solrilor.rview.relay.ViewSearchHeadData;
import com.solrilor.rview.relay.ViewSearchResultData;
import com.solrilor.rview.utils.ColumnDisplayType;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultMessageData;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.Input;
import org.tommick.oak.core.relay.RemoteDataList;
import org.tommick.oak.core.relay.UserInformation;

import rview.SqlLogBusiness;
import rview.DataListBusiness;
import rview.ViewSettings;

/**
 * テーブル検索。
 */ 
public class SysViewSearchB00 extends GeneralSession {
	
  /**
   * logger.
   */
  private static final SimpleLogger log = new SimpleLogger(SysViewSearchB00.class);

  /**
   * Holds the "condition" input set in init; execute may replace it with the condition from a
   * restored Input, and later reads sort settings from whichever one it holds.
   */
  private SystemViewIndexData conditionData = null;

  /**
   * Collects all output of execute, including error data from its catch block, and is handed to
   * the base class in finish.
   */
  private DefaultResult defaultResult = null;

  
  /**
   * Must run before execute, which reads conditionData outside its try block; creating the result
   * here means the catch block in execute always has somewhere to put error data.
   */
  @Override
  protected void init(int mode) {
    super.init(mode);
    
    conditionData = (SystemViewIndexData)input.getInputDataMap().get("condition");

    defaultResult = new DefaultResult();
  }
  
  
  protected void execute() {
    log.info("execute, begin");

    UserInformation userInformation = input.getUserInformation();

    String viewID = conditionData.getViewID();
    String viewName = conditionData.getViewName();
    
    Statement statement = null;
    ResultSet resultSet = null;
    try{
      /*
       * ビューごとに前回の入力情報を保存し、別ビューから戻った場合は復元する。
       */
      Map hashMap = null;
      int pageNo = 1;
      
      // Restores only when a previous view name exists and differs from this one, so repeated
      // requests on the same view keep their fresh input; viewID and viewName were already read
      // from the current request and are not replaced.
      if (userInformation.getUserProperty("lastviewname") != null
          && !viewName.equals(userInformation.getUserProperty("lastviewname"))) {
        hashMap = (Map)userInformation.getUserProperty("lastviewinput") ;
        if (hashMap != null) {
          if (hashMap.containsKey(viewName)) {
            input = (Input)hashMap.get(viewName);
            conditionData = (SystemViewIndexData)input.getInputDataMap().get("condition");
          }
        }
      }
      
      // Whichever Input is now current, fresh or restored, is saved under the view name, replacing
      // any older entry; the map is created on first use and then mutated in place on later
      // requests.
      userInformation.setUserProperty("lastviewname", viewName);
      if (userInformation.getUserProperty("lastviewinput") != null) {
        hashMap = (Map)userInformation.getUserProperty("lastviewinput"); 
        hashMap.put(viewName, input);
      } else {
        hashMap = new HashMap();
        hashMap.put(viewName, input);
        userInformation.setUserProperty("lastviewinput", hashMap);
      }
      // モデル用データを取得
      PageNoData pageData = (PageNoData)input.getInputDataMap().get("pageNo");
      
      // pageNo stays 1 when the page string is empty; a non-numeric string makes Integer.parseInt
      // throw, which the catch block turns into an error result.
      String pageNoString = pageData.getPageNo();
      FilterConditionData filterData = (FilterConditionData)input.getInputDataMap().get("filter");

      if (!CommonUtils.isEmpty(pageNoString)) {
        pageNo = Integer.parseInt(pageNoString);
      }
      String orderMethod = conditionData.getOrderMethod();

      String order = "";

      // "0" maps to ASC and "1" to DESC; any other value leaves order empty, and no order by
      // clause is added.
      if ("0".equals(orderMethod)) {
        order = "ASC";
      } else if ("1".equals(orderMethod)) {
        order = "DESC";
      }

      String names = conditionData.getParamColumnNames();

      String[] results = null;

      if (names != null) {
        results = names.split(",");
      }

      // connID is used below only as part of the SQL log entry.
      BigDecimal connID = (BigDecimal)input.getUserInformation().getUserProperty("connID");

      int afterSize = 0;
      Connection connection = ConnectionRegistry.getConnection(input.getUserInformation());
      resultSet = null;
      int outColumnType[] = null;
      
      int pageTotal = 0;

      SqlLogBusiness sqlLogBusiness = new SqlLogBusiness();
      sqlLogBusiness.setDatabaseConnection(databaseConnection);
      
      ViewSettings viewSettings = new ViewSettings();        
      viewSettings.setDatabaseConnection(databaseConnection);

      ViewSearchHeadData viewSearchHeadData = new ViewSearchHeadData();      
      viewSearchHeadData.setActionCode(conditionData.getActionCode());
      
      HashMap formatOptions = new HashMap(5);
      // The options filled here are passed to CommonUtils.getColumn for every cell, so they decide
      // how each value is turned into a string.
      CommonUtils.setFormatOption(viewSettings, formatOptions);

      /*--------------------------------------------------------------------*/
      // get view metadata
      /*--------------------------------------------------------------------*/
      List[] metadataList = ConnectionRegistry.getMetadataLists(connection, viewName, input.getUserInformation());
      // When the view reports no primary key, every column name from metadataList[0] is used as
      // the key set instead.
      List pkeyList = ConnectionRegistry.getPrimaryKeyNames(connection, viewName, input.getUserInformation());
      if (pkeyList.size() == 0)
        pkeyList = metadataList[0];
      
      String[] pkeys = new String[pkeyList.size()];
      pkeyList.toArray(pkeys);

      PKData pkeydata = new PKData();
      pkeydata.setPkeys(pkeys);
      defaultResult.putResultDataMap("key_pk", pkeydata);      

      /*--------------------------------------------------------------------*/
      // get view contents
      /*--------------------------------------------------------------------*/
      // デフォルト一行表示件数
      int PAGELINENUM = viewSettings.getSystemViewPageLine();
      // 画面コラム数
      String[] columnNames = new String[metadataList[0].size()];
      // metadataList[0] holds column names and metadataList[1] Java type names; the column count
      // from index 0 sets the width of every row built below.
      metadataList[0].toArray(columnNames);

      String[] javaColumnTypeNames = new String[metadataList[1].size()];
      metadataList[1].toArray(javaColumnTypeNames);
      
      //初期ソート状況
      String[] sortMapCode = new String[columnNames.length];
      // Every column starts out marked sortable with the string "true".
      for (int i = 0; i < sortMapCode.length; i++) {
        sortMapCode[i] = "true";
      }

      // filter
      String sqlClause = null;
      // Without a filter, sqlClause stays null and the where clause is skipped; an empty clause
      // from the filter is skipped the same way.
      if (filterData != null) {
        sqlClause = CommonUtils.constructWhereClause(filterData);
      }
      statement = connection.createStatement();

      /*----------------------------------------------------------------*/
      /* 検索SQLを組み立てる。
      /*----------------------------------------------------------------*/
      StringBuffer sb = new StringBuffer();
      sb.append("select * from " + CommonUtils.renewViewName(viewName));
      if (!CommonUtils.isEmpty(sqlClause)) {
        sb.append(" where " + sqlClause);
      }

      // findColumnName swaps the requested sort column for its spelling in the metadata; if
      // nothing matches, no order by is added even when a direction is set.
      String orderColumnName = findColumnName(columnNames, conditionData.getOrderColumnName());
      if (!CommonUtils.isEmpty(orderColumnName)
          && !CommonUtils.isEmpty(order)) {
        sb.append(" order by " + orderColumnName);
        sb.append(" " + order);
      }

      // The SQL is logged before it runs, so a query that then fails still has its log entry.
      sqlLogBusiness.addSqlLog(connID, sb.toString(), new BigDecimal(input.getUserInformation().getUserID()));
      
      /*----------------------------------------------------------------*/
      /* 一覧を取得する。
      /*----------------------------------------------------------------*/

      resultSet = statement.executeQuery(sb.toString());
      // Display types are read from the result set before any row is fetched and are passed on
      // unchanged to the result.
      outColumnType = ColumnDisplayType.getColumnDisplayType(resultSet);

      int count = 0;
      int result1 = -1;
      List list = new ArrayList();
      while (resultSet.next()) {
        result1++;
        count++;
        // result1 is the zero-based row index; a row is kept when pageNo is -1 (every row) or its
        // index lies from PAGELINENUM*(pageNo-1) to PAGELINENUM*pageNo-1. With 20 lines and page
        // 3, rows 40 to 59 are kept. The loop still reads every row so that count ends as the
        // total.
        if ((pageNo == -1)
            || (!(result1 > (PAGELINENUM * pageNo) - 1 || (pageNo != -1 && result1 < PAGELINENUM
              * (pageNo - 1))))) {
          String[] oneRow = new String[columnNames.length];
          for (int i = 0; i < columnNames.length; i++) {
            oneRow[i] = CommonUtils.getColumn(resultSet, i + 1, formatOptions);
          }
          list.add(oneRow);
        }
      }

      /*--------------------------------------------------------------------*/
      /* 合計ページ数計算
      /*--------------------------------------------------------------------*/
      pageTotal = (count % PAGELINENUM == 0) ? count / PAGELINENUM : count
        / PAGELINENUM + 1;

      // pageTotal, computed just above, rounds up: 45 rows at 20 per page gives 45/20=2 plus 1 for
      // the remainder, so 3 pages, and 0 rows gives 0. A page line count of 0 would throw
      // ArithmeticException, handled by the catch block. The grid here has one row per kept row,
      // so a page past the end yields a zero-length array.
      String[][] result = new String[list.size()][columnNames.length];
      for (int i = 0; i < list.size(); i++) {
        String[] rowTemp = (String[]) list.get(i);
        for (int j = 0; j < columnNames.length; j++) {
          result[i][j] = rowTemp[j];
        }
      }

      // Closed as soon as the rows are copied; the finally block closes both again and ignores any
      // exception from that.
      resultSet.close();
      statement.close();
      
      /*--------------------------------------------------------------------*/
      // sqlop
      /*--------------------------------------------------------------------*/
      DataListBusiness business = new DataListBusiness();

      // result2 and result3 are only other names for defaultResult, so the operator lists land in
      // the same result map.
      DefaultResult result2 = defaultResult;
      RemoteDataList remoteDataList = new RemoteDataList();
      // Builds the fifteen filter operators with codes 1 to 15 in display order; only "=" has its
      // selection flag set to "1".
      SelectData selectData = new SelectData();
      selectData.setList_code(String.valueOf(1));
      selectData.setList_name("=");
      selectData.setList_selflg("1");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(2));
      selectData.setList_name(">");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(3));
      selectData.setList_name(">=");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(4));
      selectData.setList_name("<");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(5));
      selectData.setList_name("<=");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(6));
      selectData.setList_name("<>");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(7));
      selectData.setList_name("LIKE");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(8));
      selectData.setList_name("NOT LIKE");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(9));
      selectData.setList_name("IN");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(10));
      selectData.setList_name("NOT IN");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(11));
      selectData.setList_name("BETWEEN");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(12));
      selectData.setList_name("NOT BETWEEN");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(13));
      selectData.setList_name("IS NULL");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(14));
      selectData.setList_name("IS NOT NULL");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      selectData = new SelectData();
      selectData.setList_code(String.valueOf(15));
      selectData.setList_name("IGNORE");
      selectData.setList_selflg("0");
      remoteDataList.addRemoteData(selectData);

      result2.putResultDataMap("sqlop", remoteDataList);

	  /*--------------------------------------------------------------------*/
      // joinop
      /*--------------------------------------------------------------------*/
      DefaultResult result3 = defaultResult;
      // Same pattern for the join operators, with AND flagged as the default.
      RemoteDataList remoteDataList2 = new RemoteDataList();
      SelectData selectData2 = new SelectData();
      selectData2.setList_code(String.valueOf(1));
      selectData2.setList_name("AND");
      selectData2.setList_selflg("1");
      remoteDataList2.addRemoteData(selectData2);

      selectData2 = new SelectData();
      selectData2.setList_code(String.valueOf(2));
      selectData2.setList_name("OR");
      selectData2.setList_selflg("0");
      remoteDataList2.addRemoteData(selectData2);

      result3.putResultDataMap("joinop", remoteDataList2);

      /*--------------------------------------------------------------------*/
      /* filterの情報 
      /*--------------------------------------------------------------------*/
      if (filterData != null) {
        // The filter fields are copied into a new object and sent back so the screen can show the
        // conditions that produced this result.
        FilterConditionData filter = new FilterConditionData();
        filter.setSqlconditionList(filterData.getSqlconditionList());
        filter.setSqlopList(filterData.getSqlopList());
        filter.setSqlvalueList(filterData.getSqlvalueList());
        filter.setSqljoinList(filterData.getSqljoinList());
        filter.setMoreFilter(filterData.getMoreFilter());
        filter.setFilterDisplay(filterData.getFilterDisplay());

        defaultResult.putResultDataMap("filter", filter);
      }

      /*--------------------------------------------------------------------*/
      /* 検索結果 
      /*--------------------------------------------------------------------*/
      ViewSearchResultData viewSearchResultData = new ViewSearchResultData();        
      // Columns of the search grid follow the order of columnNames, the same order used to read
      // each row by position.
      viewSearchResultData.setColumnNames(columnNames);

      viewSearchResultData.setColumnDisplayType(outColumnType);
      viewSearchResultData.setSortable(sortMapCode);
      viewSearchResultData.setSearchResult(result);

      defaultResult.putResultDataMap("searchresult", viewSearchResultData);

      /*--------------------------------------------------------------------*/
      /* 検索ヘッド 
      /*--------------------------------------------------------------------*/
      viewSearchHeadData.setPageNum(String.valueOf(pageTotal));
      // The page number is echoed as requested, even when it is beyond pageTotal and the grid is
      // empty.
      viewSearchHeadData.setPageNo(String.valueOf(pageNo));
      viewSearchHeadData.setTotalNum(String.valueOf(count));
      viewSearchHeadData.setPageLineNum(String.valueOf(PAGELINENUM));

      defaultResult.putResultDataMap("searchhead", viewSearchHeadData);      

      SystemViewIndexData sysViewIndexData = new SystemViewIndexData();
      sysViewIndexData.setViewID(viewID);
      sysViewIndexData.setViewName(viewName);
      // A null sort column is sent back as an empty string, while the sort method is passed on as
      // it is.
      sysViewIndexData.setOrderColumnName(CommonUtils.nullAsEmpty(conditionData.getOrderColumnName()));
      sysViewIndexData.setOrderMethod(conditionData.getOrderMethod());
      
      defaultResult.putResultDataMap("condition", sysViewIndexData);      
    } catch (Throwable e) {
      // Catches Throwable, so Errors as well as exceptions from any step above end up here.
      log.errorException(e);
      
      /*
       * 例外発生の場合、保存した入力情報を破棄し、メッセージを設定。
       */
      if (userInformation.getUserProperty("lastviewinput") != null) {
        Map hashMap = (Map)userInformation.getUserProperty("lastviewinput") ;
        // Dropping the saved entry stops a later return to this view from restoring the input that
        // just failed.
        hashMap.remove(viewName);
      }

      ExceptionData exceptionData = new ExceptionData();
      exceptionData.setErrorCode("10001");      
      exceptionData.setErrorMessage(e.getLocalizedMessage());
      
      defaultResult.putResultDataMap("commonmsg", exceptionData);
            
      DefaultMessageData defaultMessageData = new DefaultMessageData("JIN3COM001", e.getLocalizedMessage());
      defaultResult.addMessageDataList(defaultMessageData);      
      // conditionData may be the restored condition rather than the one in this request.
      defaultResult.addResultDataList(conditionData);
    } finally {
      // Runs on both paths; a close that fails is ignored so it cannot replace an exception
      // already handled above.
      try { if (resultSet != null) resultSet.close(); } catch (Exception ignore) { }
      try { if (statement != null) statement.close(); } catch (Exception ignore) { }
    }
    
    log.info("execute, end");
  }

  /**
   * ビューのコラム名一覧から指定された名前のコラムを探す。
   */
  private static String findColumnName(String[] columnNames, String name) {
    // A null name returns null, which execute treats as no sort column.
    if (name == null) {
      return null;
    }
    String trimmed = name.trim();
    // Matching is case-insensitive after trimming, null entries are skipped and the first match
    // wins, so " empno " returns "EMPNO" in the metadata's own spelling.
    for (int i = 0; i < columnNames.length; i++) {
      if (columnNames[i] != null && columnNames[i].equalsIgnoreCase(trimmed)) {
        return columnNames[i];
      }
    }
    return null;
  }

  @Override
  protected void finish(int mode) {
    // The result is assigned before the base finish runs, so the base class sees what execute
    // produced.
    result = defaultResult;
    super.finish(mode);
  }
}
