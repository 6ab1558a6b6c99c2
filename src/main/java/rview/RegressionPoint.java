package rview;

/**
 * One point of a regression: the category index and its value.
 */
final class RegressionPoint {

	final int x;

	final double y;

	RegressionPoint(int x, double y) {
		this.x = x;
		this.y = y;
	}
}
