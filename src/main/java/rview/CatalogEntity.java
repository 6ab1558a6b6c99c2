package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Entity row of T_CATALOG: catId, catName, catDescription, connId, creatorId and createDate.
 * No setter checks its argument, so the record can hold nulls.
 */
public final class CatalogEntity implements EntityData
{
	
	/**
	 * Every field stays null until its setter is called, so getters return null for unset columns.
	 */
	private BigDecimal catId = null;
	private String catName = null;
	private String catDescription = null;
	private BigDecimal connId = null;
	private BigDecimal creatorId = null;
	private Timestamp createDate = null;
	
	/**
	 * Getter method for catId.
	 * @return the catId value stored in the catId column.
	 */
	public final BigDecimal getCatId()
	{
		return catId;
	}
	
	/**
	 * Setter method for catId.
	 * @param value the value to be stored in the catId column.
	 */
	public final void setCatId(BigDecimal value)
	{
		catId = value; 
	}
	
	/**
	 * Getter method for catName.
	 * @return the value stored in the catName column.
	 */
	public final String getCatName()
	{
		return catName;
	}
	
	/**
	 * Setter method for catName.
	 * @param value the value to be stored in the catName column.
	 */
	public final void setCatName(String value)
	{
		catName = value;
	}
	
	/**
	 * Getter method for catDescription.
	 * @return the value stored in the catDescription column.
	 */
	public final String getCatDescription()
	{
		return catDescription;
	}
	
	/**
	 * Setter method for catDescription.
	 * @param value the value to be stored in the catDescription column.
	 */
	public final void setCatDescription(String value)
	{
		catDescription = value;
	}
	
	/**
	 * Getter method for connId.
	 * @return the value stored in the connId column.
	 */
	public final BigDecimal getConnId()
	{
		return connId;
	}
	
	/**
	 * Setter method for connId.
	 * @param value the value to be stored in the connId column.
	 */
	public final void setConnId(BigDecimal value)
	{
		connId = value;
	}
	
	/**
	 * Getter method for creatorId.
	 * @return the value stored in the creatorId column.
	 */
	public final BigDecimal getCreatorId()
	{
		return creatorId;
	}
	
	/**
	 * Setter method for creatorId.
	 * @param value the value to be stored in the creatorId column.
	 */
	public final void setCreatorId(BigDecimal value)
	{
		creatorId = value;
	}
	
	/**
	 * Getter method for createDate.
	 * @return the value stored in the createDate column.
	 */
	public final Timestamp getCreateDate()
	{
		return createDate;
	}
	
	/**
	 * Setter method for createDate.
	 * @param value the value to be stored in the createDate column.
	 */
	public final void setCreateDate(Timestamp value)
	{
		createDate = value;
	}
	
}
