/*
 * Holds one Paint, black when none is given, that applyPaint sets on a Graphics2D; subclasses such
 * as LineStyle override applyPaint to set more state.
 */
package rview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.io.Serializable;

public abstract class PaintStyle implements Serializable
{
	private Paint paint;
	
	private static final Paint DEFAULT_PAINT=Color.black;

	public PaintStyle ()
	{
		paint=DEFAULT_PAINT;
	}

	public PaintStyle (Paint paint)
	{
		this.paint = paint;
	}

	public final Paint getPaint()
	{
		return paint;
	}
	
	public void applyPaint(Graphics2D g2d)
	{
		g2d.setPaint(paint);
	}
	
}
