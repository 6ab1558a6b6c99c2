package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Entity row of T_LOGIN: a user with password, privilege (9 is the administrator level) and the
 * time of the last login, kept in createDate.
 */
public final class LoginData2 implements EntityData
{

	private BigDecimal userId = null;
	private String userName = null;
	private String password = null;
	private BigDecimal privilege = null;
	private Timestamp createDate = null;

	public final BigDecimal getUserId()
	{
		return userId;
	}

	public final void setUserId(BigDecimal value)
	{
		userId = value;
	}

	public final String getUserName()
	{
		return userName;
	}

	public final void setUserName(String value)
	{
		userName = value;
	}

	public final String getPassword()
	{
		return password;
	}

	public final void setPassword(String value)
	{
		password = value;
	}

	public final BigDecimal getPrivilege()
	{
		return privilege;
	}

	public final void setPrivilege(BigDecimal value)
	{
		privilege = value;
	}

	public final Timestamp getCreateDate()
	{
		return createDate;
	}

	public final void setCreateDate(Timestamp value)
	{
		createDate = value;
	}
}
