/*
 * Draws a stacked area chart in which each series' outline runs through the running total of all
 * series up to it, column by column. Each series' filled band is its own closed outline minus the
 * outline of the series before it. Every outline starts and ends on the y-axis zero line, so it
 * closes into a region.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

abstract class AreaChartDrawer {

	static void drawArea(ChartContext context, ChartDataset dataset) {
		
		if(context.getBorder() != null) {
			throw new ViewRuntimeException("HTML client-side image maps are not supported on Area Charts.");
		}
		
		float start = context.getXAxis().getMargin();
		GeneralPath[] paths = new GeneralPath[dataset.getSize()]; // Series count
		float sum = 0;
		
		// Series
		for(int i = 0;i < paths.length;i++) {
			paths[i] = new GeneralPath();
			paths[i].moveTo(start, context.getYAxis().getZeroPosition());
			// Sums across series at column 0, so with values 2 then 3, series 1 starts at height
			// 5.
			sum += dataset.getValue(i, 0); // items
			paths[i].lineTo(start, context.getYAxis().computeOffset(context.getYAxis().getOffset(),
					sum, context.getYAxis().getMinTick().getMinimum()));
		}
		
		
		// Data points
		for(int i = 1;i < dataset.getColumnCount();i++) {
			
			start += context.getXAxis().getSpacing();
			
			// The running total restarts for each column, so each column stacks its own values
			// only.
			sum = 0;
			for(int k = 0;k < paths.length;k++) {
				sum += dataset.getValue(k, i);
				paths[k].lineTo(start, context.getYAxis().computeOffset(context.getYAxis().getOffset(),
						sum, 
						context.getYAxis().getMinTick().getMinimum()));
			}
		}
		
		Area[] areaSeries = new Area[paths.length];
		Area prevA = null;
		for(int i = 0;i < paths.length;i++) {
			paths[i].lineTo(start, context.getYAxis().getZeroPosition());
			paths[i].closePath();
			
			Area tmpA = new Area(paths[i]);
			
			if(i > 0) {
				areaSeries[i] = (Area) tmpA.clone();
				// Subtracting the previous stack leaves only this series' band (between heights 2
				// and 5 in the example above), so the bands do not paint over each other.
				areaSeries[i].subtract(prevA);
				prevA = tmpA;
			} else {
				prevA = areaSeries[0] = tmpA;
			}
		}
		
		Graphics2D g2d = context.getGraphics();
		for(int i = 0;i < areaSeries.length;i++) {
			g2d.setPaint(dataset.getPaint(i));
			g2d.fill(areaSeries[i]);
		}
		
		
	}
}
