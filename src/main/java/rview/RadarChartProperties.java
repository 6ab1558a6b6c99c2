package rview;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Number settings for a chart axis. Auto range and auto domain are on, and values are formatted
 * with at most two fraction digits.
 */
public final class RadarChartProperties extends AbstractRecord
{
    public RadarChartProperties()
    {
		autoRange = true;
		autoDomain = true;
        // 0.0 / 0.0 is NaN, so both bounds read as NaN until a value is assigned.
        minValue = (0.0D / 0.0D);
        maxValue = (0.0D / 0.0D);
        scale = TextStyle.headerFont;
        numberFormat = new DecimalFormat();
        numberFormat.setMaximumFractionDigits(2);
    }

    public final boolean isAutoRange()
    {
        return autoRange;
    }

    public final void setAutoRange(boolean value)
    {
        autoRange = value;
    }

    public final boolean isAutoDomain()
    {
        return autoDomain;
    }

    public final void setAutoDomain(boolean value)
    {
        autoDomain = value;
    }

    public final TextStyle getScale()
    {
        return scale;
    }

    public final NumberFormat getNumberFormat()
    {
        return numberFormat;
    }

    public final double getMinValue()
    {
        return minValue;
    }

    public final void setMinValue(double value)
    {
        minValue = value;
    }

    public final double getMaxValue()
    {
        return maxValue;
    }

    public final void setMaxValue(double value)
    {
        maxValue = value;
    }

	private boolean autoDomain;
	private boolean autoRange;
	private double minValue;
	private double maxValue;

	final private TextStyle scale;
	final private NumberFormat numberFormat;

}
