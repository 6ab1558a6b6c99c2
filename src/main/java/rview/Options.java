/*
 * Line-style settings extending StyledLine with a title font, a size of 5.0, and visibility and
 * antialiasing flags, all on by default and exposed through getters only.
 */
package rview;

public final class Options extends StyledLine {
    public TextStyle titleFont = TextStyle.headerFont;
    private float size = 5.0F;
    private boolean visible = true;
    private boolean antialiased = true;

    public final float getSize() {
        return size;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isAntialiased() {
        return antialiased;
    }
}
