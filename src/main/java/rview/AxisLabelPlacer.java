/*
 * Formats one data value per render event and draws it as a text label next to its bar or point.
 * placeLabel reads the value from the event's ChartDataset, builds a TextBlock, and takes x and y
 * from two helpers picked by whether the chart's axis options are horizontal. One helper offsets
 * the label along the value direction by position, sign and gap, and the other centres it across
 * that direction. Both offset helpers then pull the result back inside the event's bounds. The
 * setters change fields that every later placeLabel call reads, so they take effect only if they
 * run first.
 */
package rview;

import java.awt.Font;
import java.text.NumberFormat;

public final class AxisLabelPlacer implements DataChangeListener {
    /**
     * Built once in the constructor from the four flags, so every label this placer draws uses the
     * same format.
     */
    private NumberFormat numberFormat;
    private TextStyle fontSpec = TextStyle.labelFont;
    /**
     * Rotated font. Only setVertical(true) assigns it; until then null is passed to each
     * TextBlock, and a later setVertical(false) leaves whatever was assigned.
     */
    private Font font;
    private boolean vertical = false;
    /**
     * Selects the anchor in both offset helpers. ZERO and ONE measure from the current point or
     * offset, THREE from the event's baseline, and FOUR and SIX from an edge of the bounds; a kind
     * matching none of these keeps the current point or offset before clamping.
     */
    private Kind position = Kind.ZERO;
    /**
     * Space kept between a label and its anchor, and between a label and the bounds edge when it
     * is clamped.
     */
    private int gap = 4;

    public AxisLabelPlacer(boolean percent, boolean integer, boolean grouping,
                           int fractionDigits) {
        this.numberFormat = NumberFormatFactory.createFormat(percent, integer, grouping, fractionDigits);
    }

    public final void setPosition(Kind pos) {
        this.position = pos;
    }

    public final void setVertical(boolean vertical) {
        this.vertical = vertical;
        if (this.vertical) {
            font = fontSpec.getRotatedFont();
        }
    }

    public final void placeLabel(RenderEvent dataChangeEvent) {
        ChartContext chartContext =
                (ChartContext) dataChangeEvent.getSource();
        // Only ChartDataset models are handled; any other model throws before anything is drawn.
        if (dataChangeEvent.getDataModel() instanceof ChartDataset) {
            ChartDataset data = (ChartDataset) dataChangeEvent.getDataModel();
            double value = data.getValue(dataChangeEvent.getSeriesIndex(), dataChangeEvent.getItemIndex());
            String s = numberFormat.format(value);
            TextBlock textDraw =
                    new TextBlock(s, fontSpec.getFont(),
                            this.font, dataChangeEvent.getFontContext());
            float x = 0f, y = 0f;
            // On a horizontal chart the label moves along x by value and is centred on the current
            // y; otherwise the two roles swap.
            if (chartContext.getAxisOptions().isHorizontal()) {
                // Zero counts as non-negative, so a zero value is placed like a positive one.
                boolean negative = (value < 0);
                x = getHorizontalOffset(textDraw, dataChangeEvent, negative);
                y = getTextVerticalPosition(textDraw, dataChangeEvent);
            } else {
                x = getTextHorizontalPosition(textDraw, dataChangeEvent);
                boolean negative = (value < 0);
                y = getVerticalOffset(textDraw, dataChangeEvent, negative);
            }
            textDraw.setX(x);
            textDraw.setY(y);
            textDraw.draw(dataChangeEvent.getGraphics(), fontSpec.getPaint());
        } else {
            throw new RuntimeException("Axis Values not yet implemented for this type of chart.");
        }
    }

    /**
     * Computes the label's y in screen coordinates, where y grows downward. Under ZERO, a positive
     * value with current 100 and gap 4 gives 96, just above the point; a negative value with text
     * height 12 gives 100+12+4 = 116, below it. ONE and THREE reverse that rule, and THREE
     * measures from the baseline.
     */
    private float getVerticalOffset(TextBlock textDraw,
                                    RenderEvent dataChangeEvent, boolean negative) {
        float y = dataChangeEvent.getCurrent();
        if (position.matches(Kind.ZERO)) {
            if (negative) {
                // Rotated text spans its advance vertically, so the advance stands in for the
                // height.
                y = y + (vertical ? textDraw.getAdvance() : textDraw.getHeight());
                y += gap;
            } else {
                y -= gap;
            }
        } else if (position.matches(Kind.ONE)) {
            if (negative) {
                y -= gap;
            } else {
                y = y + (vertical ? textDraw.getAdvance() : textDraw.getHeight());
                y += gap;
            }
        } else if (position.matches(Kind.THREE)) {
            y = dataChangeEvent.getBaseline();
            if (negative) {
                y -= gap;
            } else {
                y = y + (vertical ? textDraw.getAdvance() : textDraw.getHeight());
                y += gap;
            }
        } else if (position.matches(Kind.FOUR)) {
            y = dataChangeEvent.getBounds().y;
            y = y + (vertical ? textDraw.getAdvance() : textDraw.getHeight());
            y += gap;
        } else if (position.matches(Kind.SIX)) {
            y = dataChangeEvent.getBounds().y + dataChangeEvent.getBounds().height;
            y -= gap;
        }

        // The clamp pushes the label down when its top would cross bounds.y, and up to the bottom
        // edge minus gap when y passes the bottom. With bounds.y 0, height 12 and y 10: 10−12 < 0,
        // so y becomes 0+12+4 = 16.
        if (vertical) {

            if ((y - textDraw.getAdvance()) < dataChangeEvent.getBounds().y) {
                y = dataChangeEvent.getBounds().y;
                y = y + (textDraw.getAdvance());
                y += gap;
            } else if (y > dataChangeEvent.getBounds().y + dataChangeEvent.getBounds().height) {
                y = dataChangeEvent.getBounds().y + dataChangeEvent.getBounds().height;
                y -= gap;
            }


        } else {

            if ((y - textDraw.getHeight()) < dataChangeEvent.getBounds().y) {
                y = dataChangeEvent.getBounds().y;
                y = y + (textDraw.getHeight());
                y += gap;
            } else if (y > dataChangeEvent.getBounds().y + dataChangeEvent.getBounds().height) {
                y = dataChangeEvent.getBounds().y + dataChangeEvent.getBounds().height;
                y -= gap;
            }


        }

        return y;
    }

    /**
     * Centres the label across the bar by shifting rotated text by half its advance and unrotated
     * text by its descent.
     */
    private float getTextVerticalPosition(TextBlock textDraw,
                                          RenderEvent dataChangeEvent) {
        float y;
        float offset = dataChangeEvent.getCurrent();
        if (vertical) {
            y = offset + textDraw.getAdvance() / 2;
        } else {
            y = offset + textDraw.getDescent();
        }
        return y;
    }

    /**
     * Unrotated text is centred on the offset by subtracting half its advance: offset 200 and
     * advance 30 give 185. Rotated text is shifted by its descent.
     */
    private float getTextHorizontalPosition(TextBlock textDraw,
                                            RenderEvent dataChangeEvent) {
        if (vertical) {
            return dataChangeEvent.getOffset() + textDraw.getDescent();
        } else {
            return dataChangeEvent.getOffset() - textDraw.getAdvance() / 2;
        }
    }

    /**
     * Works like getVerticalOffset, but along x, which grows to the right. Under ZERO with offset
     * 200, advance 30 and gap 4, an unrotated positive label starts at 204, while a negative one
     * starts at 200−30−4 = 166 so that it ends just before the offset. Rotated text adds its
     * ascent on the positive side.
     */
    private float getHorizontalOffset(TextBlock textDraw,
                                      RenderEvent dataChangeEvent, boolean negative) {
        float x = dataChangeEvent.getOffset();
        if (position.matches(Kind.ZERO)) {
            if (negative) {
                x = x - (vertical
                        ? 0
                        : textDraw.getAdvance());
                x -= gap;
            } else {
                x = x + (vertical
                        ? textDraw.getAscent()
                        : 0f);
                x += gap;
            }
        } else if (position.matches(Kind.ONE)) {
            if (negative) {
                x = x + (vertical
                        ? textDraw.getAscent()
                        : 0f);
                x += gap;
            } else {
                x = x - (vertical
                        ? textDraw.getDescent()
                        : textDraw.getAdvance());
                x -= gap;
            }
        } else if (position.matches(Kind.THREE)) {
            x = dataChangeEvent.getBaseline();
            if (negative) {
                x = x + (vertical
                        ? textDraw.getAscent()
                        : 0f);
                x += gap;
            } else {
                x = x - (vertical
                        ? textDraw.getDescent()
                        : textDraw.getAdvance());
                x -= gap;
            }
        } else if (position.matches(Kind.FOUR)) {
            x = dataChangeEvent.getBounds().x + dataChangeEvent.getBounds().width;
            x = x - (vertical ? 0 : textDraw.getAdvance());
            x -= gap;
        } else if (position.matches(Kind.SIX)) {
            x = dataChangeEvent.getBounds().x;
            x = x + (vertical ? textDraw.getAscent() : 0f);
            x += gap;
        }

        // This clamp uses the advance whether or not the text is rotated. With bounds x 0 and
        // width 220, a start of 204 ends at 234 > 220, so x becomes 220−30−4 = 186. A start left
        // of bounds.x becomes bounds.x plus gap.
        if ((x + textDraw.getAdvance()) > dataChangeEvent.getBounds().x + dataChangeEvent.getBounds().width) {
            x = dataChangeEvent.getBounds().x + dataChangeEvent.getBounds().width;
            x = x - textDraw.getAdvance();
            x -= gap;
        } else if (x < dataChangeEvent.getBounds().x) {
            x = dataChangeEvent.getBounds().x;
            x += gap;
        }
        return x;
    }
}
