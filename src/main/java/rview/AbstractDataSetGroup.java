package rview;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Holds data sets keyed by column type, in insertion order, together with the sum of their sizes.
 */
public abstract class AbstractDataSetGroup implements SeriesCollection {

  private String title;

  private String subtitle;

  private String legendText = null;

  private String key;

  private LinkedHashMap dataSets;

  private int totalCount;

  private int elementCount;

  public AbstractDataSetGroup(String title, String subtitle, String key) {
    this.title = title;
    this.subtitle = subtitle;
    this.key = key;

    dataSets = new LinkedHashMap();
  }

  /**
   * Returns the chart title.
   */
  public final String getTitle() {
    return title;
  }

  /**
   * Returns the chart subtitle.
   */
  public final String getSubtitle() {
    return subtitle;
  }

  /**
   * Returns the legend text; always null.
   */
  public final String getLegendText() {
    return legendText;
  }

  /**
   * Returns the key given at construction.
   */
  public final String getKey() {
    return key;
  }

  /**
   * Returns the data set stored for the given column type, or null if there is none.
   * 
   * @param value
   */
  public final ColumnDescriptor getDataSet(ColumnType value) {
    return (ColumnDescriptor) dataSets.get(value);
  }

  /**
   * Returns an Iterator over the data sets, in the order they were added.
   */
  public final Iterator iterator2() {
    Collection set = dataSets.values();
    return set.iterator();
  }

  /**
   * Returns the sum of ColumnDescriptor.getSize() of all added data sets.
   */
  public final int getTotalCount() {
    return totalCount;
  }

  /**
   * Adds a data set, keyed by its column type, and adds its size to the total count.
   * 
   * @param dataSet
   */
  public final void addDataSet(ColumnDescriptor dataSet) {
    // A data set whose column type is already present replaces the earlier one, and LinkedHashMap
    // keeps the original position in the iteration order.
    dataSets.put(dataSet.getColumnType(), dataSet);
    totalCount += dataSet.getSize();

    // This is overwritten on each add, so it holds the count of the last data set added. For
    // example, counts 5, 5 and 4 added in that order leave 4.
    elementCount = dataSet.getColumnCount();
  }

  /**
   * Validates every data set and checks that all of them contain the same number of elements.
   * 
   * @throws QueryException
   * @throws MappingException
   */
  public void validate() throws QueryException, MappingException {

    Iterator itr = this.iterator2();
    while (itr.hasNext()) {
      ColumnDescriptor iadi = (ColumnDescriptor) itr.next();
      iadi.validate();
      if (iadi.getColumnCount() != elementCount)
        throw new MappingException("All IAxisPlotDataSet implementations "
            + "must contain an equal number of elements in a Combo Chart");
    }
  }

  /**
   * Returns the element count of the most recently added data set.
   */
  public final int getElementCount() {
    return elementCount;
  }

  /**
   * Returns the number of data sets in this group.
   */
  public final int getDataSetCount() {
    return dataSets.size();
  }
}
