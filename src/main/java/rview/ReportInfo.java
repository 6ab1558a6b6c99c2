/*
 * Carries one report row as ten fields, each with a getter that returns exactly what its setter
 * last stored; nothing is checked or copied and null is accepted. ReportBusiness fills a fresh
 * instance per call and sets only the fields its SQL fragments name, so every other field stays
 * null.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Entity row of T_REPORT: a chart report, its chart type (1-based index into Constants.CHART_TYPES), its SQL (repDetail, one statement a series), search form and catalog.
 */
public final class ReportInfo implements EntityData
{

	/**
	 * Key of the row; findById, deleteReport and updateReport set it for the repID placeholder,
	 * while insertReport leaves it null.
	 */
	private BigDecimal repId = null;
	private BigDecimal connId = null;
	private String repName = null;
	private BigDecimal repType = null;
	private String repDescription = null;
	private BigDecimal formId = null;
	/**
	 * insertReport passes a BigDecimal straight through, while updateReport wraps an int with new
	 * BigDecimal before storing it here.
	 */
	private BigDecimal category = null;
	private String repDetail = null;
	private BigDecimal creatorId = null;
	private Timestamp createDate = null;

	public final BigDecimal getRepId()
	{
		return repId;
	}

	public final void setRepId(BigDecimal value)
	{
		repId = value;
	}

	public final BigDecimal getConnId()
	{
		return connId;
	}

	public final void setConnId(BigDecimal value)
	{
		connId = value;
	}

	public final String getRepName()
	{
		return repName;
	}

	public final void setRepName(String value)
	{
		repName = value;
	}

	public final BigDecimal getRepType()
	{
		return repType;
	}

	public final void setRepType(BigDecimal value)
	{
		repType = value;
	}

	public final String getRepDescription()
	{
		return repDescription;
	}

	public final void setRepDescription(String value)
	{
		repDescription = value;
	}

	public final BigDecimal getFormId()
	{
		return formId;
	}

	public final void setFormId(BigDecimal value)
	{
		formId = value;
	}

	public final BigDecimal getCategory()
	{
		return category;
	}

	public final void setCategory(BigDecimal value)
	{
		category = value;
	}

	public final String getRepDetail()
	{
		return repDetail;
	}

	public final void setRepDetail(String value)
	{
		repDetail = value;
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
	 * The Timestamp is kept by reference, so later changes to that object change the stored date.
	 */
	public final void setCreateDate(Timestamp value)
	{
		createDate = value;
	}
}
