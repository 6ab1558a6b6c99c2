/*
 * Holds a line thickness, fixed at 5 with no setter, and a border LineStyle that starts null.
 */
package rview;

public class StyledLine extends PaintSource {

	private float thickness = 5;
	private LineStyle borderStyle = null;

	public StyledLine() {
		super();
	}

	public final float getThickness() {
		return thickness;
	}

	public final void setBorderStyle(LineStyle p) {
		borderStyle = p;
	}

	public final LineStyle getBorderStyle() {
		return borderStyle;
	}

}
