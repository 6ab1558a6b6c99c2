package rview;

import java.awt.Paint;

/**
 * Holds the values, labels and paints of a chart.
 */
public class LabeledSeriesData implements ChartDataSource {

	/** Source dataset */
	private AbstractRecord dataset;
	/** row # -> [values( 1 per col.)] */
	protected double values[][];
	/** Labels (row names) */
	protected String labels[];
	/** colors (per item) */
	protected Paint paints[];
	
	/**
	 * The arrays are kept as given and are not copied.
	 */
	public LabeledSeriesData(double[][] values, String[] labels, Paint[] paints, 
			AbstractRecord dataset) {
		this.values = values;
		this.labels = labels;
		this.paints = paints;
		this.dataset = dataset;
	}
	
	public final String getLabel(int index) {
		if(labels == null) {
			return null;
		}
		return labels[index];
	}
	
	/**
	 * The count comes from the labels alone, so with null labels it is 0 even when values are
	 * present.
	 */
	public final int getItemCount() {
		if(labels == null) {
			return 0;
		}
		return labels.length;
	}
	
	public final Paint getPaint(int i) {
		return paints[i];
	}
	
	public final AbstractRecord getDataset() {
		return dataset;
	}
	
	/**
	 * Needs at least one row, and takes every row to be as wide as row 0.
	 */
	public final int getColumnCount() {
		return values[0].length;
	}
}
