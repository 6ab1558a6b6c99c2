package rview;

import java.awt.Font;
import java.awt.font.FontRenderContext;
import java.util.ArrayList;

/**
 * Models a collection of TextLayout elements along with aggregate data.
 */
public final class TextLayoutCollection {

  /** Remembers the MAXIMUM WIDTH */
  private float maxWidth = Float.MIN_VALUE;

  /** Remembers the MAXIMUM HEIGHT */
  private float maxHeight = Float.MIN_VALUE;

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

    // Adjust MAXIMUM WIDTH
    this.maxWidth = Math.max(text.getAdvance(), this.maxWidth);
    
    // Adjust TOTAL WIDTH
    this.totalWidth += text.getAdvance();
    
    // Adjust MAXIMUM HEIGHT
    this.maxHeight = Math.max(text.getHeight(), this.maxHeight);
  }
  
  /**
   * Returns the MAXIMUM WIDTH (widest) of the associated text strings
   */
  public final float getMaxWidth() {
    return(this.maxWidth);
  }
  
  /**
   * Returns the MAXIMUM HEIGHT (tallest) of the associated text strings
   */
  public final float getMaxHeight() {
    return(this.maxHeight);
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
