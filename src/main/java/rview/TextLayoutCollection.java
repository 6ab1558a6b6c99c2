package rview;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;

/**
 * Models a collection of TextLayout elements along with aggregate data.
 */
public final class TextLayoutCollection {

  /** Remembers the MAXIMUM ASCENT */
  private float maxAscent = Float.MIN_VALUE;

  /** Remembers the MAXIMUM DESCENT */
  private float maxDescent = Float.MIN_VALUE;

  /** Remembers the SUMMATION of the individual TEXT WIDTHS */
  private float totalWidth = 0.0f;

  /** Underlying data representation */
  private ArrayList layouts = new ArrayList(30); 

  /**
   * Constructor
   */
  public TextLayoutCollection() {
  }

  /**
   * Appends a Text element using the specified font and FRC
   */
  public final void addText(String value, Font font, FontRenderContext context) {
    
    // Create Text Width and Append
    TextBlock text = new TextBlock(value, font, context);
    this.layouts.add(text);

    // Adjust MAXIMUM ASCENT
    this.maxAscent = Math.max(text.getAdvance(), this.maxAscent);
    
    // Adjust TOTAL WIDTH
    this.totalWidth += text.getAdvance();
    
    // Adjust MAXIMUM DESCENT
    this.maxDescent = Math.max(text.getHeight(), this.maxDescent);
  }
  
  /**
   * Returns the MAXIMUM ASCENT (highest) of the associated text strings
   */
  public final float getMaxAscent() {
    return(this.maxAscent);
  }
  
  /**
   * Returns the MAXIMUM DESCENT (lowest) of the associated text strings
   */
  public final float getMaxDescent() {
    return(this.maxDescent);
  }
  
  /**
   * Returns the TOTAL WIDTH of the combined String elements
   */
  public final float getTotalWidth() {
    return(this.totalWidth);
  }

  /**
   * Retrieves a particular TextLayout object for this collection
   * @param index the index of the TextLayout object to retrieve
   */
  public final TextBlock getLayout(int index) {
    return((TextBlock)this.layouts.get(index));
  }
}
