/*
 * Carries the drawing state a chart decoration handler needs: the ChartContext as event source,
 * the data model, the graphics, a bounds rectangle and a baseline fixed at construction. The bar
 * painter keeps one event per series. Before each handler call it moves the bounds it passed in by
 * one slot and resets offset, current and item index.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.EventObject;

public final class RenderEvent extends EventObject {
	
	private FontRenderContext fontContext;
	private Graphics2D graphics;
	private Rectangle2D.Float bounds;
	private ColumnDescriptor dataModel;
	private float baseline;
	private float offset;
	private float current;
	private int seriesIndex;
	private int itemIndex;
	
	public RenderEvent(
		ChartContext source,
		ColumnDescriptor metaData,
		Graphics2D graphics, 
		Rectangle2D.Float rectangle,
		float baseline
	) {
		super(source);
		
		// Initialize the data model
		this.dataModel = metaData;
		
		// Prepare the graphics and font rendering context data
		this.graphics = graphics;
		// Captured once, so later changes to the graphics transform or hints are not reflected
		// here.
		fontContext = graphics.getFontRenderContext();
		
		// Initialize the bounding rectangle
		this.bounds = rectangle;
		
		this.baseline = baseline;
	}

	public final Graphics2D getGraphics() {
		return graphics;
	}
	
	public final FontRenderContext getFontContext() {
		return fontContext;
	}

	/**
	 * Returns the caller's rectangle itself, so moving it moves the event's bounds.
	 */
	public final Rectangle2D.Float getBounds() {
		return bounds;
	}

	public final ColumnDescriptor getDataModel() {
		return dataModel;
	}

	public final float getOffset() {
		return offset;
	}

	public final void setOffset(float offset) {
		this.offset = offset;
	}

	public final float getCurrent() {
		return current;
	}

	public final void setCurrent(float current) {
		this.current = current;
	}

	public final int getSeriesIndex() {
		return seriesIndex;
	}

	public final void setSeriesIndex(int seriesIndex) {
		this.seriesIndex = seriesIndex;
	}

	public final int getItemIndex() {
		return itemIndex;
	}

	public final void setItemIndex(int itemIndex) {
		this.itemIndex = itemIndex;
	}

	public final float getBaseline() {
		return baseline;
	}
}
