package rview;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * Paints a one-series bar chart, laying bars out horizontally or vertically from the context
 * orientation.
 */
abstract class BarPainter {
	
	/**
	 * Builds the first bar at zero length along the value axis; the painters set each bar's length
	 * and step the rectangle one slot per item.
	 */
	static void paintBars(ChartContext context, ChartDataset dataset) {
		
		Graphics2D graphics = context.getGraphics();
		BarStyle style = (BarStyle)dataset.getStyle();
		if( context.getOrientation().isHorizontal() ) {
			// Bar thickness is the slot size times the width ratio; a 40-pixel slot with ratio 0.5
			// gives a 20-pixel bar.
			float height = context.getRangeAxis().getSlotSize()*style.getWidthRatio();
			float xOrigin = context.getDomainAxis().getOrigin();
			// Subtracting half the height centers the bar on the slot center.
			float yTop = context.getRangeAxis().getCenter()-height/2;
			paintHorizontalBars(
				context,
				dataset,
				style,
				graphics,
				new Rectangle2D.Float(xOrigin, yTop, 0F, height),
				xOrigin
			);
		} else {
			float width = context.getDomainAxis().getSlotSize()*style.getWidthRatio();
			float xLeft = context.getDomainAxis().getMidpoint()-width/2;
			float yOrigin = context.getRangeAxis().getOrigin();
			paintVerticalBars(
				context,
				dataset,
				style,
				graphics,
				new Rectangle2D.Float(xLeft, yOrigin, width, 0F),
				yOrigin
			);
		}
	}
	
	/**
	 * Bars grow along x from xOrigin, one range slot apart; each pass paints item j of series 0
	 * and then decorates it.
	 */
	private static void paintHorizontalBars(
		ChartContext context,
		ChartDataset dataset,
		BarStyle style,
		Graphics2D graphics,
		Rectangle2D.Float rectangle,
		float xOrigin
	) {
		// Index of the last slot on the range axis (computed but not used)
		int seriesOrder = context.getRangeAxis().getCount()-1;
		
		// Decorator initialization
		RenderEvent decorator;
			decorator = new RenderEvent(
				context,
				dataset,
				graphics,
				new Rectangle2D.Float(),
				context.getDomainAxis().getOrigin()
			);
		// The decorator bounds are one range slot tall and inset by one pixel from the axis
		// starts.
		decorator.getBounds().y = context.getRangeAxis().getStart()-context.getRangeAxis().getLength()+1F;
		decorator.getBounds().height = context.getRangeAxis().getSlotSize()-1F;
		decorator.getBounds().x = context.getDomainAxis().getStart()+1F;
		decorator.getBounds().width = context.getDomainAxis().getLength()-1F;
			
		// Render the chart using series color
		decorator.setSeriesIndex(0);
		for( int j=0; j<dataset.getSeriesCount(); j++ ) {
				
			// Paint the fill color
			graphics.setPaint(dataset.getPaint(0));
				
			// initialize rendering decorator
			decorator.setOffset(context.getDomainAxis().getOrigin());
			decorator.setCurrent((float)rectangle.getCenterY());
			decorator.setItemIndex(j);
				
			// Paint the value bar
			if( dataset.getValue(0, j) != 0 ) {
					
				// A negative bar starts at the value's position and runs right to the origin, so
				// its width stays positive; the decorator offset marks its left end.
				if( dataset.getValue(0, j) < 0 ) {
					rectangle.x = context.getDomainAxis().translate(
						context.getDomainAxis().getStart(),
						dataset.getValue(0, j),
						context.getDomainAxis().getScale().getRange()
					);
					rectangle.width = xOrigin-rectangle.x;
					decorator.setOffset(rectangle.x);
				} else {
					// A positive bar starts at the origin; a value of 5 with scale factor 12 gives
					// 60 pixels.
					rectangle.x = xOrigin;
					rectangle.width = (float)Math.abs(dataset.getValue(0, j)*context.getDomainAxis().getScaleFactor());
					decorator.setOffset(rectangle.x+rectangle.width);
				}
				
				// A value that scales to zero pixels is not filled, but it is still decorated
				// below.
				if( rectangle.width != 0 ) {
					graphics.fill(rectangle);
					if( style.isShadowed() ) style.getShadow().paint(graphics, rectangle);
				}
			}
			
			// Decorate the bars
			style.decorate(decorator);
				
			// Prepare to paint the next bar
			decorator.getBounds().y += context.getRangeAxis().getSlotSize(); 
			// The bar and the decorator bounds advance together so decorations stay on their bar.
			rectangle.y += context.getRangeAxis().getSlotSize(); 
		}
	}

	/**
	 * Bars grow along y from yOrigin, one domain slot apart; screen y grows downward, so negative
	 * bars hang below the origin.
	 */
	private static void paintVerticalBars(
		ChartContext context,
		ChartDataset dataset,
		BarStyle style,
		Graphics2D graphics,
		Rectangle2D.Float rectangle,
		float yOrigin
	) {

		// Decorator initialization
		RenderEvent decorator;
			decorator = new RenderEvent(
				context,
				dataset,
				graphics,
				new Rectangle2D.Float(),
				context.getRangeAxis().getOrigin()
			);
		decorator.getBounds().x = context.getDomainAxis().getStart()+1F;
		decorator.getBounds().y = context.getRangeAxis().getStart()-context.getRangeAxis().getLength()+1F;
		decorator.getBounds().width = context.getDomainAxis().getSlotSize()-1F;
		decorator.getBounds().height = context.getRangeAxis().getLength()-1F;
			
		// Render the chart using series color
		decorator.setSeriesIndex(0);
		for( int j=0; j<dataset.getSeriesCount(); j++ ) {
				
			// Paint the fill color
			graphics.setPaint(dataset.getPaint(0));
				
			// Initialize rendering decorator
			decorator.setOffset((float)rectangle.getCenterX());
			decorator.setCurrent(context.getRangeAxis().getOrigin());
			decorator.setItemIndex(j);
				
			// Paint the value bar
			if( dataset.getValue(0, j) != 0 ) {
				// A negative bar has its top at the origin and extends down; current marks its
				// bottom end.
				if( dataset.getValue(0, j) < 0 ) {
					rectangle.y = yOrigin;
					rectangle.height = (float)Math.abs(
						dataset.getValue(0, j)*context.getRangeAxis().getScaleFactor()
					);
					decorator.setCurrent(rectangle.y+rectangle.height);
				} else {
					// A positive bar has its top at the value's position and extends down to the
					// origin.
					rectangle.y = context.getRangeAxis().translate(
						context.getRangeAxis().getStart(),
						dataset.getValue(0, j),
						context.getRangeAxis().getScale().getRange()
					);
					rectangle.height = yOrigin-rectangle.y;
					decorator.setCurrent(rectangle.y);
				}
				if( rectangle.height != 0 ) {
					graphics.fill(rectangle);
					// Reapply the series paint after the shadow so the decoration step starts from
					// the bar's paint.
					if( style.isShadowed() ) {
						style.getShadow().paint(graphics, rectangle);
						graphics.setPaint(dataset.getPaint(0));
					}
				}
			}
			
			// Decorate the bars
			style.decorate(decorator);
				
			// Prepare to paint the next bar
			decorator.getBounds().x += context.getDomainAxis().getSlotSize(); 
			rectangle.x += context.getDomainAxis().getSlotSize(); 
		}
	}
}
