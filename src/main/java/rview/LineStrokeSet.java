package rview;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

/**
 * The LineStrokeSet is a Data Object containing properties used to alter the default appearance of LineCharts. 
 */
public final class LineStrokeSet extends ChartPlugin
{
	private static final float[] DOT_PATTERN = {2.0f};

	private static final float[] DASH_PATTERN = {5.0f};

	private static final float[] DASH_DOT_PATTERN = {5.0f, 1.0f};

	/**
	 * BasicStroke is immutable, so this one instance can fill every slot of a strokes array.
	 */
	public final static transient Stroke DEFAULT_STROKE = new BasicStroke(1.5f);

	static
	{
		new BasicStroke(1.0f, 0, 0, DOT_PATTERN[0], DOT_PATTERN, 0.0f);

		new BasicStroke(1.0f, 0, 0, DASH_PATTERN[0], DASH_PATTERN, 0.0f);

		new BasicStroke(1.0f, 0, 0, 1.0f, DASH_DOT_PATTERN, 0.0f);
	}

	private Stroke[] strokes;

	private Shape[] shapes;

	/**
	 * Constructs a LineStrokeSet from given Stroke and Shape Objects.
	 */
	public LineStrokeSet(Stroke[] strokes, Shape[] shapes)
	{
		this.strokes = strokes;
		this.shapes = shapes;
	}

	/**
	 * Returns the Stroke Objects contained in this Object.
	 */
	public final Stroke[] getStrokes()
	{
		return strokes;
	}

	/**
	 * Return the Shape Objects contained in this Object.
	 */
	public final Shape[] getShapes()
	{
		return shapes;
	}

	/**
	 * Checks for properly constructed data. 
	 */
	@Override
	public final void validate(ColumnDescriptor model) throws QueryException
	{
		// Strokes are checked for null before their length is read. A missing array therefore gets
		// this message instead of a NullPointerException.
		if (strokes == null)
		{
			throw new QueryException(
					"You must define Stroke Objects for the LineChart in the LineChartProperties Object.");
		}

		if (model.getSize() != strokes.length)
		{
			throw new QueryException(
					"You must define a Stroke Object for each Line in the LineChart.");
		}

		// Shapes are optional. When they are given, there must be exactly one per stroke, and so
		// one per line.
		if (shapes != null)
		{
			if (shapes.length != strokes.length)
			{
				throw new QueryException(
						"The number of Shapes defined in the LineChartProperties Object must equal the number of Lines.");
			}
		}
	}
}
