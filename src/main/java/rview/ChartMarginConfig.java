package rview;

public final class ChartMarginConfig extends DefaultSubtype {
	/**
	 * There is no setter, so getDepth always returns 5.
	 */
	private float depth = 5f;
	
	public final float getDepth() {
		return depth;
	}
}
