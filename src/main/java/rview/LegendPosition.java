/*
 * Four fixed legend positions with indexes 0 to 3. The private constructor in this final class
 * makes these the only instances.
 */
package rview;

/**
 * Specifies legend position relative to the plot area.
 */
public final class LegendPosition extends IndexedConstant {
	
	public final static LegendPosition TOP = new LegendPosition(0);
	public final static LegendPosition LEFT = new LegendPosition(1);
	public final static LegendPosition BOTTOM = new LegendPosition(2);
	public final static LegendPosition RIGHT = new LegendPosition(3);
	
	
	private LegendPosition(int index) {
		super(index);
	}

}
