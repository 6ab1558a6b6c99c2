/*
 * Holds one operation row as mutable properties: ids and numeric codes as BigDecimal, texts such
 * as the SQL as String, and the creation time as Timestamp. Each getter returns exactly the
 * reference its setter last stored, with no conversion or defaulting in between.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Plain data holder for a row of T_OPERATION, such as opID, opName, sqlContent, connID, creatorID
 * and createDate.
 */
public final class OperationEntity implements EntityData
{
	/**
	 * Nothing here checks ids or other values for null or range.
	 */
	private BigDecimal opId;
	/**
	 * The getter and setter spell these with an upper-case ID, unlike getOpId, and under JavaBeans
	 * naming that spelling is the property name.
	 */
	private BigDecimal connID;
	private BigDecimal creatorID;
	private String opName;
	private String opDescription;
	/**
	 * category, type, status and version are plain BigDecimal codes; this class gives them no
	 * meaning and accepts any value, fractional ones included.
	 */
	private BigDecimal category;
	private BigDecimal type;
	private BigDecimal status;
	private String sqlContent;
	private String owner;
	private String opTip;
	private BigDecimal version;
	private Timestamp createDate;
	
	
	/**
	 * Every field starts null, which reads as unset.
	 */
	public OperationEntity()
	{
		// These assignments repeat the null defaults Java already gives reference fields, so the
		// object is the same with or without them.
		opId = null;
		connID = null;
		creatorID = null;
		opName = null;
		opDescription = null;
		category = null;
		type = null;
		status = null;
		sqlContent = null;
		owner = null;
		opTip = null;
		version = null;
		createDate = null;
	}

	public final BigDecimal getOpId() {
		return opId;
	}

	public final void setOpId(BigDecimal opId) {
		this.opId = opId;
	}

	public final BigDecimal getConnID() {
		return connID;
	}

	public final void setConnID(BigDecimal connID) {
		this.connID = connID;
	}

	public final BigDecimal getCreatorID() {
		return creatorID;
	}

	public final void setCreatorID(BigDecimal creatorID) {
		this.creatorID = creatorID;
	}

	public final String getOpName() {
		return opName;
	}

	public final void setOpName(String opName) {
		this.opName = opName;
	}

	public final String getOpDescription() {
		return opDescription;
	}

	public final void setOpDescription(String opDescription) {
		this.opDescription = opDescription;
	}

	public final BigDecimal getCategory() {
		return category;
	}

	public final void setCategory(BigDecimal category) {
		this.category = category;
	}

	public final BigDecimal getType() {
		return type;
	}

	public final void setType(BigDecimal type) {
		this.type = type;
	}

	public final BigDecimal getStatus() {
		return status;
	}

	public final void setStatus(BigDecimal status) {
		this.status = status;
	}

	public final String getSqlContent() {
		return sqlContent;
	}

	/**
	 * The SQL text is kept unchanged; nothing here trims, parses or runs it.
	 */
	public final void setSqlContent(String sqlContent) {
		this.sqlContent = sqlContent;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	public final String getOpTip() {
		return opTip;
	}

	public final void setOpTip(String opTip) {
		this.opTip = opTip;
	}

	public final BigDecimal getVersion() {
		return version;
	}

	/**
	 * version is stored as given; nothing here increments or compares it.
	 */
	public final void setVersion(BigDecimal version) {
		this.version = version;
	}

	public final Timestamp getCreateDate() {
		return createDate;
	}

	/**
	 * Timestamp is mutable and is stored as given, so later changes by the caller show through
	 * getCreateDate.
	 */
	public final void setCreateDate(Timestamp createDate) {
		this.createDate = createDate;
	}
	
}
