package rview;

import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

/**
 * Draws a flat pie: the title on top, the legend where the chart style's orientation puts it, and
 * one slice per item, outlined with the series style's line.
 */
public final class PieChart extends CanvasRenderer {

	private LabelledSeries model;

	public PieChart(LabelledSeries model, DefaultChartStyle style, Options options, int width, int height) {
		super(style, options, width, height);
		this.model = model;
	}

	@Override
	protected final void renderContent() {
		Graphics2D g = getGraphics();
		PieStyle style = (PieStyle) model.getDataset();
		float padding = getTheme().getThickness();
		float top = padding + drawText(model.getTitle(), g.getFontRenderContext());
		LegendRenderer legend = getView();
		legend.layoutCombo(model, top);

		// The pie fills the room the title and the legend leave; the legend keeps the style's legend gap
		// away from it. Orientation 1 puts the legend on the right, 2 on the left, 0 below.
		float x = padding;
		float y = top;
		float width = getWidth() - 2 * padding;
		float height = getHeight() - top - padding;
		int orientation = legend.getStyle().getOffset();
		if (orientation == 1 || orientation == 2) {
			width -= legend.getWidth() + style.getLegendGap();
			if (orientation == 2)
				x += legend.getWidth() + style.getLegendGap();
		} else {
			height -= legend.getHeight() + style.getLegendGap();
			if (orientation != 0)
				y += legend.getHeight() + style.getLegendGap();
		}
		float diameter = Math.min(width, height);
		Arc2D.Float slice = new Arc2D.Float(x + (width - diameter) / 2, y + (height - diameter) / 2,
				diameter, diameter, 0, 0, Arc2D.PIE);

		PieAngleCalculator angles = new PieAngleCalculator(model);
		angles.computeTotal();
		for (int i = 0; i < model.getItemCount(); i++) {
			slice.extent = (float) angles.getAngle(i);
			g.setPaint(model.getPaint(i));
			g.fill(slice);
			style.getOutlineStyle().drawShape(g, slice);
			slice.start += slice.extent;
		}
		legend.paint();
	}
}
