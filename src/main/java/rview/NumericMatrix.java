package rview;

import java.awt.Paint;

/**
 * The values of a radar chart: one row, with its name and paint, per series, and one column per
 * category. The radar chart properties are kept as the data set.
 */
public final class NumericMatrix extends LabeledSeriesData implements Business2 {

	private String title;

	private String[] categoryNames;

	public NumericMatrix(String title, double[][] data, String[] seriesNames, Paint[] paints,
			String[] categoryNames, RadarChartProperties settings) {
		super(data, seriesNames, paints, settings);
		this.title = title;
		this.categoryNames = categoryNames;
	}

	public final String getTitle() {
		return title;
	}

	public final double getValue(int row, int column) {
		return values[row][column];
	}

	public final String getCategoryName(int column) {
		return categoryNames[column];
	}
}
