/*
 * Draws a least-squares trend line for each series of a ChartDataset onto the chart's Graphics2D.
 * drawTrendLines first pools every non-NaN value, with its category index as x, into running sums
 * and a point list. Then, when the painter has shapes, it fits each series on its own and draws
 * its line across the x axis from the first to the last category.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.ArrayList;

public final class RegressionPlotter{

	/**
	 * Running totals over the pooled points; together with points they keep growing across calls
	 * on the same instance.
	 */
	private double sumX, sumY, sumXSquared, sumYSquared, sumXY, count;

	private ArrayList points = new ArrayList();

	private double slope, intercept, sxx, sxy;

	public RegressionPlotter() {

		sumX = 0; sumY = 0; sumXSquared = 0; sumYSquared = 0; sumXY = 0; count = 0;
		new ArrayList();
	}

	private static double scaleY(ChartAxisPainter e, double y) {
		return e.computeOffset(e.getOffset(), y, e.getMinTick().getMinimum());
	}

	public final void drawTrendLines(ChartContext context, ChartDataset dataset) throws QueryException
	{


		Graphics2D g = context.getGraphics();

		LinePainter lineProperties = (LinePainter) dataset.getDataset();
		lineProperties.validate(dataset);

		float[][] values = new float[dataset.getSize()][dataset.getColumnCount()];

		float base = context.getXAxis().getMargin();

		// x is the category index i for every series, so these sums pool all series together.
		for (int i = 0; i < dataset.getColumnCount(); i++) {
			for (int j = 0; j < values.length; j++) {
				double value = dataset.getValue(j, i);
				if (!Double.isNaN(value)) {
					RegressionPoint point = new RegressionPoint(i, value);
					points.add(point);

					count++;
					sumX += point.x;
					sumY += point.y;
					sumXSquared += point.x * point.x;
					sumYSquared += point.y * point.y;
					sumXY += point.x * point.y;
				} else {
					values[j][i] = Float.NaN;
				}
			}
			base += context.getXAxis().getSpacing();
		}

		if (lineProperties.getShapes() != null) {

			for (int series = 0; series < dataset.getSize(); series++) {
				ArrayList residuals = new ArrayList();

				double sX = 0, sY = 0, sXX = 0, sXY = 0, n = 0;
				for (int i = 0; i < dataset.getColumnCount(); i++) {
					double v = dataset.getValue(series, i);
					if (!Double.isNaN(v)) {
						n++; sX += i; sY += v; sXX += (double) i * i; sXY += i * v;
					}
				}

				// Example: values 2, 4, 6 at i = 0, 1, 2 give sX 3, sY 12, sXX 5 and sXY 16, so
				// sxx 2, sxy 4, slope 2 and intercept 2.
				sxx = sXX - ((sX * sX) / n);

				sxy = sXY - (sX * sY) / n;

				slope = sxy / sxx;

				intercept = (sY - slope * sX) / n;

				for (int i = 0; i < points.size(); i++) {
					RegressionPoint p = (RegressionPoint) points.get(i);
					double expected = intercept + (slope * p.x);
					double residual = p.y - expected;
					RegressionPoint residualPoint = new RegressionPoint(p.x, (int) residual);
					residuals.add(residualPoint);
				}

					// Rounds to five decimals, e.g. 1.234567 becomes 1.23457.
					double r = Math.round(intercept * 100000) * 0.00001;
					double m = Math.round(slope * 100000) * 0.00001;

					g.setPaint(dataset.getPaint(series));
					g.setStroke(((LinePainter)lineProperties).getStrokes()[series]);
					// Runs from category 0 at the axis margin and height r to the last category at
					// margin plus spacing times (columns minus 1) and height r plus m times
					// (columns minus 1).
					g.draw(new Line2D.Double(context.getXAxis().getMargin(), scaleY(context.getYAxis(), r), context.getXAxis().getMargin() + (context.getXAxis().getSpacing() * (dataset.getColumnCount() - 1)), scaleY(context.getYAxis(), r + (m * (dataset.getColumnCount() - 1)))));

			}
		}
	}
}
