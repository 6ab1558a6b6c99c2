/*
 * Paints point markers for a chart. Columns are painted left to right, and each non-NaN series
 * value is mapped to a y pixel by the y axis. The series' shape is moved to centre on that point,
 * then either filled and optionally outlined, or only outlined.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

abstract class MarkerPainter
{
	/**
	 * Draws the point markers of every series, centered on each value
	 */
	static void drawMarkers( ChartContext context, ChartDataset dataset )
	{
		Graphics2D g = context.getGraphics( );
		PointChartProperties crp = ( PointChartProperties ) dataset.getDataset( );
		float x = context.getXAxis( ).getMargin( );
		// These hold the half-width and half-height of each series' shape, which the translate
		// subtracts so the shape's bounds centre on the point.
		double[ ] marker_xs = new double[ dataset.getSize( ) ];
		double[ ] marker_ys = new double[ dataset.getSize( ) ];
		AffineTransform at = g.getTransform( );
		for ( int i = 0; i < dataset.getSize( ); i++ )
		{
			Rectangle2D r = crp.getShape( i ).getBounds2D( );
			marker_xs[ i ] = r.getWidth( ) / 2;
			marker_ys[ i ] = r.getHeight( ) / 2;
		}
		g.setStroke( PointChartProperties.defaultStroke );
		for ( int i = 0; i < dataset.getColumnCount( ); i++ )
		{
			for ( int j = 0; j < dataset.getSize( ); j++ )
			{
				if ( Double.isNaN( dataset.getValue( j, i ) ) )
					continue;
				float y = context.getYAxis( ).computeOffset( context.getYAxis( ).getOffset( ),
						dataset.getValue( j, i ), context.getYAxis( ).getMinTick( ).getMinimum( ) );
				g.translate( x - marker_xs[ j ], y - marker_ys[ j ] );
				g.setPaint( dataset.getPaint( j ) );
				if ( crp.isPointFilled( j ) )
				{
					g.fill( crp.getShape( j ) );
					if ( crp.getOutlinePaint( j ) != null )
					{
						g.setPaint( crp.getOutlinePaint( j ) );
						g.draw( crp.getShape( j ) );
					}
				}
				else
				{
					g.draw( crp.getShape( j ) );
				}
				// Restoring the saved transform stops the translations from adding up across
				// points.
				g.setTransform( at );
			}
			// After each column, x moves right by the axis spacing.
			x += context.getXAxis( ).getSpacing( );
		}
	}

}
