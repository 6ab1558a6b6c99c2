package rview;

/**
 * A chart data source that a legend can lay out.
 */
public interface Business2 extends ChartMarker, ChartDataSource {
}
