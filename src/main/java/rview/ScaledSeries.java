/*
 * Stores primary and secondary, truncated toward zero to int, at index 0 of the inherited first
 * and second arrays; 2.9 becomes 2.
 */
package rview;

import java.io.Serializable;

public final class ScaledSeries extends PairedIntArrays implements Serializable
{
	public ScaledSeries (float primary, float secondary, double range, String low, String high)
	{
		super(1, range, low, high);
		first[0] = (int)primary;
		second[0] = (int)secondary;
	}	
}
