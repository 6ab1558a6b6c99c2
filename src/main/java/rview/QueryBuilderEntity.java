/*
 * Carries one T_QUERYBUILDER row as seven nullable fields: id, name, description, SQL text,
 * connection id, creator id and creation time. It implements EntityData so the values can be
 * handed on as an entity. Getters return exactly what the setters last stored, with no derived
 * values.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Mutable bean for a row of T_QUERYBUILDER. The setters store values as passed, with no checks,
 * and a stored Timestamp is the caller's instance.
 */
public final class QueryBuilderEntity implements EntityData {
	private BigDecimal id;
	private String name;
	private String description;
	private String sqlContent;
	private BigDecimal connectionId;
	private BigDecimal creatorId;
	private Timestamp createDate;

	/**
	 * Every field starts null, so an entity made here and never filled reads as all-absent to code
	 * that skips null fields.
	 */
	public QueryBuilderEntity() {
		id = null;
		name = null;
		description = null;
		sqlContent = null;
		connectionId = null;
		creatorId = null;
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

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String newDescription) {
		description = newDescription;
	}

	public final String getSqlContent() {
		return sqlContent;
	}

	public final void setSqlContent(String newSqlContent) {
		sqlContent = newSqlContent;
	}

	public final BigDecimal getConnectionId() {
		return connectionId;
	}

	public final void setConnectionId(BigDecimal newConnectionId) {
		connectionId = newConnectionId;
	}

	public final BigDecimal getCreatorId() {
		return creatorId;
	}

	public final void setCreatorId(BigDecimal newCreatorId) {
		creatorId = newCreatorId;
	}

	public final Timestamp getCreateDate() {
		return createDate;
	}

	public final void setCreateDate(Timestamp newCreateDate) {
		createDate = newCreateDate;
	}
}
