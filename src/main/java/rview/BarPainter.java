package rview;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints a bar chart, the series of each category side by side, laying bars out horizontally or
 * vertically from the context orientation.
 */
abstract class BarPainter {
	
	/**
	 * Builds the first bar of each series at zero length along the value axis; the painters set
	 * each bar's length and step the rectangle one slot per item.
	 */
	static void paintBars(ChartContext context, ChartDataset dataset) {
		
		Graphics2D graphics = context.getGraphics();
		ColorPolicy style = (ColorPolicy)dataset.getDataset();
		for( int i=0; i<dataset.getSize(); i++ ) {
			if( context.getAxisOptions().isHorizontal() ) {
				// The bars of a slot share the slot size times the width ratio; a 40-pixel slot with
				// ratio 0.5 and two series gives two 10-pixel bars.
				float height = context.getYAxis().getSpacing()*style.getBarWidthRatio()/dataset.getSize();
				float xOrigin = context.getXAxis().getZeroPosition();
				// The bars of a slot together are centered on the slot center.
				float yTop = context.getYAxis().getMargin()-height*dataset.getSize()/2+height*i;
				paintHorizontalBars(
					context,
					dataset,
					style,
					graphics,
					new Rectangle2D.Float(xOrigin, yTop, 0F, height),
					xOrigin,
					i
				);
			} else {
				float width = context.getXAxis().getSpacing()*style.getBarWidthRatio()/dataset.getSize();
				float xLeft = context.getXAxis().getMargin()-width*dataset.getSize()/2+width*i;
				float yOrigin = context.getYAxis().getZeroPosition();
				paintVerticalBars(
					context,
					dataset,
					style,
					graphics,
					new Rectangle2D.Float(xLeft, yOrigin, width, 0F),
					yOrigin,
					i
				);
			}
		}
	}
	
	/**
	 * Bars grow along x from xOrigin, one range slot apart; each pass paints item j of the series
	 * and then decorates it.
	 */
	private static void paintHorizontalBars(
		ChartContext context,
		ChartDataset dataset,
		ColorPolicy style,
		Graphics2D graphics,
		Rectangle2D.Float rectangle,
		float xOrigin,
		int series
	) {
		// Index of the last slot on the range axis (computed but not used)
		int seriesOrder = context.getYAxis().getCount()-1;
		
		// Decorator initialization
		RenderEvent decorator;
			decorator = new RenderEvent(
				context,
				dataset,
				graphics,
				new Rectangle2D.Float(),
				context.getXAxis().getZeroPosition()
			);
		// The decorator bounds are one range slot tall and inset by one pixel from the axis
		// starts.
		decorator.getBounds().y = context.getYAxis().getOffset()-context.getYAxis().getLength()+1F;
		decorator.getBounds().height = context.getYAxis().getSpacing()-1F;
		decorator.getBounds().x = context.getXAxis().getOffset()+1F;
		decorator.getBounds().width = context.getXAxis().getLength()-1F;
			
		// Render the chart using series color
		decorator.setSeriesIndex(series);
		for( int j=0; j<dataset.getColumnCount(); j++ ) {
				
			// Paint the fill color
			graphics.setPaint(dataset.getPaint(series));
				
			// initialize rendering decorator
			decorator.setOffset(context.getXAxis().getZeroPosition());
			decorator.setCurrent((float)rectangle.getCenterY());
			decorator.setItemIndex(j);
				
			// Paint the value bar
			if( dataset.getValue(series, j) != 0 ) {
					
				// A negative bar starts at the value's position and runs right to the origin, so
				// its width stays positive; the decorator offset marks its left end.
				if( dataset.getValue(series, j) < 0 ) {
					rectangle.x = context.getXAxis().scaleValue(
						context.getXAxis().getOffset(),
						dataset.getValue(series, j),
						context.getXAxis().getMinTick().getMinimum()
					);
					rectangle.width = xOrigin-rectangle.x;
					decorator.setOffset(rectangle.x);
				} else {
					// A positive bar starts at the origin; a value of 5 with scale factor 12 gives
					// 60 pixels.
					rectangle.x = xOrigin;
					rectangle.width = (float)Math.abs(dataset.getValue(series, j)*context.getXAxis().getRatio());
					decorator.setOffset(rectangle.x+rectangle.width);
				}
				
				// A value that scales to zero pixels is not filled, but it is still decorated
				// below.
				if( rectangle.width != 0 ) {
					graphics.fill(rectangle);
					if( style.hasOutline() ) style.getOutlineStyle().drawShape(graphics, rectangle);
				}
			}
			
			// Decorate the bars
			style.handleRenderEvent(decorator);
				
			// Prepare to paint the next bar
			decorator.getBounds().y += context.getYAxis().getSpacing(); 
			// The bar and the decorator bounds advance together so decorations stay on their bar.
			rectangle.y += context.getYAxis().getSpacing(); 
		}
	}

	/**
	 * Bars grow along y from yOrigin, one domain slot apart; screen y grows downward, so negative
	 * bars hang below the origin.
	 */
	private static void paintVerticalBars(
		ChartContext context,
		ChartDataset dataset,
		ColorPolicy style,
		Graphics2D graphics,
		Rectangle2D.Float rectangle,
		float yOrigin,
		int series
	) {

		// Decorator initialization
		RenderEvent decorator;
			decorator = new RenderEvent(
				context,
				dataset,
				graphics,
				new Rectangle2D.Float(),
				context.getYAxis().getZeroPosition()
			);
		decorator.getBounds().x = context.getXAxis().getOffset()+1F;
		decorator.getBounds().y = context.getYAxis().getOffset()-context.getYAxis().getLength()+1F;
		decorator.getBounds().width = context.getXAxis().getSpacing()-1F;
		decorator.getBounds().height = context.getYAxis().getLength()-1F;
			
		// Render the chart using series color
		decorator.setSeriesIndex(series);
		for( int j=0; j<dataset.getColumnCount(); j++ ) {
				
			// Paint the fill color
			graphics.setPaint(dataset.getPaint(series));
				
			// Initialize rendering decorator
			decorator.setOffset((float)rectangle.getCenterX());
			decorator.setCurrent(context.getYAxis().getZeroPosition());
			decorator.setItemIndex(j);
				
			// Paint the value bar
			if( dataset.getValue(series, j) != 0 ) {
				// A negative bar has its top at the origin and extends down; current marks its
				// bottom end.
				if( dataset.getValue(series, j) < 0 ) {
					rectangle.y = yOrigin;
					rectangle.height = (float)Math.abs(
						dataset.getValue(series, j)*context.getYAxis().getRatio()
					);
					decorator.setCurrent(rectangle.y+rectangle.height);
				} else {
					// A positive bar has its top at the value's position and extends down to the
					// origin.
					rectangle.y = context.getYAxis().computeOffset(
						context.getYAxis().getOffset(),
						dataset.getValue(series, j),
						context.getYAxis().getMinTick().getMinimum()
					);
					rectangle.height = yOrigin-rectangle.y;
					decorator.setCurrent(rectangle.y);
				}
				if( rectangle.height != 0 ) {
					graphics.fill(rectangle);
					// Reapply the series paint after the outline so the decoration step starts from
					// the bar's paint.
					if( style.hasOutline() ) {
						style.getOutlineStyle().drawShape(graphics, rectangle);
						graphics.setPaint(dataset.getPaint(series));
					}
				}
			}
			
			// Decorate the bars
			style.handleRenderEvent(decorator);
				
			// Prepare to paint the next bar
			decorator.getBounds().x += context.getXAxis().getSpacing(); 
			rectangle.x += context.getXAxis().getSpacing(); 
		}
	}
}
