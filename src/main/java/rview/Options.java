package rview;

public final class Options extends StyledLine {
    public TextStyle mode = TextStyle.headerFont;
    private float size = 5.0F;
    private boolean visible = true;
    private boolean enabled = true;

    public final float getSize() {
        return size;
    }

    public final boolean isVisible() {
        return visible;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
