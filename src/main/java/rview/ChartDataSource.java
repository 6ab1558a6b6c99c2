package rview;

import java.awt.Paint;

/**
 * Labels, paints and values of a chart, one label and paint per data set or item.
 */
public interface ChartDataSource {

	String getLabel(int index);

	int getItemCount();

	Paint getPaint(int index);

	AbstractRecord getDataset();

	int getColumnCount();
}
