package rview;

/**
 * Style of the 3D pie: the PieStyle settings plus the angle, in degrees, where the first slice
 * starts.
 */
public abstract class Pie3DStyleBase extends PieStyle {

	private float startAngle = 0f;

	public final float getStartAngle() {
		return startAngle;
	}
}
