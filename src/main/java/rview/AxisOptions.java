package rview;

public final class AxisOptions extends PaintSource {

  private ChartSettings primarySorter;

  private ChartSettings secondarySorter;

  private ChartSettings tertiarySorter = null;

  private boolean ascending = false;

  private boolean sorted = false;

  // The flag's value is not used; this constructor always sets ascending.
  public AxisOptions(boolean key) {
    this.ascending = true;

    primarySorter = new BaselineStyle();
    secondarySorter = new PlotLayer();
  }

  /**
   * The default constructor sorts descending with PlotLayer first. The boolean constructor sorts
   * ascending with the two sorters swapped. Tertiary is always null.
   */
  public AxisOptions() {
    this.ascending = false;

    primarySorter = new PlotLayer();
    secondarySorter = new BaselineStyle();
  }

  public final ChartSettings getPrimary() {
    return primarySorter;
  }

  public final ChartSettings getSecondary() {
    return secondarySorter;
  }

  public final ChartSettings getTertiary() {
    return tertiarySorter;
  }

  public final boolean getAscending() {
    return ascending;
  }
}
