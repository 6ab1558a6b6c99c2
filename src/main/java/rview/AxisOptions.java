package rview;

public final class AxisOptions extends PaintSource {

  private ChartSettings xAxisSettings;

  private ChartSettings yAxisSettings;

  private ChartSettings rightAxisSettings = null;

  private boolean horizontal = false;

  private boolean sorted = false;

  // The flag's value is not used; this constructor always sets horizontal.
  public AxisOptions(boolean key) {
    this.horizontal = true;

    xAxisSettings = new BaselineStyle();
    yAxisSettings = new PlotLayer();
  }

  /**
   * The default constructor makes the chart vertical, with PlotLayer on the x axis. The boolean
   * constructor makes it horizontal, with the two swapped. The right axis settings are always null.
   */
  public AxisOptions() {
    this.horizontal = false;

    xAxisSettings = new PlotLayer();
    yAxisSettings = new BaselineStyle();
  }

  public final ChartSettings getXAxisSettings() {
    return xAxisSettings;
  }

  public final ChartSettings getYAxisSettings() {
    return yAxisSettings;
  }

  public final ChartSettings getRightAxisSettings() {
    return rightAxisSettings;
  }

  public final boolean isHorizontal() {
    return horizontal;
  }
}
