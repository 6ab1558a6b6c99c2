package rview;

/**
 * The data sets of an axis chart with its category names and axis titles.
 */
public final class ChartDataModel extends AbstractDataSetGroup {

	private String[] categories;

	private String xAxisTitle;

	private String yAxisTitle;

	public ChartDataModel(String[] categories, String xAxisTitle, String yAxisTitle, String title) {
		super(title, null, null);
		this.categories = categories;
		this.xAxisTitle = xAxisTitle;
		this.yAxisTitle = yAxisTitle;
	}

	public final String[] getCategories() {
		return categories;
	}

	/**
	 * The title of the category axis.
	 */
	public final String getXAxisTitle() {
		return xAxisTitle;
	}

	/**
	 * The title of the value axis.
	 */
	public final String getYAxisTitle() {
		return yAxisTitle;
	}
}
