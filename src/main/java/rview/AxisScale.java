package rview;

/**
 * The ticks of a value axis. setRange picks a tick step of 1, 2 or 5 times a power of ten that
 * cuts the data range into about 5 to 10 steps and rounds the maximum up to a whole step;
 * computeLayout then sets the bounds and the step.
 */
public abstract class AxisScale extends AxisRange {

	/**
	 * The value between two ticks, set by computeLayout.
	 */
	protected double step;

	/**
	 * The tick step chosen by setRange.
	 */
	private double unit = 1;

	/**
	 * The power of ten of the data range: 1 for a range of 10 to 99.
	 */
	private int exponent;

	private double magnitude;

	public abstract void computeLayout();

	/**
	 * Example: 0 to 43 gives exponent 1, step 5 and maximum 45; 0 to 7 gives exponent 0, step 1
	 * and maximum 7. An empty range counts as 0 to 1.
	 */
	public final void setRange(double min, double max) {
		if (max <= min) {
			max = min + 1;
		}
		exponent = (int) Math.floor(Math.log10(max - min));
		double power = Math.pow(10, exponent);
		double steps = (max - min) / power;
		unit = steps >= 5 ? power : steps >= 2 ? power / 2 : power / 5;
		setMinimum(min);
		setMaximum(Math.ceil(max / unit - 1e-9) * unit);
	}

	public final int getExponent() {
		return exponent;
	}

	/**
	 * One tick per step from the minimum to the maximum, both included.
	 */
	public final int getTickCount() {
		return (int) Math.round((getMaximum() - getMinimum()) / unit) + 1;
	}

	public final double getStep() {
		return step;
	}

	/**
	 * Rounds value down to a whole multiple of the magnitude: pow for a positive exponent, 1/pow
	 * otherwise (pow being 10 to the absolute exponent).
	 */
	public final double roundTo(double value, double pow) {
		double size = exponent > 0 ? pow : 1 / pow;
		return Math.floor(value / size) * size;
	}

	public final void setMagnitude(double magnitude) {
		this.magnitude = magnitude;
	}
}
