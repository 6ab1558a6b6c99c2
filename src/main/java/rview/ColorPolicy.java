package rview;

/**
 * Bar properties: each bar takes a share of its category slot and is outlined in thin black.
 */
public abstract class ColorPolicy extends ChartPlugin {

	private float barWidthRatio = 0.7f;

	private LineStyle outlineStyle = LineStyle.THIN_BLACK;

	/**
	 * The share of a category slot that the bars of one category fill.
	 */
	public final float getBarWidthRatio() {
		return barWidthRatio;
	}

	public final boolean hasOutline() {
		return outlineStyle != null;
	}

	public final LineStyle getOutlineStyle() {
		return outlineStyle;
	}

	/**
	 * Called once a bar, or a category of stacked bars, is drawn; does nothing by default.
	 */
	public void handleRenderEvent(RenderEvent event) {
	}
}
