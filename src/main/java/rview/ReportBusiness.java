/*
 * Reads, adds, changes and removes report rows, matched by repID or by connID, and moves a
 * connection's reports out of a category. The constructor leaves databaseConnection null, and each
 * DAO takes whatever value that field holds when its method is called. The ReportInfo carries only
 * the values its SQL fragment names; other fields stay unset.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Each method builds a new ReportDao on the inherited connection and fills one ReportInfo
 * whose fields supply the values for the named parameters in the SQL fragments.
 */
public final class ReportBusiness extends BusinessBase
{
  public ReportBusiness()
  {
    databaseConnection = null;
  }

  public final ReportInfo[] findByConnection(BigDecimal connectionId)
  {
    ReportDao reportDao = new ReportDao();
    reportDao.setConnection(databaseConnection);
    
    String whereClause = "connID = :connID";
    ReportInfo value = new ReportInfo();
    value.setConnId(connectionId);
    // Returns the DAO's result as is: all reports whose connID equals the given id.
    ReportInfo[] reportInfo = reportDao.selectReports(whereClause, "", "", value);
    return reportInfo;
  }
  
  public final ReportInfo findById(BigDecimal reportId)
  {
    ReportDao reportDao = new ReportDao();
    reportDao.setConnection(databaseConnection);
    
    String whereClause = "repID = :repID";
    ReportInfo value = new ReportInfo();
    value.setRepId(reportId);
    ReportInfo[] reportInfo = reportDao.selectReports(whereClause, "", "", value);
    // When more than one row comes back, only the first one the DAO returns is given.
    if (reportInfo == null) return null;
    return reportInfo[0];
  }
  
  public final int insertReport(BigDecimal connectionId, String reportName, BigDecimal type, String description,
      BigDecimal form, BigDecimal category, String detail, BigDecimal creatorId)
  {
    ReportDao reportDao = new ReportDao();
    reportDao.setConnection(databaseConnection);

    ReportInfo value = new ReportInfo();
    value.setConnId(connectionId);
    value.setRepName(reportName);
    value.setRepType(type);
    value.setRepDescription(description);
    value.setFormId(form);
    value.setCategory(category);
    value.setRepDetail(detail);
    value.setCreatorId(creatorId);
    // The creation time is taken from the clock at insert, not from the caller.
    value.setCreateDate(new Timestamp(System.currentTimeMillis()));
    
    // The placeholders in values and the columns in names pair up by position, so a new field
    // needs an entry in both strings and a setter call above.
    String values = ":connID, :repName, :repType, :repDescription, :formID, :cat, :repDetail, :creatorID, :createDate";
    String names = "connID, repName, repType, repDescription, formID, cat,  repDetail, creatorID, createDate";
    int result = reportDao.insertReport(values, names, value);
    return result;
  }
  
  public final int deleteReport(BigDecimal reportId)
  {
    ReportDao reportDao = new ReportDao();
    reportDao.setConnection(databaseConnection);
    
    String whereClause = "repID = :repID";
    ReportInfo value = new ReportInfo();
    value.setRepId(reportId);
    int result = reportDao.deleteReport(whereClause, value);
    return result;
  }
  
  public final int updateReport(BigDecimal reportId, BigDecimal connectionId, String reportName, BigDecimal type, String description, int form,
      int categoryId, String detail, BigDecimal creatorId)
  {
    ReportDao reportDao = new ReportDao();
    reportDao.setConnection(databaseConnection);
    
    ReportInfo value = new ReportInfo();
    value.setRepId(reportId);
    value.setConnId(connectionId);
    value.setRepName(reportName);
    value.setRepType(type);
    value.setRepDescription(description);
    // Form and category arrive as int here and are wrapped as BigDecimal, so a form of 3 is stored
    // as 3.
    value.setFormId(new BigDecimal(form));
    value.setCategory(new BigDecimal(categoryId));
    value.setRepDetail(detail);
    value.setCreatorId(creatorId);
    // An update also restamps createDate with the current time, replacing the stored value.
    value.setCreateDate(new Timestamp(System.currentTimeMillis()));
    
    String setClause = "connID=:connID, repName=:repName, repType=:repType,  repDescription=:repDescription, formID=:formID, cat=:cat, repDetail = :repDetail, creatorID = :creatorID, createDate=:createDate";
    String whereClause = "repID = :repID";
    int result = reportDao.updateReport(setClause, whereClause, value);
    return result;
  }
  
  public final void clearCategory(BigDecimal connectionId, BigDecimal categoryId)
  {
    ReportDao reportDao = new ReportDao();
    reportDao.setConnection(databaseConnection);
    
    ReportInfo value = new ReportInfo();
    value.setConnId(connectionId);
    value.setCategory(categoryId);
    // The literal -1 needs no parameter, so only connID and cat are filled; every report of that
    // connection in the category gets cat -1, and the row count is dropped.
    reportDao.updateReport("cat=-1", "connID=:connID and cat=:cat", value);
  }
}
