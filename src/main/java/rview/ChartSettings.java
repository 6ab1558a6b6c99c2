package rview;

/**
 * Layout and style settings of a chart.
 */
public class ChartSettings extends PaintSource {

  /**
   * This class has no setters, so these defaults are the values its getters return.
   */
  private int sectionCount = 1;

  /** Layout type */
  private LineStyle layout = LineStyle.THIN_BLACK;

  private int startIndex = 0;

  private LineStyle sortOrder = LineStyle.LIGHT_GRAY;

  private TextStyle markerStyle = TextStyle.serifFont;

  private TextStyle lineStyle = TextStyle.boldLabelFont;

  /** Position of the labels */
  private LineStyle labelPosition = LineStyle.THICK_BLACK;

  /** Width of bar columns */
  private float barWidth = 25f;

  /** Margin at the top of the drawable region */
  private float marginTop = 3f;

  /** Margin at the left of the drawable region */
  private float marginLeft = 3f;

  /** Margin at the right of the drawable region */
  private float marginRight = 3f;

  private float padding = 5f;

  /**
   * Legend, grid and title are all shown by default.
   */
  private boolean showLegend = true;
  private boolean showGrid = true;
  private boolean showTitle = true;
  private int selectedIndex = 0;
  private boolean animated = false;
  private TextStyle theme = TextStyle.boldLabelFont;

  public final TextStyle getTheme() {
    return theme;
  }

  public final boolean getShowGrid() {
    return showGrid;
  }

  public final int getSectionCount() {
    return sectionCount;
  }

  public final LineStyle getLayout() {
    return layout;
  }

  public final float getBarWidth() {
    return barWidth;
  }

  public final float getMarginTop() {
    return marginTop;
  }

  public final float getMarginLeft() {
    return marginLeft;
  }

  public final float getMarginRight() {
    return marginRight;
  }

  public final LineStyle getLabelPosition() {
    return labelPosition;
  }

  public final TextStyle getMarkerStyle() {
    return markerStyle;
  }

  public final TextStyle getLineStyle() {
    return lineStyle;
  }

  public final boolean getShowLegend() {
    return showLegend;
  }

  public final boolean getShowTitle() {
    return showTitle;
  }

  public final float getPadding() {
    return padding;
  }
}
