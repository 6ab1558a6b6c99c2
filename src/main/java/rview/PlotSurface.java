/*
 * Subinterface of ColumnDescriptor that declares no members of its own.
 */
package rview;

public interface PlotSurface extends ColumnDescriptor {

}
