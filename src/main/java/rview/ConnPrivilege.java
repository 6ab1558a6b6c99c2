/*
 * Holds one privilege row as four plain fields, userId, connId, creatorId and createDate; setters
 * store values unchecked, and each field reads null until set.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Entity row of T_CONNPRIVILEGE: the right of a user on a connection.
 */
public final class ConnPrivilege implements EntityData
{

	private BigDecimal userId = null;
	private BigDecimal connId = null;
	private BigDecimal creatorId = null;
	private Timestamp createDate = null;

	public final BigDecimal getUserId()
	{
		return userId;
	}

	public final void setUserId(BigDecimal value)
	{
		userId = value;
	}

	public final BigDecimal getConnId()
	{
		return connId;
	}

	public final void setConnId(BigDecimal value)
	{
		connId = value;
	}

	public final BigDecimal getCreatorId()
	{
		return creatorId;
	}

	public final void setCreatorId(BigDecimal value)
	{
		creatorId = value;
	}

	public final Timestamp getCreateDate()
	{
		return createDate;
	}

	/**
	 * The Timestamp is kept by reference, so later changes the caller makes to that object show
	 * here.
	 */
	public final void setCreateDate(Timestamp value)
	{
		createDate = value;
	}
}
