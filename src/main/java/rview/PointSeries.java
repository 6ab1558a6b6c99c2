package rview;

import java.io.Serializable;

/**
 * Represents a series of (x,y) coordinates.
 *
 */
public final class PointSeries extends PairedIntArrays implements Serializable {



	/**
	 * The first and third arguments are ignored; the series kind is always 6.
	 */
	public PointSeries(int xAttrName, double yAttrName, String cycle, String typeName) {
		super(6, yAttrName, null, typeName);
	}

	public final void setPoint(int point, float x, float y) {
		// The int cast truncates toward zero, e.g. 2.9f becomes 2 and -2.9f becomes -2. point must
		// be within both arrays' length.
		this.first[point] = (int) x;
		this.second[point] = (int) y;
	}

}
