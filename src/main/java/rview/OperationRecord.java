package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Operation Record
 */
public final class OperationRecord implements EntityData {
	
	/**
	 * Every field starts null. Setters store what they are given, including the mutable Timestamp
	 * by reference, so later changes to that object show through.
	 */
	public OperationRecord() {
		
	}
	
	private BigDecimal connId = null;
	private String opName = null;
	private BigDecimal creatorId = null;
	private Timestamp createDate = null;

	public final BigDecimal getConnId() {
		return connId;
	}

	public final void setConnId(BigDecimal connId) {
		this.connId = connId;
	}

	public final String getOpName() {
		return opName;
	}

	public final void setOpName(String opName) {
		this.opName = opName;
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
