package rview;

import java.awt.font.FontRenderContext;

/**
 * This class represents a reference to glyph models created for a series
 */
public final class GlyphLayout {
	
	private float gheight, height, gwidth, width;
	private LabelLayout layout;

	/**
	 * Constructor for GlyphLayout. Creates a layout corresponding to the type
	 * of data to be formatted in the series
	 * 
	 * @param style
	 *            the pie style providing font and label type
	 * @param series
	 *            the series to be laid out
	 * @param context
	 *            the current rendering context
	 */
	GlyphLayout(PieStyle style, LabelledSeries series, FontRenderContext context) {
		
		// For NONE nothing is built: layout stays null, all sizes stay 0, and getGlyph would
		// dereference null.
		if (style.getLabelType().matchesType(LevelType.NONE)) {
		} else {
			LabelLayout glyphLayout;
			if (style.getLabelType().matchesType(LevelType.SINGLE)) {
					// SINGLE levels format the numeric item values. Every other level type lays
					// out the series' text labels.
					glyphLayout = new NumberFormatFactory(style.getFont(), context, false, false, false, 0);
					for (int i = 0; i < series.getItemCount(); i++) {
						((NumberFormatFactory) glyphLayout).addValue(series.getItemValue(i));
					}
			} else {
					glyphLayout = new LabelLayout(style.getFont(), context);
					for (int i = 0; i < series.getItemCount(); i++) {
						glyphLayout.addLabel(series.getLabel(i));
					}
			}
			layout = glyphLayout;

				// The doubled sizes come from the measured item size, e.g. a 12-unit item width
				// gives width 24. getItemWidth and getItemHeight return the undoubled values.
				gwidth = layout.getMaxWidth();
				width = gwidth * 2.0f;
				gheight = layout.getMaxHeight();
				height = gheight * 2.0f;
		}
	}
	
	/**
	 * Returns the relevant text glyph model from the layout
	 * 
	 * @param position
	 * 				the index of the desired glyph model
	 * 
	 * @returns
	 * 				the text glyph representation of the element at the given index
	 */
	public final TextBlock getGlyph(int position) {
		// position indexes the blocks in the order values or labels were added.
		return layout.getLabel(position);
	}
	
	/**
	 * Returns the doubled measured width of the formatted series
	 */
	public final float getWidth() {
		return this.width;
	}
	
	/**
	 * Returns the measured width of the formatted series
	 */
	public final float getItemWidth() {
		return gwidth;
	}

	/**
	 * Returns the measured height of the formatted series
	 */
	public final float getItemHeight() {
		return gheight;
	}

	/**
	 * Returns the doubled measured height of the formatted series
	 */
	public final float getHeight() {
		return this.height;
	}
}
