package rview;

import java.awt.BasicStroke;
import java.awt.Shape;
import java.awt.Stroke;

public final class LineChartValidator extends ChartPlugin implements LinePainter
{
	/**
	 * Default stroke
	 */
	public static final transient Stroke DEFAULT_STROKE = new BasicStroke( 1.5f );
	/**
	 * strokes
	 */
	private Stroke[ ] strokes;
	/**
	 * shapes
	 */
	private Shape[ ] shapes;

	/**
	 * Constructor function
	 * @param pStrokes one stroke per line
	 * @param pShapes one shape per line, may be null
	 */
	public LineChartValidator( Stroke[ ] pStrokes, Shape[ ] pShapes )
	{
		this.strokes = pStrokes;
		this.shapes = pShapes;
	}

	public final Stroke[ ] getStrokes( )
	{
		return this.strokes;
	}

	public final Shape[ ] getShapes( )
	{
		return this.shapes;
	}

	/**
	 * Checks that strokes and shapes match the number of lines
	 */
	@Override
	public final void validate( ColumnDescriptor descriptor ) throws QueryException
	{
		if ( this.strokes == null )
			throw new QueryException( "You must define Stroke Objects for the "
					+ "LineChart in the LineChartProperties Object." );
		if ( descriptor.getSize( ) != this.strokes.length )
			throw new QueryException( "You must define a Stroke Object for each Line in the " + "LineChart." );
		if ( this.shapes != null )
		{
			if ( this.shapes.length != this.strokes.length )
				throw new QueryException( "The number of Shapes defined in the "
						+ "LineChartProperties Object must equal the number of Lines." );
		}
	}
}
