/*
 * Draws a radar chart with one spoke per column, one closed outline per series, an optional ring
 * grid and scale labels. renderContent first computes the shared state: scale total, grid step,
 * center, radius and the angle between spokes. Only then does it call the drawing helpers, which
 * all map values through normalize and toX/toY.
 */
package rview;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public final class RadarChart extends CanvasRenderer {

	private NumericMatrix dataset;
	private ValueRangeTracker rangeTracker;
	private RadarChartProperties plotConfig;
	private double radius;
	private double angleStep;
	private Point2D center;
	private double total;
	private double gridStep;

	public RadarChart(NumericMatrix dataset, DefaultChartStyle style,
			Options config, int width, int height) {
		
		super(style, config, 500, 400);
		
		this.dataset = dataset;
		// The dataset's attached record is used as the chart settings; without one, the defaults
		// of RadarChartProperties apply.
		this.plotConfig = (RadarChartProperties) dataset.getDataset();

		if (plotConfig == null) {
			plotConfig = new RadarChartProperties();
		}

	}

	@Override
	protected final void renderContent() {

		Graphics2D g2d = getGraphics();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		FontRenderContext frc = super.getGraphics().getFontRenderContext();
		float top = super.drawText(dataset.getTitle(), frc);
		// The series legend goes where the style's orientation puts it: on the right
		getView().layoutCombo(dataset, top);

		rangeTracker = new ValueRangeTracker(dataset);
		rangeTracker.calculateRange();

		// NaN in the settings means unset. The scale top then falls back to the largest data value
		// and the grid step to a tenth of it, so a maximum of 50 gives rings every 5.
		if (Double.isNaN(plotConfig.getMaxValue())) {
			total = rangeTracker.getMaximum();
		} else {
			total = plotConfig.getMaxValue();
		}
		if (Double.isNaN(plotConfig.getGridStep())) {
			gridStep = total / 10.0d;
		} else {
			gridStep = plotConfig.getGridStep();
		}

		// The plot takes the room below the title and left of the legend
		final Rectangle bounds = new Rectangle(0, (int) top, getWidth() - (int) getView().getWidth(),
				getHeight() - (int) top);
		center = new Point2D.Double(bounds.getWidth() / 2.0f + bounds.getX(),
				bounds.getHeight() / 2.0f + bounds.getY());

		// Radius of outer circle
		radius = Math.min(bounds.getWidth(), bounds.getHeight());
		// Keeps a 10% margin: bounds of 400 by 300 give 300, then 270, and a radius of 135.
		radius -= radius * 10.0 / 100.0;
		radius /= 2.0d;

		// Angle between each vertex of spider polygon
		angleStep = 2.0 * Math.PI / (double) dataset.getColumnCount();

		if (plotConfig.isGridShown()) {
			drawGrid(g2d);
		}
		drawLabels(g2d);
		drawSeriesPolygons(g2d);
		getView().paint();
	}

	private void drawSeriesPolygons(Graphics2D g2d) {

		for (int k = 0; k < dataset.getItemCount(); k++) {
			// Starts from the last column's value so the first segment closes the outline from the
			// last spoke back to the first.
			double d1 = normalize(dataset.getValue(k, dataset
					.getColumnCount() - 1));

			Paint pt0 = dataset.getPaint(k); // series color
			for (int m = 0; m < dataset.getColumnCount(); m++) {
				double d2 = d1;
				d1 = normalize(dataset.getValue(k, m));

				g2d.setPaint(pt0);

				int x0 = (int) Math.round(center.getX());
				int y0 = (int) Math.round(center.getY());

				// Column m is drawn on spoke m+1 and the previous column on spoke m; the labels
				// use the same shift.
				int xa = toX(m + 1, d1);
				int ya = toY(m + 1, d1);
				int xb = toX(m, d2);
				int yb = toY(m, d2);

				if (plotConfig.isFilled()) {

					Polygon pn = new Polygon();
					pn.addPoint(x0, y0);
					pn.addPoint(xa, ya);
					pn.addPoint(xb, yb);

					if (pt0 instanceof Color) {
						Color c = (Color) pt0;
						// A Color fill is redrawn with alpha 100 of 255 so overlapping series stay
						// visible; other paints fill opaque.
						g2d.setPaint(new Color(c.getRed(), c.getGreen(), c
								.getBlue(), 100));
					}

					g2d.fillPolygon(pn);
					g2d.setPaint(pt0);
				}

				g2d.drawLine(xa, ya, xb, yb);
			}
		}
	}

	private void drawGrid(Graphics2D g2d) {
		g2d.setColor(Color.lightGray);
		for (int i = 0; i < dataset.getColumnCount(); i++) {
			// a non-positive step would never reach the total
			for (double k = gridStep; gridStep > 0 && k <= total; k += gridStep) {
				// Each pass draws one ring side between spokes i and i+1, so the rings form
				// polygons; a total of 50 with step 5 gives ten rings.
				double k2 = normalize(k);
				int x1 = toX(i + 1, k2);
				int y1 = toY(i + 1, k2);
				int x2 = toX(i, k2);
				int y2 = toY(i, k2);
				g2d.drawLine(x1, y1, x2, y2);

			}
		}
	}

	private void drawLabels(Graphics2D g2d) {
		g2d.setColor(Color.darkGray);

		for (int i = 0; i < dataset.getColumnCount(); i++) {

			String columnName = dataset.getCategoryName(i);
			
			int x1 = (int) center.getX();
			int y1 = (int) center.getY();
			int x2 = toX(i, 1.0f);
			int y2 = toY(i, 1.0f);
			g2d.drawLine(x1, y1, x2, y2);

			Rectangle2D bounds = g2d.getFontMetrics().getStringBounds(
					columnName, g2d);

			TextStyle tags;
			if ((tags = plotConfig.getLabelFont()) != null) {
				g2d.setFont(tags.getFont());
			} 
			
			// The name is centered on the tip of spoke i+1, where column i's values lie.
			int x = (int) (toX(i + 1, 1.0) - bounds.getWidth() / 2.0);
			int y = toY(i + 1, 1.0);

			g2d.drawString(columnName, x, y);
		}

		g2d.setColor(Color.darkGray);
		g2d.setFont(TextStyle.labelFont.getFont());
		// Scale values are written along the spoke halfway round, moved down by the height of one
		// digit.
		int offset = dataset.getColumnCount() / 2;
		// a non-positive step would never reach the total
		for (double k = gridStep; gridStep > 0 && k <= total; k += gridStep) {

			double dynamic = normalize(k);

			Rectangle2D bounds = g2d.getFont().getStringBounds("1", 
					g2d.getFontRenderContext());
			String text = plotConfig.getNumberFormat().format(k);

			g2d.drawString(text, toX(offset, dynamic), (int) Math.round(toY(offset, dynamic)
					+ bounds.getHeight()));

		}
	}

	private int toX(int spiderLine, double delta) {
		// Spoke 0 has angle 0, so x equals the center and y equals center plus radius, meaning it
		// points straight down because screen y grows downward.
		return (int) Math.round(center.getX() + radius * delta
				* Math.sin(angleStep * spiderLine));
	}

	private int toY(int spiderLine, double delta) {
		return (int) Math.round(center.getY() + radius * delta
				* Math.cos(angleStep * spiderLine));
	}

	private double normalize(double k) {
		// Values above the total are clamped so ratios reach at most 1. With a total of 50, 25
		// maps to 0.5 and 80 maps to 1, and a zero total maps everything to 0.
		if(k > total) {
			k = total;
		}
		return total == 0 ? 0.0f : k / total;
	}
}
