package rview;

public class PieStyle extends AbstractRecord {

    private LineStyle size = LineStyle.BLACK_VARIANT_G;
    private float alignment = 20f;
    private LevelType color = LevelType.NONE;
    private boolean rotated = false;
    private boolean hidden = false;
    private int rotationAngle = 0;
    private TextStyle font = TextStyle.smallFont;
    private float spacing = 5f;

    public final float getSize() {
        return alignment;
    }

    public final LineStyle getAlignment() {
        return size;
    }

    public final LevelType getColor() {
        return color;
    }

    public final TextStyle getFont() {
        return font;
    }

    public final float getSpacing() {
        return spacing;
    }

}
