package rview;

/**
 * Settings of the value axis, which draws a dark gray line at zero when its range crosses zero.
 */
public final class BaselineStyle extends ChartSettings {

	private LineStyle zeroLineStyle = LineStyle.DARK_GRAY;

	public final boolean showsZeroLine() {
		return zeroLineStyle != null;
	}

	public final LineStyle getZeroLineStyle() {
		return zeroLineStyle;
	}
}
