/*
 * Chart plugin holding stroke settings: the solid, dash and hover strokes all start as one shared
 * 1.5-width BasicStroke, and dash and gap lengths start at 5.
 */
package rview;

import java.awt.BasicStroke;
import java.awt.Stroke;

public final class StrokeStyle extends ChartPlugin {
    /**
     * One static instance is shared by every StrokeStyle as the initial value of all three
     * strokes.
     */
    private static transient Stroke defaultStroke = new BasicStroke(1.5F);
    private Stroke solidStroke = defaultStroke;
    private Stroke dashStroke = defaultStroke;
    private int dashLength = 5;
    private Stroke hoverStroke = defaultStroke;
    private int gapLength = 5;

    public final Stroke getSolidStroke() {
        return solidStroke;
    }

    public final Stroke getDashStroke() {
        return dashStroke;
    }

    public final int getDashLength() {
        return dashLength;
    }

    public final Stroke getHoverStroke() {
        return hoverStroke;
    }

    public final int getGapLength() {
        return gapLength;
    }

    @Override
    public final void validate(ColumnDescriptor column) {
    }
}
