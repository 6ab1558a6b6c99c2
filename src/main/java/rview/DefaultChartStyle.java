package rview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Paint;
import java.awt.Stroke;

/**
 * Default Styling for a 2D Chart
 */
public final class DefaultChartStyle extends PageLayout {
  
  /** The custom size of the Chart */
  private Dimension size;

  /** The default font */
  private TextStyle defaultFont = TextStyle.sectionFont;

  /** Default parameters for the Chart */
  private static transient Stroke defaultStroke;
  private static Paint defaultPaint;
  
  static {
    Font font = new Font("Serif", Font.PLAIN, 12);
    defaultStroke = new BasicStroke(1.0f);
    defaultPaint = Color.black;
  }
  
  /** Remembers the general paint */
  private Paint paint2 = defaultPaint;

  /** Remembers the stroke */
  private Stroke stroke = defaultStroke;

  /**
   * Constructor
   */
  public DefaultChartStyle () {
    // Clear the inherited paint
    super.setPaint(null);
    // Apply the default border style
    super.setBorderStyle(LineStyle.BLACK_VARIANT_F);
    // No Custom Size
    this.size = null;
  }

  /**
   * Returns the default font
   */
  public final TextStyle getFont() {
    return(this.defaultFont);
  }

  /**
   * Returns the general paint
   */
  public final Paint getPaint3() {
    return(this.paint2);
  }

  /**
   * Returns the stroke
   */
  public final Stroke getStroke() {
    return(this.stroke);
  }

  /**
   * Retrives the size of the chart
   */
  public final Dimension getSize() {
    return(this.size);
  }

  /**
   * Sets the size of the chart
   */
  public final void setSize(Dimension size) {
    this.size = size;
  }
}
