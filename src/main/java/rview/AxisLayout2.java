package rview;

import java.awt.Font;
import java.awt.font.TextLayout;

/**
 * Provides the GEOMETRY Layout for an Axis along with the logic that interacts
 * with the graphic context of the Chart for measuring axis labels
 */
public abstract class AxisLayout2 {

  /** Handle to chart context, used here for text measurement */
  private ChartContext canvas;

  /** Remembers the number of SERIES ITEMS in the chart */
  private int count;

  /** How many pixels of spacing to devote to each SERIES ITEM */
  private float spacing;

  /** Length of the axis in pixels */
  private float length;

  /** Start offset for first SERIES ITEM in Axis */
  private float offset;

  /** The font height for this axis */
  private float textHeight;

  /** The font width for this axis */
  private float textWidth;

  /** Starting point of axis in pixels */
  private float start;

  /** End point of axis in pixels */
  private float end;

  /** The Extent of the Axis */
  private float extent;

  /** Label for the start value */
  private AxisLabel startLabel;

  /** Label for the end value */
  private AxisLabel endLabel;

  /** The Minimum used to compute scale */
  private AxisRange minTick;

  /** The Maximum used to compute scale */
  private AxisRange maxTick;

  /** The pixel position of value zero on this axis */
  private float zeroPosition;

  /** The ratio of the size of the CHART vs. the magnitude of the axis */
  private double ratio;
  
  /** The Margin for this axis */
  private float margin;

  /**
   * Minimal Constructor
   */
  public AxisLayout2(ChartContext canvas, int count) {
    this.canvas = canvas;
    this.count = count;
  }

  /**
   * Returns a handle to the ChartContext for the Chart
   */
  public final ChartContext getCanvas() {
    return (this.canvas);
  }

  /**
   * Gets the NUMBER OF SERIES ITEMS represented by this AxiLayout instace
   */
  public final int getCount() {
    return (this.count);
  }

  /**
   * The Label for the first value along the axis
   */
  public final AxisLabel getStartLabel() {
    return (this.startLabel);
  }

  /**
   * Sets the Label for the first value along the axis
   */
  public final void setStartLabel(AxisLabel arg) {
    this.startLabel = arg;
  }

  /**
   * The Label for the last value along the axis
   */
  public final AxisLabel getEndLabel() {
    return (this.endLabel);
  }

  /**
   * Sets the Label for the last value along the axis
   */
  public final void setEndLabel(AxisLabel arg) {
    this.endLabel = arg;
  }

  /**
   * Retrieves the text-width of a typical label on this axis
   */
  public final float getTextWidth() {
    return (this.textWidth);
  }

  /**
   * Retrieves the text-height of a typical label on this axis
   */
  public final float getTextHeight() {
    return (this.textHeight);
  }

  /**
   * Retrieves the length (in pixels) that this axis extends from AXIS ORIGIN
   */
  public final float getLength() {
    return (this.length);
  }

  /**
   * Sets the length (in pixels) that this axis extends from AXIS ORIGIN
   */
  public final void setLength(float arg) {
    this.length = arg;
  }

  /**
   * Returns the offset of the first series item from the axis ORIGIN in pixels
   */
  public final float getOffset() {
    return (this.offset);
  }

  /**
   * Sets the offset of the first series item from the axis ORIGIN in pixels
   */
  public final void setOffset(float arg) {
    this.offset = arg;
  }

  /**
   * DERIVED::Retrieves the computed starting point for this axis
   */
  public final float getStart() {
    return (this.start);
  }

  /**
   * DERIVED::Sets the computed starting point for this axis
   */
  public final void setStart(float arg) {
    this.start = arg;
  }

  /**
   * DERIVED::Retrieves the computed end point for this axis
   */
  public final float getEnd() {
    return (this.end);
  }

  /**
   * DERIVED::Sets the computed end point for this axis
   */
  public final void setEnd(float arg) {
    this.end = arg;
  }

  /**
   * DERIVED::Retrieves the computed EXTENT of this axis
   */
  public final float getExtent() {
    return (this.extent);
  }

  /**
   * DERIVED::Sets the computed EXTENT of this axis
   */
  public final void setExtent(float arg) {
    this.extent = arg;
  }

  /**
   * DERIVED::Retrieves the number of pixels between adjacent series items
   */
  public final float getSpacing() {
    return (this.spacing);
  }

  /**
   * DERIVED::Sets the number of pixels between adjacent series items
   */
  public final void setSpacing(float arg) {
    this.spacing = arg;
  }

  /**
   * DERIVED::Retrieves the margin for this Axis
   */
  public final float getMargin() {
    return (this.margin);
  }

  /**
   * Sets the margin for this axis
   */
  public final void setMargin(float arg) {
    this.margin = arg;
  }

  /**
   * Returns the computed MINIMUM tick for this axis
   */
  public final AxisRange getMinTick() {
    return (this.minTick);
  }

  /**
   * Returns the computed MAXIMUM tick for this axis
   */
  public final AxisRange getMaxTick() {
    return (this.maxTick);
  }

  /**
   * Sets the computed MINIMUM tick for this axis
   */
  public final void setMinTick(AxisRange arg) {
    this.minTick = arg;
  }

  /**
   * Sets the computed MAXIMUM tick for this axis
   */
  public final void setMaxTick(AxisRange arg) {
    this.maxTick = arg;
  }
  
  /**
   * Computes the SPACING between adjacent points on the axis by dividing the
   * axis length by the number of series items
   */
  public void computeSpacing(ChartSettings settings) {

    // Divide the axis evenly among the series items
    this.spacing = this.length / this.count;
  }

  /**
   * This method will produce spacing appropriate for axes that are mapped to
   * data values as opposed to data labels
   */
  public final void computeAdjustedSpacing(ChartSettings settings) {

    // Handle Baseline axis
    if (settings instanceof BaselineStyle) {
      this.spacing = (this.length - 5) / (this.count - 1);
    }
    else {
      this.spacing = this.length / (this.count - 1);
    }
  }

  /**
   * Retrieves the pixel VALUE ratio for this axis
   */
  public final double getRatio() {
    return (this.ratio);
  }

  /**
   * Retrieves the pixel position of value ZERO on this axis
   */
  public final float getZeroPosition() {
    return (this.zeroPosition);
  }

  /**
   * Sets the pixel position of value ZERO on this axis
   */
  public final void setZeroPosition(float arg) {
    this.zeroPosition = arg;
  }

  /**
   * Computes the ratio of length to value
   */
  public final void computeRatio(float pixels, double magnitude) {
    this.ratio = pixels / magnitude;
  }

  /**
   * Measures the text of a string using font metrics for the specified font.
   * The resulting WIDTH and HEIGHT are remembered as the text size of this axis.
   */
  public final void measureText(String label, TextStyle style) {

    // Extract font and get graphics for this Image
    Font font = style.getFont();

    // Create a new text layout using string info
    TextLayout text = new TextLayout(label, font, this.canvas.getGraphics().getFontRenderContext());

    // Determine Height and Width of String
    this.textWidth = text.getAdvance();
    this.textHeight = text.getAscent() + text.getDescent();
  }
}
