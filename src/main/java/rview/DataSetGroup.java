/*
 * Marker interface that adds nothing to SeriesCollection beyond its inherited contract.
 */
package rview;

public interface DataSetGroup extends SeriesCollection {
}
