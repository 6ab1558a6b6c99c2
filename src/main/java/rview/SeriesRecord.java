package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * Entity row for one labelled series point: low, high and average values, a note and a timestamp.
 * No setter checks its argument, so the record can hold nulls and a low value above the high one.
 */
public final class SeriesRecord implements EntityData
{
	
	/**
	 * Every field stays null until its setter is called, so getters return null for unset columns.
	 */
	private BigDecimal low = null;
	private String label = null;
	private String note = null;
	private BigDecimal high = null;
	private BigDecimal average = null;
	private Timestamp timestamp = null;
	
	/**
	 * Getter method for low.
	 * @return the low value stored in the low column.
	 */
	public final BigDecimal getLow()
	{
		return low;
	}
	
	/**
	 * Setter method for low.
	 * @param value the value to be stored in the low column.
	 */
	public final void setLow(BigDecimal value)
	{
		low = value; 
	}
	
	/**
	 * Getter method for label.
	 * @return the value stored in the label column.
	 */
	public final String getLabel()
	{
		return label;
	}
	
	/**
	 * Setter method for label.
	 * @param value the value to be stored in the label column.
	 */
	public final void setLabel(String value)
	{
		label = value;
	}
	
	/**
	 * Getter method for note.
	 * @return the value stored in the note column.
	 */
	public final String getNote()
	{
		return note;
	}
	
	/**
	 * Setter method for note.
	 * @param value the value to be stored in the note column.
	 */
	public final void setNote(String value)
	{
		note = value;
	}
	
	/**
	 * Getter method for high.
	 * @return the value stored in the high column.
	 */
	public final BigDecimal getHigh()
	{
		return high;
	}
	
	/**
	 * Setter method for high.
	 * @param value the value to be stored in the high column.
	 */
	public final void setHigh(BigDecimal value)
	{
		high = value;
	}
	
	/**
	 * Getter method for average.
	 * @return the value stored in the average column.
	 */
	public final BigDecimal getAverage()
	{
		return average;
	}
	
	/**
	 * Setter method for average.
	 * @param value the value to be stored in the average column.
	 */
	public final void setAverage(BigDecimal value)
	{
		average = value;
	}
	
	/**
	 * Getter method for timestamp.
	 * @return the value stored in the timestamp column.
	 */
	public final Timestamp getTimestamp()
	{
		return timestamp;
	}
	
	/**
	 * Setter method for timestamp.
	 * @param value the value to be stored in the timestamp column.
	 */
	public final void setTimestamp(Timestamp value)
	{
		timestamp = value;
	}
	
}
