/*
 * Draws a boxed legend: a bold title centred over a rule, then one row per LegendEntry with its
 * label and value in two aligned columns. Callers set the entries, title and primary keys before
 * calling computeHeight, computeWidth or paint. The column widths come from the widest label and
 * the widest value, measured in the Graphics' current font. When the primary-key list is
 * non-empty, every row moves 10 pixels right and highlighted entries get a "#" marker. paint takes
 * its own x and y, so the stored offsets are only held for callers.
 */
package com.solrilor.rview.utils;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.util.Iterator;
import java.util.List;

final class ChartLegend {

	private final Font boldFont; // Title font

	private final Font plainFont; // Entry font

	private List entries;

	private List primaryKeys;

	private String title;

	private int offsetX;

	private int offsetY;

	ChartLegend(SchemaDiagram schemaDiagram) {
		boldFont = new Font("SansSerif", Font.BOLD, 12);
		plainFont = new Font("SansSerif", Font.PLAIN, 11);
	}

	public final boolean isPrimaryKey(String key) {
		// setPrimaryKeys must have been called first; with a null list this and paint throw
		// NullPointerException.
		return primaryKeys.contains(key);
	}

	public final void setEntries(List entries) {
		this.entries = entries;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	/**
	 * One 20-pixel slot for the title plus one per entry, plus 10 of padding; for example, 3
	 * entries give (3 + 1) * 20 + 10 = 90.
	 */
	public final int computeHeight() {
		return (entries.size() + 1) * 20 + 10;
	}

	/**
	 * Widths are measured in whatever font g holds at the time of the call, and plainFont is not
	 * applied first.
	 */
	public final int computeWidth(Graphics g) {
		int labelWidth = 0;
		int valueWidth = 0;
		Iterator<LegendEntry> iterator = entries.iterator();
		while (iterator.hasNext()) {
			LegendEntry entry = iterator.next();
			if (g.getFontMetrics().stringWidth(entry.label) > labelWidth) {
				labelWidth = g.getFontMetrics().stringWidth(entry.label);
			}
			if (g.getFontMetrics().stringWidth(entry.value) > valueWidth) {
				valueWidth = g.getFontMetrics().stringWidth(entry.value);
			}
		}

		// The widest label plus 19 + 5 + 10 pixels of fixed spacing plus the widest value; for
		// example, 40 and 60 give 134.
		return labelWidth + 19 + 5 + valueWidth + 10;
	}

	/**
	 * Recomputes the same box size as computeWidth and computeHeight, measuring in g2d's font
	 * before the switch to plainFont.
	 */
	public final void paint(Graphics2D g2d, int x, int y) {
		int labelWidth = 0;
		int valueWidth = 0;
		Iterator<LegendEntry> entryIterator = entries.iterator();
		while (entryIterator.hasNext()) {
			LegendEntry entry = entryIterator.next();
			if (g2d.getFontMetrics().stringWidth(entry.label) > labelWidth) {
				labelWidth = g2d.getFontMetrics().stringWidth(entry.label);
			}
			if (g2d.getFontMetrics().stringWidth(entry.value) > valueWidth) {
				valueWidth = g2d.getFontMetrics().stringWidth(entry.value);
			}
		}

		int rectangleWidth = labelWidth + 19 + 5 + valueWidth + 10;
		int rectangleHeight = (entries.size() + 1) * 20 + 10;
		// The clip stays set on g2d after paint returns.
		g2d.setClip(x, y, rectangleWidth, rectangleHeight);
		g2d.setColor(new Color(255, 255, 153));
		g2d.fillRect(x, y, rectangleWidth, rectangleHeight);
		g2d.setColor(Color.BLACK);
		// The width and height are reduced by one so that the right and bottom edges of the
		// outline land inside the filled, clipped box.
		g2d.drawRect(x, y, rectangleWidth - 1, rectangleHeight - 1);
		g2d.setStroke(new BasicStroke());
		g2d.drawLine(x, y + 28 - 1, x + rectangleWidth, y + 28 - 1);
		g2d.setFont(boldFont);
		// The title is measured in boldFont because the font was already set, and centred as x +
		// (box width - title width) / 2.
		g2d.drawString(title, x
				+ (rectangleWidth - g2d.getFontMetrics().stringWidth(title)) / 2, y + 20);
		g2d.setFont(plainFont);
		// The value column starts 5 pixels past the widest label.
		labelWidth += 5;

		for (int i = 0; i < entries.size(); i++) {
			LegendEntry entry = (LegendEntry) entries.get(i);
			// Rows sit 18 pixels apart, starting at y + 45, under the rule at y + 27.
			if (primaryKeys.size() == 0) {
				g2d.drawString(entry.label, x + 10, y + 45 + i * 18);
				g2d.drawString(entry.value, x + 10 + labelWidth, y + 45 + i * 18);
			} else {
				// The "#" goes in a 10-pixel gutter, and the label and value shift right by that
				// amount.
				if (entry.isHighlighted()) {
					g2d.drawString("#", x + 10, y + 45 + i * 18);
				}
				g2d.drawString(entry.label, x + 10 + 10, y + 45 + i * 18);
				g2d.drawString(entry.value, x + 10 + 10 + labelWidth, y + 45 + i * 18);
			}
		}
	}

	public final void setPrimaryKeys(List primaryKeys) {
		this.primaryKeys = primaryKeys;
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final void setOrigin(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	public final void setOffsetX(int offsetX) {
		this.offsetX = offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public final void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}
}
