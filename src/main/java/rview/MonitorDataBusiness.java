/*
 * Stores, lists and removes the text results of a monitor through MonitorResultDao. Each method
 * builds a new DAO over the inherited databaseConnection and fills a MonitorResult with the values
 * for the named parameters. It then passes SQL fragments to the DAO, so the connection must be set
 * before any call.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Business object which inserts, requests and deletes monitor data records
 */
public final class MonitorDataBusiness extends BusinessBase {

	public MonitorDataBusiness() {
		databaseConnection = null;
	}
	
	public final int insertMonitorData(BigDecimal monID, String data) {
		MonitorResultDao monResDao = new MonitorResultDao();
		monResDao.setConnection(databaseConnection);
		
		MonitorResult monRes = new MonitorResult();
		monRes.setMonitorId(monID);
		// The insert time is the current clock, and deleteMonitorData later has to match that time
		// exactly.
		monRes.setTimestamp(new Timestamp(System.currentTimeMillis()));
		monRes.setText(data);
		
		return monResDao.insertMonitorResult(":monID, :timeDate, :data", "monID, timeDate, data", monRes);
	}
	
	public final MonitorResult[] findMonitorData(BigDecimal monID) {
		MonitorResultDao monResDao = new MonitorResultDao();
		monResDao.setConnection(databaseConnection);
		
		String where = "monID = :monID";
		
		MonitorResult monRes = new MonitorResult();
		monRes.setMonitorId(monID);
		
		// The newest results come first.
		return monResDao.searchMonitorResults(where, "timeDate DESC", "", monRes);
		
	}
	
	public final int deleteMonitorData(BigDecimal monID, Timestamp date) {
		MonitorResultDao monResDao = new MonitorResultDao();
		monResDao.setConnection(databaseConnection);
		MonitorResult monRes = new MonitorResult();
		monRes.setMonitorId(monID);
		monRes.setTimestamp(date);
		// Removes only the rows of this monitor that carry exactly the given timestamp.
		return monResDao.deleteMonitorResult("monID = :monID and timeDate = :timeDate", monRes);
	}
}
