package rview;

/**
 * Properties of bar charts: a label placer, when set, writes the value on each bar.
 */
public final class BarStyle extends ColorPolicy {

	private AxisLabelPlacer labelPlacer;

	public final void setLabelPlacer(AxisLabelPlacer labelPlacer) {
		this.labelPlacer = labelPlacer;
	}

	@Override
	public final void handleRenderEvent(RenderEvent event) {
		if (labelPlacer != null) {
			labelPlacer.placeLabel(event);
		}
	}
}
