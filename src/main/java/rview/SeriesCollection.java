package rview;

import java.util.Iterator;

/**
 * A group of data sets that a legend lays out as one.
 */
public interface SeriesCollection extends ChartMarker {

	/**
	 * Iterates over the data sets, each a ColumnDescriptor.
	 */
	Iterator iterator2();

	/**
	 * The number of series over all data sets.
	 */
	int getTotalCount();
}
