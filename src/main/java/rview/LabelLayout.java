package rview;

import java.awt.font.FontRenderContext;

/**
 * Text labels, such as the category names or the item labels of a pie.
 */
public class LabelLayout extends AxisLabel {

	public LabelLayout(TextStyle style, FontRenderContext context) {
		super(style, context);
	}
}
