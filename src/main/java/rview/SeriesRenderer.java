/*
 * Draws line-chart series: drawSeries turns each value into a vertical pixel offset through the Y
 * axis, then walks each series column by column, joining neighbouring points with the series'
 * stroke and paint. NaN values break the line, and a marker shape, when the stroke set has one for
 * the series, is filled at points. For a nullable dataset values are first rescaled between the
 * ranges of two Y-axis ticks.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Draws each series of a dataset as connected line segments,
 * with an optional marker shape at the points.
 */
abstract class SeriesRenderer
{
	static void drawSeries(ChartContext context, ChartDataset dataset)
		throws QueryException
	{
		final Graphics2D g = context.getGraphics();
		final LineStrokeSet strokes = (LineStrokeSet)dataset.getDataset();
		strokes.validate(dataset);
		
		float zoomFactor = 1.0f;
		float valueZero = 0.0f;
		float originalStart = 0.0f;
		// Maps [valueZero, originalEnd] linearly onto [originalStart, startMax]: with min tick
		// 0..50 and max tick 100..200, zoomFactor is 0.5 and 150 becomes 25. Otherwise zoom 1 and
		// zero offsets leave values unchanged.
		if (dataset.isNullable())
		{
			float startMax = (float)context.getYAxis().getMinTick().getMaximum();
			float originalEnd = (float)context.getYAxis().getMaxTick().getMaximum();
			originalStart = (float)context.getYAxis().getMinTick().getMinimum();
			valueZero = (float)context.getYAxis().getMaxTick().getMinimum();
			zoomFactor = (startMax - originalStart) / (originalEnd - valueZero);
		}
		
		// Indexed [series][column]; NaN inputs stay NaN so the drawing loop can tell gaps.
		final float[][] correctedValue = new float[dataset.getSize()][dataset.getColumnCount()];
		float x = context.getXAxis().getMargin();
		for (int i=0; i<dataset.getColumnCount(); i++)
		{
			for (int series = 0; series < correctedValue.length; series++)
			{
				if (!Double.isNaN(dataset.getValue(series, i)))
				{
					correctedValue[series][i] = context.getYAxis().computeOffset(
					context.getYAxis().getOffset(),
					(dataset.getValue(series, i) - valueZero) * zoomFactor
					+ originalStart
					,context.getYAxis().getMinTick().getMinimum());
				}
				else
					correctedValue[series][i] = Float.NaN;
			}
			x += context.getXAxis().getSpacing();
		}
		
		AffineTransform saved = null;
		double[] ha = null;
		double[] hy = null;
		// Half the width and height of each marker's bounds centre it on its point; the saved
		// transform is restored after every marker fill.
		if (strokes.getShapes() != null)
		{
			ha = new double[dataset.getSize()];
			hy = new double[dataset.getSize()];
			saved = g.getTransform();
			for (int i=0; i<dataset.getSize(); i++)
			{
				if (strokes.getShapes()[i] != null)
				{
					Rectangle2D pt = strokes.getShapes()[i].getBounds2D();
					ha[i] = pt.getWidth() / 2d;
					hy[i] = pt.getHeight() / 2d;
				}
			}
		}
		Line2D.Float line = new Line2D.Float(context.getXAxis().getMargin(), correctedValue[0][0],
						   context.getXAxis().getMargin(), correctedValue[0][0]);
		if (correctedValue[0].length > 1)
			line.y2 = correctedValue[0][1];
		for (int series = 0; series < correctedValue.length; series++)
		{
			line.x1 = context.getXAxis().getMargin();
			line.y1 = correctedValue[series][0];
			line.x2 = line.x1;
			line.y2 = line.y1;
			// Column 0 seeds a zero-length line at the margin; each later column extends it,
			// restarts after a gap, or closes it at a gap.
			for (int i=1; i < correctedValue[0].length; i++)
			{
				if (!Float.isNaN(correctedValue[series][i]))
				{
					// Both points present: draw the segment, fill the marker at its start point,
					// then make the end point the next start.
					if (!Float.isNaN(correctedValue[series][i-1]))
					{
						line.x2 += context.getXAxis().getSpacing();
						line.y2 = correctedValue[series][i];
						g.setPaint(dataset.getPaint(series));
						g.setStroke(strokes.getStrokes()[series]);
						g.draw(line);
						if (strokes.getShapes() != null && strokes.getShapes()[series] != null)
						{
							g.translate(line.x1 - ha[series], line.y1 - hy[series]);
							g.setPaint(dataset.getPaint(series));
							g.fill(strokes.getShapes()[series]);
							g.setTransform(saved);
						}
						line.x1 = line.x2;
						line.y1 = line.y2;
					}
					else
					{
						// Previous value was NaN: jump to this column and start a fresh
						// zero-length segment without drawing.
						line.x2 += context.getXAxis().getSpacing();
						line.x1 = line.x2;
						line.y1 = correctedValue[series][i];
						line.y2 = correctedValue[series][i];
					}
				}
				else
				{
					// A point only gets its marker when a segment starting from it is drawn, so
					// the point before a gap, or an isolated point, gets it here.
					if (!Float.isNaN(correctedValue[series][i-1]))
						
						if (strokes.getShapes() != null && strokes.getShapes()[series] != null)
						{
							g.translate(line.x1 - ha[series], line.y1 - hy[series]);
							g.setPaint(dataset.getPaint(series));
							g.fill(strokes.getShapes()[series]);
							g.setTransform(saved);
						}
					line.x2 += context.getXAxis().getSpacing();
					line.x1 = line.x2;
				}
			}
			// The last point never starts a segment, so its marker goes at the line's end point;
			// with one column that is the margin point itself.
			if (!Float.isNaN(correctedValue[series][correctedValue[series].length-1]))
				if (strokes.getShapes() != null && strokes.getShapes()[series] != null)
				{
					g.translate(line.x2 - ha[series], line.y2 - hy[series]);
					g.setPaint(dataset.getPaint(series));
					g.fill(strokes.getShapes()[series]);
					g.setTransform(saved);
				}
		}  // series
	} // drawSeries
	
	
	
}
