package rview;

import java.awt.font.FontRenderContext;
import java.text.NumberFormat;

/**
 * Labels that are numbers, each formatted before it is measured.
 */
public final class NumberFormatFactory extends LabelLayout {

	private NumberFormat format;

	public NumberFormatFactory(TextStyle style, FontRenderContext context, boolean percent,
			boolean integer, boolean grouping, int fractionDigits) {
		super(style, context);
		format = createFormat(percent, integer, grouping, fractionDigits);
	}

	public final void addValue(double value) {
		addLabel(format.format(value));
	}

	/**
	 * A percent, integer or plain number format, with or without grouping; fractionDigits -1
	 * keeps the format's own number of fraction digits (up to 3 for a plain number).
	 */
	public static NumberFormat createFormat(boolean percent, boolean integer, boolean grouping,
			int fractionDigits) {
		NumberFormat format = percent ? NumberFormat.getPercentInstance()
				: integer ? NumberFormat.getIntegerInstance() : NumberFormat.getNumberInstance();
		format.setGroupingUsed(grouping);
		if (fractionDigits >= 0) {
			format.setMinimumFractionDigits(fractionDigits);
			format.setMaximumFractionDigits(fractionDigits);
		}
		return format;
	}
}
