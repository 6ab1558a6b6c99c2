package rview;

public class StyledLine extends PaintSource {

	/**
	 * Defaults to 5. No setter exists here, so it stays 5.
	 */
	private float thickness = 5;
	private LineStyle paint = null;

	public StyledLine() {
		super();
	}

	public final float getThickness() {
		return thickness;
	}

	public final void setLineStyle(LineStyle p) {
		paint = p;
	}

	public final LineStyle getPaint2() {
		return paint;
	}

}
