/*
 * Holds one form row as plain mutable properties: ids as BigDecimal, texts as String and the
 * creation time as Timestamp. Every field starts null and each setter stores its argument without
 * checks, so a getter answers null until its setter has run.
 */
package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Entity row of T_FORM: a search form of the form builder, its XML and the SQL that loads its
 * values (loadAction).
 */
public final class FormEntity implements EntityData
{

	private BigDecimal formId = null;
	private String formName = null;
	private String formDescription = null;
	/**
	 * loadAction and formXml are kept as whole strings; nothing here parses or validates them.
	 */
	private String loadAction = null;
	private String formXml = null;
	private BigDecimal creatorId = null;
	private Timestamp createDate = null;

	public final BigDecimal getFormId()
	{
		return formId;
	}

	public final void setFormId(BigDecimal value)
	{
		formId = value;
	}

	public final String getFormName()
	{
		return formName;
	}

	public final void setFormName(String value)
	{
		formName = value;
	}

	public final String getFormDescription()
	{
		return formDescription;
	}

	public final void setFormDescription(String value)
	{
		formDescription = value;
	}

	public final String getLoadAction()
	{
		return loadAction;
	}

	public final void setLoadAction(String value)
	{
		loadAction = value;
	}

	public final String getFormXml()
	{
		return formXml;
	}

	public final void setFormXml(String value)
	{
		formXml = value;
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
	 * The Timestamp is stored as given, not copied, so later changes by the caller show through
	 * getCreateDate.
	 */
	public final void setCreateDate(Timestamp value)
	{
		createDate = value;
	}
}
