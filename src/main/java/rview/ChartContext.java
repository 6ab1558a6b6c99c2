package rview;

import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

/**
 * Canvas of the charts with axes. It lays out the title on top, the legend at the bottom, the
 * axes and the plot area between them, and hands each data set to the renderer of its
 * ColumnType. The default order options put the categories along x and the values along y;
 * AxisOptions(true) swaps them, and the first category is then at the top.
 */
public final class ChartContext extends CanvasRenderer {

	private ChartDataModel model;

	private AxisOptions axisOptions;

	private CategoryAxisRenderer xAxis;

	private ChartAxisPainter yAxis;

	public ChartContext(ChartDataModel model, Options options, AxisOptions axisOptions,
			DefaultChartStyle style, int width, int height) {
		super(style, options, width, height);
		this.model = model;
		this.axisOptions = axisOptions;
	}

	public final AxisOptions getAxisOptions() {
		return axisOptions;
	}

	public final ChartDataModel getDataModel() {
		return model;
	}

	/**
	 * The horizontal axis. Its offset is the left edge of the plot and its margin the centre of
	 * the first category; on a value axis the zero position is the x of zero.
	 */
	public final CategoryAxisRenderer getXAxis() {
		return xAxis;
	}

	/**
	 * The vertical axis. Its offset is the bottom edge of the plot and its margin the centre of
	 * the top category; on a value axis the zero position is the y of zero.
	 */
	public final ChartAxisPainter getYAxis() {
		return yAxis;
	}

	@Override
	protected final void renderContent() throws QueryException, MappingException {
		Graphics2D g = getGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		float padding = getTheme().getThickness();
		model.validate();

		float top = padding + drawText(model.getTitle(), frc);
		getView().layoutCombo(model, top);

		// Value ticks: the range always includes zero, stacked series are summed
		DataRange range = new DataRange();
		range.computeRange(this);
		AxisLayout scale = new AxisLayout();
		scale.setRange(range.getMin(), range.getMax());
		scale.computeLayout();

		boolean horizontal = axisOptions.isHorizontal();
		ChartSettings xSettings = axisOptions.getXAxisSettings();
		ChartSettings ySettings = axisOptions.getYAxisSettings();
		NumberFormatFactory ticks = new NumberFormatFactory(
				(horizontal ? xSettings : ySettings).getMarkerStyle(), frc, false, false, true, -1);
		for (int i = 0; i < scale.getTickCount(); i++) {
			ticks.addValue(scale.getMinimum() + i * scale.getStep());
		}
		String[] names = model.getCategories();
		LabelLayout categories = new LabelLayout((horizontal ? ySettings : xSettings).getMarkerStyle(), frc);
		for (int i = 0; i < names.length; i++) {
			// the vertical axis numbers its labels from the bottom up
			categories.addLabel(names[horizontal ? names.length - 1 - i : i]);
		}
		xAxis = new CategoryAxisRenderer(this, horizontal ? ticks.getCount() : names.length);
		yAxis = new ChartAxisPainter(this, horizontal ? names.length : ticks.getCount());
		xAxis.setStartLabel(horizontal ? ticks : categories);
		yAxis.setStartLabel(horizontal ? categories : ticks);
		xAxis.setMinTick(scale);
		yAxis.setMinTick(scale);

		// Each title stays with its data: the category title goes to the category axis
		String xTitle = horizontal ? model.getYAxisTitle() : model.getXAxisTitle();
		String yTitle = horizontal ? model.getXAxisTitle() : model.getYAxisTitle();
		xAxis.layoutAxisLabel(xTitle);
		yAxis.layoutTitles(yTitle, null);

		float left = padding + yAxis.getStart();
		float right = getWidth() - padding - xAxis.getStartLabel().getMaxWidth() / 2;
		float bottom = getHeight() - 2 * padding - getView().getHeight() - xAxis.getExtent();
		xAxis.setOffset(left);
		xAxis.setLength(right - left);
		yAxis.setOffset(bottom);
		yAxis.setLength(bottom - top - yAxis.getStartLabel().getMaxHeight());

		xAxis.updateLabelShift(model, xSettings);
		xAxis.computeSpacing(xSettings);
		xAxis.positionLabels();
		xAxis.computeLabelInterval();
		// A value axis keeps 5 pixels free at its end, as its tick spacing does
		if (horizontal) {
			yAxis.computeSpacing(ySettings);
			yAxis.setMargin(bottom - yAxis.getLength() + yAxis.getSpacing() / 2);
			xAxis.computeRatio(xAxis.getLength() - 5, scale.getMaximum() - scale.getMinimum());
			xAxis.setZeroPosition(xAxis.scaleValue(left, 0, scale.getMinimum()));
		} else {
			yAxis.computeAdjustedSpacing(ySettings);
			yAxis.computeRatio(yAxis.getLength() - 5, scale.getMaximum() - scale.getMinimum());
			yAxis.setZeroPosition(yAxis.computeOffset(bottom, 0, scale.getMinimum()));
		}

		for (Iterator it = model.iterator2(); it.hasNext();) {
			ChartDataset data = (ChartDataset) it.next();
			switch (data.getColumnType().getIndex()) {
			case 0: // bars, one per series side by side
			case 1:
				BarPainter.paintBars(this, data);
				break;
			case 2:
				StackedBarRenderer.drawBars(this, data);
				break;
			case 3:
				SeriesRenderer.drawSeries(this, data);
				break;
			case 4:
				MarkerPainter.drawMarkers(this, data);
				break;
			case 5:
				drawAreas(data);
				break;
			case 6:
				AreaChartDrawer.drawArea(this, data);
				break;
			case 8:
				drawPoints(data);
				new RegressionPlotter().drawTrendLines(this, data);
				break;
			case 9:
				StackedBar3DRenderer.draw(this, data);
				break;
			}
		}

		yAxis.paint(g, axisOptions, yTitle, null);
		xAxis.drawAxis(g, axisOptions, xTitle);
		getView().paint();
	}

	/**
	 * Each series as its own area down to zero. The outlines are drawn after all fills, so that
	 * a series behind a larger one still shows its line.
	 */
	private void drawAreas(ChartDataset data) {
		Graphics2D g = getGraphics();
		GeneralPath[] areas = new GeneralPath[data.getSize()];
		for (int i = 0; i < areas.length; i++) {
			float x = xAxis.getMargin();
			areas[i] = new GeneralPath();
			areas[i].moveTo(x, yAxis.getZeroPosition());
			for (int j = 0; j < data.getColumnCount(); j++) {
				areas[i].lineTo(x, toY(data.getValue(i, j)));
				x += xAxis.getSpacing();
			}
			areas[i].lineTo(x - xAxis.getSpacing(), yAxis.getZeroPosition());
			areas[i].closePath();
			g.setPaint(data.getPaint(i));
			g.fill(areas[i]);
		}
		g.setStroke(LineStrokeSet.DEFAULT_STROKE);
		for (int i = 0; i < areas.length; i++) {
			g.setPaint(data.getPaint(i));
			g.draw(areas[i]);
		}
	}

	/**
	 * The points of a scatter chart, each series with its own shape.
	 */
	private void drawPoints(ChartDataset data) {
		Graphics2D g = getGraphics();
		Shape[] shapes = ((LinePainter) data.getDataset()).getShapes();
		AffineTransform saved = g.getTransform();
		for (int i = 0; i < data.getSize(); i++) {
			Rectangle2D box = shapes[i].getBounds2D();
			g.setPaint(data.getPaint(i));
			float x = xAxis.getMargin();
			for (int j = 0; j < data.getColumnCount(); j++) {
				g.translate(x - box.getCenterX(), toY(data.getValue(i, j)) - box.getCenterY());
				g.fill(shapes[i]);
				g.setTransform(saved);
				x += xAxis.getSpacing();
			}
		}
	}

	private float toY(double value) {
		return yAxis.computeOffset(yAxis.getOffset(), value, yAxis.getMinTick().getMinimum());
	}
}
