package rview;

/**
 * Holds layout measures for lines. Only indent and offset have setters, so the margins (5), line
 * height (10) and column width (20) always keep these defaults.
 */
public abstract class PageLayout extends StyledLine {

    
    /**
     * Starts at 0 until a caller sets it.
     */
    private int offset = 0;
    private int topMargin = 5;
    private int lineHeight = 10;
    private int bottomMargin = 5;
    private int leftMargin = 5;
    private int columnWidth = 20;
    
    
    
    private int indent = 0;
    /**
     * @return the indent
     */
    public final int getIndent() {
        return indent;
    }
    /**
     * @param indent the indent to set
     */
    public final void setIndent(int indent) {
        this.indent = indent;
    }
    /**
     * @return the left margin
     */
    public final int getLeftMargin() {
        return leftMargin;
    }
    /**
     * @return the line height
     */
    public final int getLineHeight() {
        return lineHeight;
    }
    /**
     * @return the top margin
     */
    public final int getTopMargin() {
        return topMargin;
    }
    /**
     * @param offset the offset to set
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    }
    /**
     * @return the offset
     */
    public final int getOffset() {
        return offset;
    }

    /**
     * @return the bottomMargin
     */
    public final int getBottomMargin() {
        return bottomMargin;
    }
    /**
     * @return the columnWidth
     */
    public final int getColumnWidth() {
        return columnWidth;
    }
    
    
}
