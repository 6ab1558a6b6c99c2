package rview;

import java.math.BigDecimal;
import java.sql.Timestamp;

import org.tommick.oak.core.entity.EntityData;

/**
 * A row of T_MONITORRESULT: the monitor id, a timestamp and a text. Every property starts null, and
 * the setters store the given value without checks.
 */
public final class MonitorResult implements EntityData {

  private BigDecimal monitorId = null;

  private Timestamp timestamp = null;

  private String text = null;

  /**
   * Returns the value of the monitorId property.
   */
  public final BigDecimal getMonitorId() {
    return monitorId;
  }

  /**
   * Sets the value of the monitorId property.
   * 
   * @param monitorId
   */
  public final void setMonitorId(BigDecimal monitorId) {
    this.monitorId = monitorId;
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
