package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.business.BusinessBase;

/**
 * Monitor records through MonitorDao; each method makes a fresh DAO on this object's connection.
 */
public final class MonitorBusiness extends BusinessBase {
	public MonitorBusiness() {
		super();
		// Starts with no connection; each DAO gets whatever databaseConnection holds when a method
		// runs.
		databaseConnection = null;
	}

	/**
	 * Inserts a new monitor without a monID column, stamped with the current time; returns the
	 * affected row count.
	 */
	public final int saveMonitor(
		BigDecimal connID,
		BigDecimal monType,
		String monName,
		String monDescription,
		BigDecimal cat,
		String sqlContent,
		BigDecimal creatorID
	) {
		
		//get the monitor DAO
		MonitorDao monitorDao = new MonitorDao();
		
		//set its connection
		monitorDao.setConnection(databaseConnection);
		
		//create a new entity data object
		MonitorData monitorData = new MonitorData();
		
		//populate its data
		monitorData.setConnectionId(connID);
		monitorData.setMonitorType(monType);
		monitorData.setName(monName);
		monitorData.setDescription(monDescription);
		monitorData.setCategory(cat);
		monitorData.setSql(sqlContent);
		monitorData.setCreatorId(creatorID);
		monitorData.setCreateDate(new Timestamp(System.currentTimeMillis()));
		
		// The placeholder list and the column list must name the same fields in the same order.
		int affectedRows = monitorDao.insertMonitor(":connID, :monType, :monName, :monDescription, :cat, :sqlContent, :creatorID, :createDate",
								"connID, monType, monName, monDescription, cat, sqlContent, creatorID, createDate", monitorData);
		return affectedRows; 
	}

	/**
	 * Runs an update of the row matching monID, overwriting every column including creator, and
	 * resetting the create date to now. Returns the affected row count.
	 */
	public final int updateMonitor(
		BigDecimal monID,
		BigDecimal connID,
		BigDecimal monType,
		String monName,
		String monDescription,
		int cat,
		String sqlContent,
		BigDecimal creatorID
	) {
		
		//get the monitor DAO
		MonitorDao monitorDao = new MonitorDao();
		
		//set its connection
		monitorDao.setConnection(databaseConnection);
		
		//create a new entity data object
		MonitorData monitorData = new MonitorData();
		
		//populate its data
		monitorData.setMonitorId(monID);
		monitorData.setConnectionId(connID);
		monitorData.setMonitorType(monType);
		monitorData.setName(monName);
		monitorData.setDescription(monDescription);
		// The int category is wrapped as a BigDecimal to match the stored type.
		monitorData.setCategory(new BigDecimal( cat ));
		monitorData.setSql(sqlContent);
		monitorData.setCreatorId(creatorID);
		monitorData.setCreateDate(new Timestamp(System.currentTimeMillis()));
		
		int affectedRows = monitorDao.updateMonitor("connID = :connID, monType = :monType, monName = :monName, monDescription=:monDescription, cat=:cat, sqlContent = :sqlContent, creatorID = :creatorID, createDate=:createDate", "monID = :monID", monitorData);
		return affectedRows; 
	}


	/**
	 * Returns the monitors whose connID matches.
	 */
	public final MonitorData[] listMonitors(BigDecimal connectionId) {
		//get the monitor dao
		MonitorDao monitorDao = new MonitorDao();
		
		//set its connection to that of the business object
		monitorDao.setConnection(databaseConnection);
		
		//create an entity data object holding the connection id
		MonitorData monitorData = new MonitorData();
		monitorData.setConnectionId(connectionId);
		
		//and use it to find the monitors of the connection
		MonitorData[] monitors = monitorDao.selectMonitors("connID = :connID", "", "", monitorData);
		
		return monitors;	
	}

	public final MonitorData findMonitor(BigDecimal connectionId, BigDecimal monitorId) {

		//get the monitor dao
		MonitorDao monitorDao = new MonitorDao();
		
		//set its connection to that of the business object
		monitorDao.setConnection(databaseConnection);

		//get the appropriate query based on the connection specified
		String query = null;
		// A null connection id drops connID from the filter, so the monitor is matched by id
		// alone.
		if( connectionId != null ) {
			query = "connID = :connID AND monID = :monID";
		} else {
			query = "monID = :monID";
		}
		
		//create an entity data object holding the connection and monitor ids
		MonitorData monitorData = new MonitorData();
		monitorData.setConnectionId(connectionId);
		monitorData.setMonitorId(monitorId);
		
		//and use it to find the monitor information
		MonitorData[] monitors = monitorDao.selectMonitors(query, "", "", monitorData);
		
		//validate the records found
		if (monitors == null || monitors.length == 0) {
			// No match gives null rather than an empty result.
			return null;
		}

		return monitors[0];	
	}


	/**
	 * Deletes the monitor with this id and returns the number of rows deleted.
	 */
	public final int deleteByMonitor(BigDecimal monitorId) {

		//get the monitor dao
		MonitorDao monitorDao = new MonitorDao();
		
		//set its connection to that of the business object
		monitorDao.setConnection(databaseConnection);
		
		//create an entity data object holding the monitor id
		MonitorData monitorData = new MonitorData();
		monitorData.setMonitorId(monitorId);
		
		//call its delete method with some sql to delete the monitor with that id
		return monitorDao.deleteMonitor("monID = :monID", monitorData);
	}


	/**
	 * Deletes every monitor of the connection and returns the number of rows deleted.
	 */
	public final int deleteByConnection(BigDecimal connectionId) {

		//get the monitor dao
		MonitorDao monitorDao = new MonitorDao();
		
		//set its connection to that of the business object
		monitorDao.setConnection(databaseConnection);
		
		//create an entity data object holding the connection id
		MonitorData monitorData = new MonitorData();
		monitorData.setConnectionId(connectionId);
		
		//call its delete method with some sql to delete the monitors of the connection
		return monitorDao.deleteMonitor("connID = :connID", monitorData);
	}

	/**
	 * Moves the connection's monitors in the given category to category -1; nothing is returned.
	 */
	public final void clearCategory(BigDecimal connID, BigDecimal cat) {

		//get the monitor dao
		MonitorDao monitorDao = new MonitorDao();
		
		//set its connection to that of the business object
		monitorDao.setConnection(databaseConnection);

		//create an entity data object holding the connection id and category
		MonitorData monitorData = new MonitorData();
		monitorData.setConnectionId(connID);
		monitorData.setCategory(cat);

		//call its update method to set the category of the connection's monitors in that category to -1
		monitorDao.updateMonitor("cat=-1", "connID=:connID and cat=:cat", monitorData);
	}
}
