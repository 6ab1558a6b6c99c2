/*
 * Measures axis label texts in one font and render context, keeping each measured TextBlock in
 * insertion order along with the running largest advance and height of all labels added.
 */
package rview;

import java.awt.font.FontRenderContext;
import java.util.ArrayList;

/**
 * The labels along one axis, measured in one text style, with their largest width and height.
 */
public class AxisLabel {

	private TextStyle style;

	private FontRenderContext context;

	private ArrayList labels = new ArrayList();

	private float maxWidth;

	private float maxHeight;

	public AxisLabel(TextStyle style, FontRenderContext context) {
		this.style = style;
		this.context = context;
	}

	@SuppressWarnings("unchecked")
	public final void addLabel(String text) {
		TextBlock label = new TextBlock(text, style.getFont(), context);
		labels.add(label);
		// Both maxima start at 0 and only grow, so with no labels they read 0.
		maxWidth = Math.max(maxWidth, label.getAdvance());
		maxHeight = Math.max(maxHeight, label.getHeight());
	}

	public final TextBlock getLabel(int index) {
		return (TextBlock) labels.get(index);
	}

	public final int getCount() {
		return labels.size();
	}

	public final float getMaxWidth() {
		return maxWidth;
	}

	public final float getMaxHeight() {
		return maxHeight;
	}
}
