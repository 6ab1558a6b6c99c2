package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * A plain holder for a number, a timestamp and a text. Every property starts null, and the setters
 * store the given value without checks.
 */
public final class DataRecord2 implements EntityData {

  private BigDecimal number = null;

  private Timestamp timestamp = null;

  private String text = null;

  /**
   * Returns the value of the number property.
   */
  public final BigDecimal getNumber() {
    return number;
  }

  /**
   * Sets the value of the number property.
   * 
   * @param number
   */
  public final void setNumber(BigDecimal number) {
    this.number = number;
  }

  /**
   * Returns the value of the timestamp property.
   */
  public final Timestamp getTimestamp() {
    return timestamp;
  }

  /**
   * Sets the value of the timestamp property.
   * 
   * @param timestamp
   */
  public final void setTimestamp(Timestamp timestamp) {
    this.timestamp = timestamp;
  }

  /**
   * Returns the value of the text property.
   */
  public final String getText() {
    return text;
  }

  /**
   * Sets the value of the text property.
   * 
   * @param text
   */
  public final void setText(String text) {
    this.text = text;
  }
}
