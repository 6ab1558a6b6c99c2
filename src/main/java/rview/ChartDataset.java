package rview;

import java.awt.Paint;

/**
 * Table data wrapped so it can be drawn through the PlotSurface interface. Rows are data sets.
 */
public final class ChartDataset extends LabeledSeriesData implements PlotSurface{

    private ColumnType renderer;

    /**
     * Creates a new ChartDataset.
     *
     * @param values An internal representation of the table data items.
     * @param legend The labels associated with the data sets.
     * @param paint The paint implementations to be used to paint the data sets.
     * @param renderer A type which provides rendering meta-data.
     */
    public ChartDataset(final double[][] values,
                        final String[] legend,
                        final Paint[] paint,
                        ColumnType renderer, AbstractRecord dataset){
        super(values, legend, paint, dataset);
        this.renderer = renderer;
    }

    /**
     * Checks that every data set has a legend label and a Paint implementation,
     * then attaches this data set to the ChartPlugin.
     *
     * @throws QueryException When attaching fails.
     * @throws MappingException Where each data set doesn't have a corresponding entry
     * ['row'] in the 'legend' and Paint implementations.
     */
    public final void validate() throws QueryException, MappingException{

        // Labels are optional; a null labels array skips this check. Paints are always compared
        // against the data sets.
        if( labels != null &&
                values.length != labels.length ){

            throw new MappingException(
                "There is not an one to one mapping of " +
                "'legend labels' to 'data sets'."
            );
        }

        if(values.length != paints.length){

            throw new MappingException(
            "There is not an one to one mapping of " +
            "'Paint' implementations to 'data sets'."
            );
        }

        ((ChartPlugin)super.getDataset()).attach(this);
    }

    //Implements the PlotSurface interface

    /**
     * Gets the value at the specified location.
     *
     * @param row The row.
     * @param col The column.
     * @return The value stored at the given row and column.
     */
    public final double getValue(final int row, final int col){
        // Row selects the data set and col the item within it. Indices outside the array throw
        // ArrayIndexOutOfBoundsException.
        return values[row][col];
    }

    /**
     * Returns a ColumnType which provides meta-data for rendering purposes.
     *
     * @return A ColumnType which provides meta-data for rendering purposes.
     */
    public final ColumnType getColumnType(){
        return renderer;
    }

    /**
     * Returns the alternate flag of the column type information.
     *
     * @return The alternate flag of the column type information.
     */
    public final boolean isNullable(){
        // Forwards the renderer's alternate flag unchanged.
        return renderer.isAlternate();
    }

    /**
     * Gets the number of rows in 'values'
     *
     * @return The number of rows in 'values'
     */
    public final int getSize() {
        // Number of data sets, which is also the required length of labels and paints.
        return values.length;
    }

    /**
     * A chart holds a single group, so no data set starts one.
     */
    public final boolean isGroupStart() {
        return false;
    }

    public final int getGroupIndex() {
        return 0;
    }
}
