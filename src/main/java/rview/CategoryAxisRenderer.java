/*
 * Lays out and draws a horizontal category axis on a chart canvas. updateLabelShift decides
 * whether categories sit in the middle of equal slots, and computeSpacing and positionLabels apply
 * that choice. computeLabelInterval thins the labels so they fit the axis length, and
 * layoutAxisLabel reserves the space below the axis. drawAxis then uses these results to draw the
 * title, ticks, labels and axis line, and optionally a closing vertical line and a zero line.
 * Vertical positions come from the offset of the canvas's y axis.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.util.Iterator;

/**
 * Handler class for category axis
 */
public final class CategoryAxisRenderer extends AxisLayout2 {

	/**
	 * Only every labelInterval-th label is drawn, and with two sections only every
	 * labelInterval-th tick.
	 */
	private int labelInterval;

	/**
	 * When false, each category is centred in a slot of length / count.
	 */
	private boolean noLabelShift;

	public CategoryAxisRenderer(ChartContext either, int count) {
		super(either, count);
		// Starts at 1, so every label is drawn until computeLabelInterval runs.
		labelInterval = 1;
	}

	public final void layoutAxisLabel(String axisLabelName) {
		float extent = 0.0F;
		AxisOptions options = super.getCanvas().getAxisOptions();
		ChartSettings primary = options.getXAxisSettings();
		// Space for the tallest category label plus a 3-pixel gap.
		if (primary.getShowGrid())
			extent += super.getStartLabel().getMaxHeight() + 3F;

		if (primary.getSectionCount() != 0) {
			if (primary.getShowGrid())
				extent += primary.getMarginLeft();
			extent += primary.getMarginTop();
		} else {
			extent += primary.getMarginRight();
		}

		// A null name reserves no room for a title.
		if (axisLabelName != null) {
			super.measureText(axisLabelName, primary.getTheme());
			extent += super.getTextHeight();
			extent += primary.getBarWidth();
		}
		super.setExtent(extent);
	}

	public final void updateLabelShift(SeriesCollection seriesCollection,
			ChartSettings settings) {
		// BaselineStyle settings never shift the labels, whatever the series are.
		if (settings instanceof BaselineStyle) {
			noLabelShift = true;
			return;
		}
		noLabelShift = true;
		for (Iterator iterator = seriesCollection.iterator2(); iterator
				.hasNext();) {
			ColumnDescriptor descriptor = (ColumnDescriptor) iterator.next();
			// The first series whose column type matches any of these kinds turns the half-slot
			// shift on.
			if (descriptor.getColumnType().isSameKindAs(ColumnType.VALUE_0)
					|| descriptor.getColumnType().isSameKindAs(
							ColumnType.VALUE_1)
					|| descriptor.getColumnType().isSameKindAs(
							ColumnType.VALUE_2)
					|| descriptor.getColumnType().isSameKindAs(
							ColumnType.VALUE_9)
					|| descriptor.getColumnType().isSameKindAs(
							ColumnType.VALUE_3)
					|| descriptor.getColumnType().isSameKindAs(
							ColumnType.VALUE_10)
					|| descriptor.getColumnType().isSameKindAs(
							ColumnType.VALUE_4)
					|| descriptor.getColumnType().isSameKindAs(
							ColumnType.VALUE_7)) {
				noLabelShift = false;
				break;
			}
		}

	}

	/**
	 * Reads the spacing, so it depends on computeSpacing having run first; for example, an offset
	 * of 50 and a spacing of 40 give a margin of 70.
	 */
	public final void positionLabels() {
		float offset = super.getOffset();
		if (!noLabelShift)
			offset += super.getSpacing() / 2F;
		super.setMargin(offset);
	}

	@Override
	public final void computeSpacing(ChartSettings chartSettings) {
		if (noLabelShift)
			super.computeAdjustedSpacing(chartSettings);
		else
			super.setSpacing(getLength() / (float) getCount());
	}

	public final void drawAxis(Graphics2D graphics, AxisOptions options,
			String axisLabel) {
		ChartSettings primary = options.getXAxisSettings();
		if (axisLabel != null) {
			float baseline = (super.getCanvas().getYAxis().getOffset() + getExtent()) - super.getTextHeight();
			float textXPos;
			// A title wider than the axis is centred on the whole canvas instead.
			if (super.getTextWidth() > super.getLength())
				textXPos = (super.getCanvas().getWidth() - super.getTextWidth()) / 2.0F;
			else
				textXPos = super.getOffset()
						+ (super.getLength() - super.getTextWidth()) / 2.0F;
			primary.getLineStyle().applyPaint(graphics);
			graphics.drawString(axisLabel, textXPos, baseline);
		}
		Line2D.Float line = new Line2D.Float(super.getMargin(), 0.0F,
				super.getMargin(), 0.0F);
		float minorTickMarkOuterXPos = super.getCanvas().getYAxis().getOffset();
		float minorTickMarkInnerXPos = super.getCanvas().getYAxis().getOffset()
				+ primary.getMarginTop();
		float majorTickMarkOuterYPos = super.getCanvas().getYAxis().getOffset();
		float majorTickMarkInnerYPos = super.getCanvas().getYAxis().getOffset()
				- super.getCanvas().getYAxis().getLength();
		float axisLabelXPos = super.getMargin();
		float axisLabelYPos = super.getCanvas().getYAxis().getOffset();
		float gridMarkStop;
		// The label baseline adds the same margins that layoutAxisLabel reserved.
		if (primary.getSectionCount() != 0)
			gridMarkStop = axisLabelYPos + (primary.getMarginTop() + primary.getMarginLeft());
		else
			gridMarkStop = axisLabelYPos + primary.getMarginRight();
		if (primary.getShowGrid()) {
			gridMarkStop += super.getStartLabel().getMaxHeight();
			graphics.setFont(primary.getMarkerStyle().getFont());
		}
		for (int tickMarkIndex = 0; tickMarkIndex < super.getCount(); tickMarkIndex++) {
			// && binds tighter than ||, so one section draws every tick and two sections draw only
			// every labelInterval-th tick.
			if (tickMarkIndex != super.getCount()
					&& (primary.getSectionCount() == 1 || primary
							.getSectionCount() == 2
							&& tickMarkIndex % labelInterval == 0)) {
				line.y1 = minorTickMarkOuterXPos;
				line.y2 = minorTickMarkInnerXPos;
				primary.getLayout().applyPaint(graphics);
				graphics.draw(line);
			}
			// The tick is drawn at x before it advances, so the first tick sits at the margin.
			line.x1 += super.getSpacing();
			line.x2 = line.x1;
			if (primary.getShowGrid())
				if (tickMarkIndex % labelInterval == 0) {
					graphics.setPaint(primary.getMarkerStyle().getPaint());
					float labelXPos;
					// Each label is centred on its slot position and is skipped if it would pass
					// the canvas's right edge; for example, a label 30 wide at x 100 spans 85 to
					// 115.
					if ((labelXPos = axisLabelXPos
							- super.getStartLabel().getLabel(tickMarkIndex).getAdvance() / 2.0F)
							+ super.getStartLabel().getLabel(tickMarkIndex).getAdvance() < super
							.getCanvas().getWidth())
						super.getStartLabel().getLabel(tickMarkIndex)
								.draw(graphics, labelXPos, gridMarkStop);
				}
			axisLabelXPos += super.getSpacing();
		}

		// A vertical line closes the right end of the plot, drawn over the full y-axis length with
		// the y-axis style.
		if (primary.getShowLegend()) {
			line.x1 = super.getOffset() + super.getLength();
			line.x2 = line.x1;
			line.y1 = majorTickMarkOuterYPos;
			line.y2 = majorTickMarkInnerYPos;
			options.getYAxisSettings().getLabelPosition().drawShape(graphics, line);
		}
		line.x1 = super.getOffset();
		line.x2 = super.getOffset() + super.getLength();
		line.y1 = super.getCanvas().getYAxis().getOffset();
		line.y2 = line.y1;
		primary.getLabelPosition().applyPaint(graphics);
		graphics.draw(line);
		if (primary instanceof BaselineStyle) {
			BaselineStyle baselineStyle = (BaselineStyle) primary;
			// The zero line is drawn only when zero lies strictly between the minimum and the
			// maximum.
			if (baselineStyle.showsZeroLine())
				if (super.getMinTick().getMinimum() < 0.0D
						&& super.getMinTick().getMaximum() > 0.0D) {
					line.x1 = super.getZeroPosition();
					line.x2 = line.x1;
					line.y1 = super.getCanvas().getYAxis().getOffset();
					line.y2 = super.getCanvas().getYAxis().getOffset()
							- super.getCanvas().getYAxis().getLength();
					baselineStyle.getZeroLineStyle().drawShape(graphics, line);
				}
		}
	}

	public final void computeLabelInterval() {
		AxisOptions options = super.getCanvas().getAxisOptions();
		if (options.getXAxisSettings().getShowGrid()) {
			ChartSettings primary = super.getCanvas().getAxisOptions().getXAxisSettings();
			super.getCanvas().getAxisOptions();
			float maxStartLabelRequiredWidth = super.getStartLabel().getMaxWidth();
			// The interval is the label count divided by how many of the widest labels plus
			// padding fit, rounded up; for example, 30 labels on a 600-pixel axis with a 50 width
			// and 10 padding fit 10 at a time, which gives 3.
			int labelCount = (int) Math.ceil(super.getStartLabel().getCount()
					/ (double) (getLength() / (maxStartLabelRequiredWidth + primary.getPadding())));
			labelInterval = labelCount;
		} else {
			labelInterval = 1;
		}
	}

	public final float scaleValue(float startLabelPos, double tickVal,
			double minTick) {
		// For example, a start of 50, a tick of 7, a minimum of 2 and a ratio of 10 give 100.
		return (float) (startLabelPos + (tickVal - minTick) * getRatio());
	}
}
