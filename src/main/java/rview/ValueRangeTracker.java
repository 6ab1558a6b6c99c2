package rview;

public final class ValueRangeTracker{

    private NumericMatrix values;
    /**
     * Both bounds start at the opposite extremes, so the first value read replaces them.
     * -MAX_VALUE is used because Double.MIN_VALUE is the smallest positive double, not the most
     * negative.
     */
    private double minimum = java.lang.Double.MAX_VALUE ;
    private double maximum = -java.lang.Double.MAX_VALUE;

    /**
     * Creates a new ValueRangeTracker, where values abstracts the rows & columns of table data.
     *
     * @param values An abstract grid of 0 based indexed rows and columns
     */
    public ValueRangeTracker(NumericMatrix values){
        this.values = values;
    }

    /**
     * Calculates the minimum and maximum values of the table.
     */
    public final void calculateRange() {
        double currentVal;
        for(int r = 0; r < values.getItemCount(); r++){
            for(int c = 0; c < values.getColumnCount(); c++){

                currentVal = values.getValue(r, c);

                if(currentVal > maximum){
                    maximum = currentVal;
                }

                if(currentVal < minimum){
                    minimum = currentVal;
                }
            }
        }
    }

    /**
     * Gets the maximum value stored in 'values'
     * @return The maximum value stored in 'values'
     */
    public final double getMaximum(){
        return maximum;
    }



}
