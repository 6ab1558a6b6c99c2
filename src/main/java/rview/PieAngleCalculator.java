package rview;

public final class PieAngleCalculator {

    private LabelledSeries dataset;
    /**
     * Stays 0 until computeTotal runs. That call must come before getAngle.
     */
    private double total = 0.0;

    /**
     * Creates a new PieAngleCalculator.
     *
     * @param dataset A LabelledSeries which provides information about the values for a
     * given interval (or column).
     */
    public PieAngleCalculator(LabelledSeries dataset) {
        this.dataset = dataset;
    }

    /**
     * Calculate the total for the given interval.
     */
    public final void computeTotal() {

        int items = dataset.getItemCount();
        double value = 0;

        for(int i = 0; i < items; i++) {

            value = dataset.getItemValue(i);
            total += value;
        }
    }

    /**
     * Gets the angle generated for the "slice"
     *
     * @param index The item index
     * @return The angle generated for the "slice"
     */
    public final double getAngle(int index){
        // For example, values 1, 1, 2 give a total of 4, and item 2 gets 180 degrees. A zero total
        // yields NaN or infinity under double arithmetic.
        return ( dataset.getItemValue(index) / total ) * 360.0;
    }

}
