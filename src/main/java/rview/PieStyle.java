/*
 * Holds the pie settings that the pie renderers read: outline line, legend gap (20), label type,
 * label font and spacing (5), all fixed at these defaults here.
 */
package rview;

public class PieStyle extends AbstractRecord {

    private LineStyle outlineStyle = LineStyle.BLACK_VARIANT_G;
    private float legendGap = 20f;
    /**
     * With the default NONE, Pie3DChart builds no labels and keeps no room for them.
     */
    private LevelType labelType = LevelType.NONE;
    private boolean rotated = false;
    private boolean hidden = false;
    private int rotationAngle = 0;
    private TextStyle font = TextStyle.smallFont;
    private float spacing = 5f;

    public final float getLegendGap() {
        return legendGap;
    }

    public final LineStyle getOutlineStyle() {
        return outlineStyle;
    }

    public final LevelType getLabelType() {
        return labelType;
    }

    public final TextStyle getFont() {
        return font;
    }

    public final float getSpacing() {
        return spacing;
    }

}
