package rview;

/**
 * The lowest and highest value along an axis.
 */
public class AxisRange {

	private double minimum;

	private double maximum;

	public final double getMinimum() {
		return minimum;
	}

	public final void setMinimum(double minimum) {
		this.minimum = minimum;
	}

	public final double getMaximum() {
		return maximum;
	}

	public final void setMaximum(double maximum) {
		this.maximum = maximum;
	}
}
