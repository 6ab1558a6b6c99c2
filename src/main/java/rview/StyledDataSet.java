/*
 * Adds bar, line, baseline, stacking and visibility settings to a ColumnDescriptor data set.
 */
package rview;

public interface StyledDataSet extends ColumnDescriptor {

  ColumnType getColumnType();

  public abstract double getBarWidth();

  double getBarGap();

  double getBaseline();

  boolean isStacked();

  double getLineWidth();

  boolean isVisible();
}
