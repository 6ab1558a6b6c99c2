/*
 * Measures and draws one line of text at a stored position. The constructor lays the text out once
 * with TextLayout and keeps its advance, ascent, descent and height for callers to use in
 * placement. Callers set x and y and then call draw. When a second font is given, draw paints the
 * text with that font by drawString, while the stored metrics still come from the first font.
 */
package rview;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;

public final class TextBlock {

	private float x = 0;
	private float y = 0;
	private TextLayout layout = null;
	private boolean visible = false;
	private float advance = 0;
	private float height = 0;
	private float ascent = 0;
	private float descent = 0;
	private boolean hasFont = false;
	private Font font = null;
	private String text;

	public TextBlock(
		String theValue,
		Font font,
		FontRenderContext frc)
	{

		this(theValue, font, null, frc);
	}

	public TextBlock(
		String value,
		Font font,
		Font msFont,
		FontRenderContext frc)
	{

		// TextLayout rejects an empty string, so null or empty text is replaced with "not
		// specified", and getText returns that replacement.
		if (value == null || value.length() == 0)
			value = "not specified";

		this.layout = new TextLayout(value, font, frc);

		hasFont = msFont != null;
		this.font = msFont;

		this.advance = this.layout.getAdvance();
		// Ascent plus descent; leading is not counted. For example, ascent 9.5 and descent 2.5
		// give height 12.
		this.height = this.layout.getAscent() + this.layout.getDescent();
		this.ascent = this.layout.getAscent();
		this.descent = this.layout.getDescent();
		this.text = value;
	}

	public final float getAdvance() {
		return advance;
	}

	public final float getHeight() {
		return height;
	}

	public final float getAscent() {
		return ascent;
	}

	public final float getDescent() {
		return descent;
	}

	public final void setX(float x) {
		this.x = x;
	}

	public final void setY(float y) {
		this.y = y;
	}

	public final String getText() {
		return text;
	}

	public final void draw(Graphics2D g2, Paint paint) {
		if (paint != null)
			g2.setPaint(paint);

		// The other font is used only for drawing; size and position computations made from
		// getAdvance or getHeight still reflect the layout font.
		if (this.hasFont) {
			g2.setFont(this.font);
			g2.drawString(this.text, this.x, this.y);
		} else {
			this.layout.draw(g2, this.x, this.y);
		}
	}

	/**
	 * Draws at the given point, ignoring the stored x and y, any paint and any second font.
	 */
	public final void draw(Graphics2D g2, float x, float y) {
		this.layout.draw(g2, x, y);
	}

}
