package rview;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Settings of the radar chart. The grid is shown and the series are filled, and values are
 * formatted with at most two fraction digits.
 */
public final class RadarChartProperties extends AbstractRecord
{
    public RadarChartProperties()
    {
		filled = true;
		gridShown = true;
        // 0.0 / 0.0 is NaN, so the grid step and the maximum read as NaN until a value is assigned.
        gridStep = (0.0D / 0.0D);
        maxValue = (0.0D / 0.0D);
        labelFont = TextStyle.headerFont;
        numberFormat = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(2);
    }

    public final boolean isFilled()
    {
        return filled;
    }

    public final void setFilled(boolean value)
    {
        filled = value;
    }

    public final boolean isGridShown()
    {
        return gridShown;
    }

    public final void setGridShown(boolean value)
    {
        gridShown = value;
    }

    public final TextStyle getLabelFont()
    {
        return labelFont;
    }

    public final NumberFormat getNumberFormat()
    {
        return numberFormat;
    }

    public final double getGridStep()
    {
        return gridStep;
    }

    public final void setGridStep(double value)
    {
        gridStep = value;
    }

    public final double getMaxValue()
    {
        return maxValue;
    }

    public final void setMaxValue(double value)
    {
        maxValue = value;
    }

	private boolean gridShown;
	private boolean filled;
	private double gridStep;
	private double maxValue;

	final private TextStyle labelFont;
	final private NumberFormat numberFormat;

}
