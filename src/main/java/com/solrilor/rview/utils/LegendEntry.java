/*
 * Holds one legend row, a label and a value that ChartLegend reads directly, plus a flag that
 * shows a "#" marker.
 */
package com.solrilor.rview.utils;

final class LegendEntry {

	String label;

	String value;

	private boolean highlighted;

	LegendEntry(SchemaDiagram schemaDiagram) {
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final void setValue(String value) {
		this.value = value;
	}

	public final boolean isHighlighted() {
		return highlighted;
	}

	public final void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}
}
