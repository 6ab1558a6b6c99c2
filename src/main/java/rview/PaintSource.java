package rview;

import java.awt.Color;
import java.awt.Paint;

/**
 * Holds a Paint, white by default.
 */
public abstract class PaintSource {

	/**
	 * The default paint to use: white.
	 */
	private static Paint DEFAULT_PAINT = Color.white;

	/**
	 * The paint to be used when painting the two-dimensional graphics; by default, white.
	 *
	 * @see #getPaint()
	 * @see #setPaint(Paint)
	 */
	private Paint paint = DEFAULT_PAINT;

	/**
	 * Set the paint to use.
	 *
	 * @param paint the paint to use.
	 * @see #getPaint()
	 */
	public final void setPaint(Paint paint) {
		// Null is stored as given; getPaint then returns null, not white.
		this.paint = paint;
	}

	/**
	 * Get the paint to use.
	 *
	 * @return the paint to use.
	 * @see #setPaint(Paint)
	 */
	public final Paint getPaint() {
		return this.paint;
	}
}
