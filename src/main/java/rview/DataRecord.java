package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Mutable record bean. The setters store values as passed, with no checks, and a stored Timestamp
 * is the caller's instance.
 */
public final class DataRecord implements EntityData {
	private BigDecimal id;
	private String name;
	private String type;
	private String sqlContent;
	private BigDecimal ownerId;
	private BigDecimal formId;
	private Timestamp createDate;

	/**
	 * Every field starts null, so callers must treat each getter as possibly null until it is set.
	 */
	public DataRecord() {
		id = null;
		name = null;
		type = null;
		sqlContent = null;
		ownerId = null;
		formId = null;
		createDate = null;
	}

	public final BigDecimal getId() {
		return id;
	}

	public final void setId(BigDecimal newId) {
		id = newId;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String newName) {
		name = newName;
	}

	public final String getType() {
		return type;
	}

	public final void setType(String newType) {
		type = newType;
	}

	public final String getSqlContent() {
		return sqlContent;
	}

	public final void setSqlContent(String newSqlContent) {
		sqlContent = newSqlContent;
	}

	public final BigDecimal getOwnerId() {
		return ownerId;
	}

	public final void setOwnerId(BigDecimal newOwnerId) {
		ownerId = newOwnerId;
	}

	public final BigDecimal getFormId() {
		return formId;
	}

	public final void setFormId(BigDecimal newFormId) {
		formId = newFormId;
	}

	public final Timestamp getCreateDate() {
		return createDate;
	}

	public final void setCreateDate(Timestamp newCreateDate) {
		createDate = newCreateDate;
	}
}
