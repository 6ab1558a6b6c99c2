/*
 * Base for a fixed-size drawing surface: render applies the theme's antialiasing choice, fills the
 * whole width by height area with the theme paint, outlines it when a border style exists, then
 * hands over to the subclass's renderContent. Subclasses can call drawText to lay out a wrapped,
 * centered title and learn how much vertical space it took. No Graphics2D is created here, so
 * setGraphics must be called before render or drawText.
 */
package rview;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.AttributedString;

public abstract class CanvasRenderer {
	
	private boolean dirty = false;
	
	private Graphics2D graphics;
	private int width;
	private int height;
	private Options theme;
	
	private ItemCollection border = null;
	private LegendRenderer view;
	
	private BufferedImage buffer = null;
	
	/**
	 * The legend view exists only when a style is given, so getView returns null otherwise; the
	 * style is told the canvas size.
	 */
	public CanvasRenderer(DefaultChartStyle style, Options theme, int width, int height) {
		// Initialize parameters
		this.width = width;
		this.height = height;
		this.theme = theme;
		
		// Initialize peer view
		if( style != null ) {
			view = new LegendRenderer(this, style);
			style.setSize(new Dimension(this.width, this.height));
		}
	}

	public final void render() throws QueryException, MappingException {
		// Prepare graphics context
		if( theme.isAntialiased() ) {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );
		} else {
			graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );
 		}
		
		// Paint the background
		Rectangle2D.Float rectangle = new Rectangle2D.Float(0, 0, width, height);
		graphics.setPaint(theme.getPaint());
		graphics.fill(rectangle);
		
		// Paint the border
		if( theme.getBorderStyle() != null ) {
			// Shrinking by one puts the right and bottom edges at width-1 and height-1, the last
			// pixel column and row, rather than one past them.
			rectangle.width -= 1;
			rectangle.height -= 1;
			theme.getBorderStyle().drawShape(graphics, rectangle);
		}

		// Now render the content specific to the canvas
		renderContent();
	}
	
	protected final float drawText(String str, FontRenderContext fontContext) {

		float vertical = 0;
		if( str != null ) {
			// Baseline of the current line, starting below the padding
			float baseline = theme.getThickness();
			
			// Define the string iterator
			AttributedString res = new AttributedString(str);
			res.addAttribute(TextAttribute.FONT, theme.titleFont.getFont());
			LineBreakMeasurer measurer = new LineBreakMeasurer(res.getIterator(), fontContext);
			
			// Define the text color
			graphics.setPaint(theme.titleFont.getPaint());
			
			// Render the content of the block
			float wrappingWidth = width-2*theme.getThickness();
			TextLayout layout;
			for(;(layout = measurer.nextLayout(wrappingWidth)) != null;) {
				baseline += layout.getAscent();
				layout.draw(graphics, (width-layout.getAdvance())/2, baseline);
				baseline += layout.getDescent()+layout.getLeading();
				vertical += layout.getAscent()+layout.getDescent()+layout.getLeading();
			}
			vertical += theme.getSize(); 
		}
		return vertical;
	}
	
	protected abstract void renderContent() throws QueryException, MappingException;

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final Options getTheme() {
		return theme;
	}

	protected final LegendRenderer getView() {
		return view;
	}
	
	public final void setGraphics(Graphics2D graphics) {
		this.graphics = graphics;
	}
	
	public final Graphics2D getGraphics() {
		return graphics;
	}
	
	public final ItemCollection getBorder() {
		return border;
	}
}
