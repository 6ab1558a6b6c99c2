package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Plain data holder whose field names match the query-builder columns used by QueryBusiness, such
 * as qbID, qbName, qbContent, connID, creatorID and createDate.
 */
public final class QueryEntity implements EntityData
{
	/**
	 * Nothing here checks ids or other values for null or range.
	 */
	private BigDecimal qbID;
	private BigDecimal connID;
	private BigDecimal creatorID;
	private String qbName;
	private String qbDescription;
	private BigDecimal category;
	private BigDecimal type;
	private BigDecimal status;
	private String qbContent;
	private String owner;
	private String notes;
	private BigDecimal version;
	private Timestamp createDate;
	
	
	/**
	 * Every field starts null, which reads as unset.
	 */
	public QueryEntity()
	{
		qbID = null;
		connID = null;
		creatorID = null;
		qbName = null;
		qbDescription = null;
		category = null;
		type = null;
		status = null;
		qbContent = null;
		owner = null;
		notes = null;
		version = null;
		createDate = null;
	}

	public final BigDecimal getQbID() {
		return qbID;
	}

	public final void setQbID(BigDecimal qbID) {
		this.qbID = qbID;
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

	public final String getQbName() {
		return qbName;
	}

	public final void setQbName(String qbName) {
		this.qbName = qbName;
	}

	public final String getQbDescription() {
		return qbDescription;
	}

	public final void setQbDescription(String qbDescription) {
		this.qbDescription = qbDescription;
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

	public final String getQbContent() {
		return qbContent;
	}

	public final void setQbContent(String qbContent) {
		this.qbContent = qbContent;
	}

	public final String getOwner() {
		return owner;
	}

	public final void setOwner(String owner) {
		this.owner = owner;
	}

	public final String getNotes() {
		return notes;
	}

	public final void setNotes(String notes) {
		this.notes = notes;
	}

	public final BigDecimal getVersion() {
		return version;
	}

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
