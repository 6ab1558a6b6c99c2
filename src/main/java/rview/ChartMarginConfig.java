package rview;

public final class ChartMarginConfig extends DefaultSubtype {
	/**
	 * There is no setter, so getMargin always returns 5.
	 */
	private float margin = 5f;
	
	public final float getMargin() {
		return margin;
	}
}
