/*
 * Finds the value range a chart axis must span by walking every column of the context's data model
 * and widening min and max. Stacked columns add up each series, one styled kind uses bar width and
 * gap, and all others take each non-NaN value. A group-start column is measured alone from zero,
 * its result kept in prevMin and prevMax while the outer range is restored. count takes the first
 * column's group index, and the getters return 0 until computeRange has run.
 */
package rview;

import java.util.Iterator;

public final class DataRange {

  private double max;
  private double min;
  private double prevMax;
  private double prevMin;
  private int count;

  public final void computeRange(ChartContext context) {
    BaselineStyle base;
    if(context.getAxisOptions().isHorizontal()) {
      base = (BaselineStyle) context.getAxisOptions().getXAxisSettings();
    } else {
      base = (BaselineStyle) context.getAxisOptions().getYAxisSettings();
    }
    double store1 = 0;
    double store2 = 0;
    for(Iterator iterator = ((ChartDataModel) context.getDataModel()).iterator2(); iterator.hasNext();) {
      ColumnDescriptor column = (ColumnDescriptor)iterator.next();
      // a group start keeps its own range, stored in prevMin/prevMax
      if(column.isGroupStart()) {
        store1 = min;
        store2 = max;
        min = 0;
        max = 0;
      }
      if(column.getColumnType().isNumeric())
      {
        // stacked: the range covers the sum over all items of a series
        ChartDataset dataset = (ChartDataset)column;
        // Example: one series with items 2, -5 and 1 sums to -2, so min drops to -2 if it was
        // higher, while max is left alone unless the sum exceeds it.
        for(int series = 0; series < dataset.getColumnCount(); series++) {
          double value = 0;
          for(int j = 0; j < dataset.getSize(); j++) {
            value += dataset.getValue(j, series);
          }
          if(value > max) {
            max = value;
          }
          if(value < min) {
            min = value;
          }
        }
      } else
      if(column.getColumnType().isSameKindAs(ColumnType.VALUE_7))
      {
        StyledDataSet styleddataset = (StyledDataSet)column;
        // Each pass reads the same width and gap, so the series count only decides whether they
        // are read at all.
        for(int series = 0; series < styleddataset.getColumnCount(); series++) {
          if(styleddataset.getBarWidth() > max)
            max = styleddataset.getBarWidth();
          if(styleddataset.getBarGap() < min)
            min = styleddataset.getBarGap();
        }
      } else
      {
        ChartDataset dataset = (ChartDataset)column;
        for(int series = 0; series < dataset.getColumnCount(); series++) {
          for(int i = 0; i < dataset.getSize(); i++) {
            // NaN entries are skipped, so values 4, NaN and -3 from a zero start give max 4 and
            // min -3.
            if(!Double.isNaN(dataset.getValue(i, series)) && dataset.getValue(i, series) > max) {
              max = dataset.getValue(i, series);
            }
            if(!Double.isNaN(dataset.getValue(i, series)) && dataset.getValue(i, series) < min) {
              min = dataset.getValue(i, series);
            }
          }

        }

      }
      // The group's range moves to prevMin/prevMax, and the outer range resumes from where it
      // stood before this column.
      if(column.isGroupStart()) {
        prevMin = min;
        prevMax = max;
        min = store1;
        max = store2;
      }
    }

    // A second pass over the model gives count the group index of its first column, or 0 when the
    // model is empty.
    Iterator iterator1 = context.getDataModel().iterator2();
    if(iterator1.hasNext()) {
      count = ((ColumnDescriptor)iterator1.next()).getGroupIndex();
      return;
    }

    count = 0;
  }

  public double getMax() {
    return max;
  }

  public double getPrevMax() {
    return prevMax;
  }

  public double getMin() {
    return min;
  }

  public double getPrevMin() {
    return prevMin;
  }

  public int getCount() {
    return count;
  }
}
