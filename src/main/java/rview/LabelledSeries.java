package rview;

import java.awt.Paint;

/**
 * Models a series of Labeled data
 */
public final class LabelledSeries extends LabeledSeriesData implements ExtendedVendor {
  
  /** Handle to the title drawn above the pie */
  private String title;

  /**
   * Constructor, performs series integrity checking of parameters
   * @param title the title drawn above the pie
   * @param data the VALUES of the series
   * @param labels the LABELS of the series
   * @param seriesPaints a Paint for each data item
   * @param style Styling for this Series
   */
  public LabelledSeries(String title, double[] data, String[] labels, Paint[] seriesPaints, PieStyle style) throws MappingException {

    super(new double[][] {data}, labels, seriesPaints, style);

    // Remember Me!
    this.title = title;
    
    // Integrity checks
    if ((null != labels) && (data.length != labels.length)) {
      throw new MappingException("There is not an one to one mapping of 'legend labels' to 'data items'.");
    }

    if (data.length != seriesPaints.length) {
      throw new MappingException("There is not an one to one mapping of 'Paint' Implementations to 'data items'.");
    }
  }

  /**
   * Getter for the title drawn above the pie
   */
  public final String getTitle() {
    return this.title;
  }

  /**
   * Returns the VALUE of a SPECIFIC item of this Series
   * @param index the index of the item to retreive the VALUE of
   */
  public final double getItemValue(int index) {
    return this.values[0][index];
  }

}
