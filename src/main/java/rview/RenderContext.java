package rview;

/**
 * Style of the 3D pie: the AxisStyle settings plus the angle, in degrees, where the first slice
 * starts.
 */
public abstract class RenderContext extends AxisStyle {

	private float startAngle = 0f;

	public final float getStartAngle() {
		return startAngle;
	}
}
