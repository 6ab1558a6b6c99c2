package rview;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * StackedBarRenderer is the renderer used for stacked bar charts.
 */
abstract class StackedBarRenderer {

	/**
	 * Draw the bars.
	 * 
	 * @param either
	 *            The context of the chart.
	 * @param dataset
	 *            The dataset of the chart.
	 * @throws MappingException
	 *             If horizontal bars are given negative values.
	 */
	static void drawBars(ChartContext either, ChartDataset dataset)
			throws MappingException {
		Graphics2D graphics = either.getGraphics();
		DefaultSubtype subtype = (DefaultSubtype) dataset.getDataset();

		// Horizontal charts stack series left to right from the zero position. Vertical charts
		// stack positives upward and negatives downward from the baseline.
		if (either.getAxisOptions().isHorizontal()) { // Horizontal bars
			// Bar thickness is a fraction of category spacing. For example, spacing 40 and ratio
			// 0.5 give 20-pixel bars, centred on the category centre.
			float barHeight = (float) either.getYAxis().getSpacing() * subtype.getBarWidthRatio();
			float baseX = either.getXAxis().getZeroPosition();
			float tmpY = either.getYAxis().getMargin() - barHeight / 2F;
			Rectangle2D.Float bar = new Rectangle2D.Float(baseX,
					tmpY, 0F, barHeight);
			drawHorizontalStackedBars(either, dataset, subtype, graphics, bar,
					baseX);
		} else { // Vertical bars
			float barWidth = (float) either.getXAxis().getSpacing() * subtype.getBarWidthRatio();
			float tmpX = either.getXAxis().getMargin() - barWidth / 2F;
			float baseY = either.getYAxis().getZeroPosition();
			Rectangle2D.Float bar = new Rectangle2D.Float(tmpX,
					baseY, barWidth, 0F);
			drawVerticalStackedBars(either, dataset, subtype, graphics, bar,
					baseY);
		}
	}

	/**
	 * Draw horizontal bars, stacking the series of each category from left to
	 * right.
	 * 
	 * @throws MappingException
	 *             If a value is negative.
	 */
	private static void drawHorizontalStackedBars(ChartContext either,
			ChartDataset dataset, DefaultSubtype subtype, Graphics2D _g,
			Rectangle2D.Float bar, float baseX) throws MappingException {
		int count = -1 + either.getYAxis().getCount();
		for (int category = 0; category < dataset.getColumnCount(); category++) {
			for (int series = 0; series < dataset.getSize(); series++) {
				// A zero value draws nothing and does not advance x.
				if (dataset.getValue(series, category) == 0)
					continue;
				float barWidth;
				// A negative value aborts drawing with MappingException, after earlier categories
				// have already been painted.
				if (dataset.getValue(series, category) < 0D)
					throw new MappingException(
							"Negative values in Stacked Bar charts are not supported yet... Coming soon...");
				barWidth = (float) (dataset.getValue(series, category) * either.getXAxis()
						.getRatio());
				bar.width = Math.abs(barWidth);
				_g.setPaint(dataset.getPaint(series));
				_g.fill(bar);
				if (subtype.hasOutline())
					subtype.getOutlineStyle().drawShape(_g, bar);
				// The next series starts at this bar's right edge. Values 3 and 2 at scale 10
				// cover baseX to baseX+30, then baseX+30 to baseX+50.
				bar.x += bar.width;

			}

			--count;
			bar.y += (float) either.getYAxis().getSpacing();
			// Return to the zero position and move down one category for the next stack.
			bar.x = baseX;
		}

	}

	/**
	 * Draw vertical bars. The series of each category are stacked, positive
	 * values upwards and negative values downwards from the baseline.
	 */
	private static void drawVerticalStackedBars(ChartContext either,
			ChartDataset dataset, DefaultSubtype subtype, Graphics2D graphics,
			Rectangle2D.Float bar, float baseY) {
		// The clip spans one category slot and the axis height, inset by 1 pixel. Per category
		// this rectangle moves right by one slot along with the event's offset.
		Rectangle2D.Float clip = new Rectangle2D.Float();
		clip.x = either.getXAxis().getOffset() + 1.0F;
		clip.y = (either.getYAxis().getOffset() - either.getYAxis().getLength()) + 1.0F;
		clip.width = either.getXAxis().getSpacing() - 1.0F;
		clip.height = either.getYAxis().getLength() - 1.0F;
		RenderEvent event = new RenderEvent(either, dataset, graphics, clip,
				either.getYAxis().getZeroPosition());
		for (int subi = 0; subi < dataset.getColumnCount(); subi++) {
			graphics.setPaint(dataset.getPaint(0));
			event.setOffset((float) bar.getCenterX());
			event.setCurrent(either.getYAxis().getZeroPosition());
			event.setItemIndex(subi);

			// tovi tracks the top of the positive stack and toni the bottom of the negative stack.
			// Both start at the baseline; screen y grows downward.
			float tovi = baseY;
			float toni = baseY;
			for (int setj = 0; setj < dataset.getSize(); setj++) {
				event.setSeriesIndex(setj);
				// A zero value draws nothing and sets the current position to the negative stack's
				// bottom.
				if (dataset.getValue(setj, subi) == 0) {
					event.setCurrent(toni);
					continue;
				}
				float barHeight = (float) (dataset.getValue(setj, subi)
						* either.getYAxis().getRatio());
				bar.height = Math.abs(barHeight);
				// Paint the bar with negative value.
				if (dataset.getValue(setj, subi) < 0.0D) {
					// Example: baseline 200, values 5 and -3, scale 10. The positive bar gets y
					// 150 and height 50. The negative bar gets y 200 and height 30, and toni
					// becomes 230.
					bar.y = toni;
					toni += bar.height;
					event.setCurrent(bar.y + bar.height);
					// Paint the bar with positive value.
				} else {
					tovi -= bar.height;
					bar.y = tovi;
					event.setCurrent(bar.y);
				}

				graphics.setPaint(dataset.getPaint(setj));
				graphics.fill(bar);
				if (subtype.hasOutline())
					subtype.getOutlineStyle().drawShape(graphics, bar);
			}

			// The subtype receives the event once per category, after all series of that category
			// are drawn.
			subtype.handleRenderEvent(event);
			bar.x += (float) (either.getXAxis().getSpacing());
			clip.x += (float) (either.getXAxis().getSpacing());
			bar.y = baseY;
		}
	}
}
