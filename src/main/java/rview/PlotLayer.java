/*
 * Subclass of ChartSettings that adds no fields or methods.
 */
package rview;

public class PlotLayer extends ChartSettings {

}
