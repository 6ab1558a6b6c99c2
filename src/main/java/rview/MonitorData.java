package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * 
 *         This class is used to hold the monitor information.
 */
public final class MonitorData implements EntityData {
	
	//define a private field for the monitor ID
	private BigDecimal monitorId = null;

	//define a private field for the connection id
	private BigDecimal connectionId = null;
	
	//define a private field for the monitor type
	private BigDecimal monitorType = null;
	
	//define a private field for the monitor name
	private String name = null;
	
	//define a private field for the monitor description
	private String description = null;
	
	//define a private field for the category
	private BigDecimal category = null;
	
	//define a private field for the SQL content
	private String sql = null;
	
	//define a private field for the creator id
	private BigDecimal creatorId = null;
	
	/**
	 * Creation time; MonitorBusiness sets it to the current time on both save and update.
	 */
	private Timestamp createDate = null;
	
	/**
	 * @return	monitor id
	 */
	public final BigDecimal getMonitorId(){
		return this.monitorId;
	}

	/**
	 * @param	monitorId the monitor id
	 */
	public final void setMonitorId(BigDecimal monitorId){
		// Left null by saveMonitor, which inserts without a monID column.
		this.monitorId = monitorId;
	}
	
	/**
	 * @return	connection id
	 */
	public final BigDecimal getConnectionId(){
		return this.connectionId;
	}

	/**
	 * @param	connectionId the connection id
	 */
	public final void setConnectionId(BigDecimal connectionId){
		// Also serves as a filter value; findMonitor may leave it null to match by monitor id
		// only.
		this.connectionId = connectionId;
	}
	
	/**
	 * @return	monitor type
	 */
	public final BigDecimal getMonitorType(){
		return this.monitorType;
	}

	/**
	 * @param	monitorType the monitor type
	 */
	public final void setMonitorType(BigDecimal monitorType){
		this.monitorType = monitorType;
	}


	/**
	 * @return	monitor name
	 */
	public final String getName(){
		return this.name;
	}

	/**
	 * @param	name the monitor name
	 */
	public final void setName(String name){
		this.name = name;
	}
	
	/**
	 * @return	monitor description
	 */
	public final String getDescription(){
		return this.description;
	}

	/**
	 * @param	description the monitor description
	 */
	public final void setDescription(String description){
		this.description = description;
	}
	
	/**
	 * @return	category
	 */
	public final BigDecimal getCategory(){
		return this.category;
	}

	/**
	 * @param	category the category
	 */
	public final void setCategory(BigDecimal category){
		// clearCategory moves monitors to category -1; updateMonitor builds this from an int.
		this.category = category;
	}
	
	/**
	 * @return	SQL content
	 */
	public final String getSql(){
		return this.sql;
	}

	/**
	 * @param	sql the SQL content
	 */
	public final void setSql(String sql){
		this.sql = sql;
	}
	
	/**
	 * @return	creator id
	 */
	public final BigDecimal getCreatorId(){
		return this.creatorId;
	}

	/**
	 * @param	creatorId the creator id
	 */
	public final void setCreatorId(BigDecimal creatorId){
		this.creatorId = creatorId;
	}
	
	/**
	 * @return	creation date
	 */
	public final Timestamp getCreateDate(){
		return this.createDate;
	}

	/**
	 * @param	current_timestamp the creation date
	 */
	public final void setCreateDate(Timestamp current_timestamp){
		// The Timestamp is stored by reference, so later changes by the caller show here.
		this.createDate = current_timestamp;
	}
}
