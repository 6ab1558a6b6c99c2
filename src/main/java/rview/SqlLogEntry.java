/*
 * Holds one logged SQL statement: connection id, SQL text, creator id and creation time. Each
 * stays null until its setter is called, including after the no-argument constructor.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * A row of T_SQLLOG: an SQL text run on a connection, with its creator and time.
 */
public final class SqlLogEntry implements EntityData {
	
	public SqlLogEntry() {
		
	}
	
	private BigDecimal connId = null;
	private String sqlContent = null;
	private BigDecimal creatorId = null;
	/**
	 * Set only through setCreateDate; nothing here fills in the current time.
	 */
	private Timestamp createDate = null;

	public final BigDecimal getConnId() {
		return connId;
	}

	public final void setConnId(BigDecimal connId) {
		this.connId = connId;
	}

	public final String getSqlContent() {
		return sqlContent;
	}

	public final void setSqlContent(String sqlContent) {
		this.sqlContent = sqlContent;
	}

	public final BigDecimal getCreatorId() {
		return creatorId;
	}

	public final void setCreatorId(BigDecimal creatorId) {
		this.creatorId = creatorId;
	}

	public final Timestamp getCreateDate() {
		return createDate;
	}

	public final void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
}
