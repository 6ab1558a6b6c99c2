package rview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * The <code>LineStyle</code> class pairs a <code>Stroke</code> with a <code>Paint</code> for
 * drawing the lines in line charts. LineStyle includes a set of static predefined instances.
 */
public final class LineStyle extends PaintStyle
{
	/**
	 * The constructor is private, so the public constants below are the only instances. They share
	 * the two stroke widths declared here.
	 */
	private static final transient Stroke THIN_STROKE = new BasicStroke(1f);
	
	private static final transient Stroke THICK_STROKE = new BasicStroke(1.5f);
	
	public static final LineStyle THICK_BLACK = new LineStyle(THICK_STROKE, Color.black);
	
	public static final LineStyle LIGHT_GRAY = new LineStyle(THIN_STROKE, Color.lightGray);
	
	public static final LineStyle THIN_BLACK = new LineStyle(THIN_STROKE, Color.black);
	
	public static final LineStyle DARK_GRAY = new LineStyle(THIN_STROKE, Color.darkGray);
	
	public static final LineStyle BLACK_VARIANT_E = new LineStyle(THIN_STROKE, Color.black);
	
	static
	{
		new LineStyle(THIN_STROKE, Color.black);
	}
	
	public static final LineStyle BLACK_VARIANT_F = new LineStyle(THIN_STROKE, Color.black);
	
	public static final LineStyle BLACK_VARIANT_G = new LineStyle(THIN_STROKE, Color.black);
	
	private Stroke stroke;
	
	/**
	 * Create a <code>LineStyle</code> instance with the given <code>Stroke</code> and
	 * <code>Paint</code>.
	 * 
	 * @param stroke - the Stroke instance specifying the form of this style.
	 * @param paint - the Paint instance specifying the color of this style.
	 */
	private LineStyle(Stroke stroke, Paint paint)
	{
		super(paint);
		this.stroke = stroke;
	}
	
	/**
	 * Apply the style of this line to the intended graphics context.
	 * 
	 * @param g2d - the intended graphics context.
	 */
	@Override
	public final void applyPaint(Graphics2D g2d)
	{
		// The paint comes from the superclass and the stroke from this class. One call sets both.
		super.applyPaint(g2d);
		g2d.setStroke(stroke);
	}
	
	public final void drawShape(Graphics2D g2d, Shape shape)
	{
		// Drawing replaces the context's paint and stroke and leaves them set afterwards. Callers
		// that need the previous state must restore it.
		this.applyPaint(g2d);
		g2d.draw(shape);
	}

}
