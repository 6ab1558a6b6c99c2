/*
 * Lays out and draws a vertical chart axis with titles left and right of the plot, tick marks,
 * tick labels, the axis line, an optional top border and an optional zero line. layoutTitles must
 * run before paint: it stores the reserved left and right widths through setStart and setEnd, and
 * its last text measurement, of the primary title, is what paint reads. paint steps the ticks
 * upward from the axis bottom by the spacing and records the last tick position in lastY.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.font.TextLayout;
import java.awt.geom.Line2D;

public final class ChartAxisPainter extends AxisLayout2 {

    public ChartAxisPainter(ChartContext context, int axis) {

        super(context, axis);

    }
    
    /**
     * y of the last primary tick line in the latest paint, read before the final spacing step; 0
     * until paint runs.
     */
    private float lastY;
    public final float getLastY() {
        return lastY;
    }
    
    /**
     * Computes the space needed left of the plot area (start, from the y-axis settings) and
     * right of it (end, from the right-axis settings). The end space is only counted when right-axis
     * settings exist and show a title. paint reads these through getStart and getEnd.
     */
    public final void layoutTitles(String primary, String secondary) {

        // This variable first gathers the right-side width, which is stored with setEnd before the
        // reset. Measuring the secondary label first leaves the inherited text measurement on a
        // non-null primary label.
        float newStart = 0;
        ChartSettings orderPrimary = super.getCanvas().getAxisOptions().getYAxisSettings();
        ChartSettings orderSecondary;
        if (( (orderSecondary = super.getCanvas().getAxisOptions().getRightAxisSettings()) != null) && (orderSecondary.getShowTitle() == true)) {
            if (orderSecondary.getShowGrid() == true) {
                newStart += super.getEndLabel().getMaxWidth();
            }
            newStart += measureLabel(orderSecondary, secondary);
        }

        super.setEnd(newStart);
        newStart = 0;

        if (orderPrimary.getShowGrid()) {
            newStart += super.getStartLabel().getMaxWidth();
        }

        newStart += measureLabel(orderPrimary, primary);

        super.setStart(newStart);

    }

    /**
     * With sections, adds marginLeft and marginTop; without them, adds marginRight only when the
     * grid shows. A non-null label adds its text height and barWidth. Example: margins 5 and 4,
     * height 12 and bar 3 give 24; a null label gives 9.
     */
    private float measureLabel(ChartSettings order, String label) {

        float newStart = 0;

        if (order.getSectionCount() != 0) {
            newStart += order.getMarginLeft();
            newStart += order.getMarginTop();
        } else {
            if (order.getShowGrid()) {
                newStart += order.getMarginRight();
            }
        }

        if (label != null) {

            super.measureText(label, order.getTheme());
            newStart += super.getTextHeight();
            newStart += order.getBarWidth();

        }

        return newStart;

    }

    public final void paint(Graphics2D g, AxisOptions options, String primary, String secondary) {

        ChartSettings orderPrimary = options.getYAxisSettings();
        ChartSettings orderSecondary = options.getRightAxisSettings();
        
        // Draw the title for the primary axis.
        if (primary != null) {

            // x returns to the left edge of the reserved start space, then moves one text height
            // right so the title baseline fits inside it.
            float x = super.getCanvas().getXAxis().getOffset() - super.getStart() + super.getTextHeight();
            float y;
            // Centres the title on the axis: offset 400, length 300 and width 100 give y = 400 -
            // 100 = 300, leaving 100 at each end of the span 100 to 400. A title wider than the
            // axis is centred on the canvas height instead.
            if (super.getTextWidth() > super.getLength()) {
                y = super.getCanvas().getHeight() - ((super.getCanvas().getHeight() - super.getTextWidth()) / 2);
            } else {
                y = getOffset() - ((super.getLength() - super.getTextWidth()) / 2);
            }
            g.setFont(orderPrimary.getLineStyle().getFont().deriveFont(TextStyle.rotateLeft));
            g.setPaint(orderPrimary.getLineStyle().getPaint());
            g.drawString(primary, x, y);

        }

        if (secondary != null) {

            g.getFontMetrics(orderSecondary.getLineStyle().getFont());
            // The secondary width is measured here, since the inherited text width belongs to the
            // primary title.
            TextLayout tl = new TextLayout(secondary, orderSecondary.getLineStyle().getFont(), g.getFontRenderContext());
            float tw = tl.getAdvance();

            // x is the plot's right edge plus the whole reserved end space.
            float x = super.getCanvas().getXAxis().getOffset() + super.getCanvas().getXAxis().getLength() + super.getEnd();
            float y;
            if (tw > super.getLength()) {
                y = super.getCanvas().getHeight() - ((super.getCanvas().getHeight() - tw) / 2);
            } else {
                y = getOffset() - ((super.getLength() - tw) / 2);
            }

            g.setFont(orderSecondary.getLineStyle().getFont().deriveFont(TextStyle.rotateLeft));
            g.setPaint(orderSecondary.getLineStyle().getPaint());
            g.drawString(secondary, x, y);

        }

        Line2D.Float line;
        float labelY = 0;

        // A BaselineStyle axis starts ticks at the axis bottom; otherwise they start half a
        // spacing higher, so offset 400 and spacing 40 give 380. Labels sit a quarter of the
        // tallest label height lower, so 16 adds 4.
        if (orderPrimary instanceof BaselineStyle) {

            line = new Line2D.Float(0, super.getOffset(), 0, super.getOffset());

            if (orderPrimary.getShowGrid()) {
                labelY = super.getOffset() + (super.getStartLabel().getMaxHeight() / 4);
            }

        } else {

            float adjustment = (super.getOffset() - (super.getSpacing() / 2));

            line = new Line2D.Float(0, adjustment, 0, adjustment);

            if (orderPrimary.getShowGrid()) {
                labelY = adjustment + (super.getStartLabel().getMaxHeight() / 4);
            }

        }

        // Tick marks run marginTop units left from the x-axis offset. Labels end further left by
        // marginLeft when the grid shows and are right-aligned by their advance.
        float prStartX = (super.getCanvas().getXAxis().getOffset() - orderPrimary.getMarginTop());
        float prEndX = super.getCanvas().getXAxis().getOffset();
        float blockEndX = super.getCanvas().getXAxis().getOffset() + 1;
        float blockStartX = super.getCanvas().getXAxis().getOffset() + super.getCanvas().getXAxis().getLength();
        float labelStartX = (super.getCanvas().getXAxis().getOffset() - orderPrimary.getMarginTop());

        if (orderPrimary.getShowGrid()) {
            labelStartX -= orderPrimary.getMarginLeft();
        }

        for (int i = 0; i < super.getCount(); i++) {

            // Only run the linestyle if there is a section
            ChartSettings order = orderPrimary;
            // Tick marks need sections, but the y and label steps run for every index, which keeps
            // labels on tick positions.
            if (order.getSectionCount() != 0) {
                line.x1 = prStartX;
                line.x2 = prEndX;
                order.getLayout().drawShape(g, line);
            }
            lastY = line.y1;
            line.y1 = line.y1 - super.getSpacing();
            line.y2 = line.y1;
            if (order.getShowGrid()) {
                super.getStartLabel().getLabel(i).draw(g, labelStartX - super.getStartLabel().getLabel(i).getAdvance(), labelY);
            }
            labelY -= super.getSpacing();

        }

        // Draw the vertical line representing the axis
        line.x1 = super.getCanvas().getXAxis().getOffset();
        line.x2 = line.x1;
        line.y1 = getOffset() - super.getLength();
        line.y2 = getOffset();
        orderPrimary.getLabelPosition().drawShape(g, line);

        // The top border takes its style from the x-axis settings.
        if (orderPrimary.getShowLegend()) {
            // Draw the horizontal line across the top of the plot area
            line.x1 = super.getCanvas().getXAxis().getOffset();
            line.x2 = line.x1 + super.getCanvas().getXAxis().getLength();
            line.y1 = getOffset() - super.getLength();
            line.y2 = line.y1;
            options.getXAxisSettings().getLabelPosition().drawShape(g, line);
        }

        // Draw the line representing the zero intersection
        if (orderPrimary instanceof BaselineStyle) {

            BaselineStyle style = (BaselineStyle) orderPrimary;

            if (style.showsZeroLine()) {
                // The zero line is drawn only when the range strictly straddles zero; a range
                // ending at 0 draws none.
                if ((super.getMinTick().getMinimum() < 0) && (super.getMinTick().getMaximum() > 0)) {
                    line.y1 = super.getZeroPosition();
                    line.y2 = line.y1;
                    line.x1 = super.getCanvas().getXAxis().getOffset();
                    line.x2 = line.x1 + super.getCanvas().getXAxis().getLength();
                    style.getZeroLineStyle().drawShape(g, line);
                }
            }

        }

        if (orderSecondary != null) {
            if (orderSecondary.getShowTitle()) {

                line.x1 = super.getCanvas().getXAxis().getOffset() + super.getCanvas().getXAxis().getLength();
                line.x2 = line.x1;
                // The right axis line rises 10 units above the plot top.
                line.y1 = getOffset() - super.getLength() - 10;
                line.y2 = getOffset();
                orderSecondary.getLabelPosition().drawShape(g, line);

                prStartX = super.getCanvas().getXAxis().getOffset() + super.getCanvas().getXAxis().getLength();
                prEndX = prStartX + orderSecondary.getMarginTop();
                line.y1 = getOffset();
                line.y2 = line.y1;
                labelY = getOffset() + (super.getEndLabel().getMaxHeight() / 4);
                labelStartX = super.getCanvas().getXAxis().getOffset() + orderSecondary.getMarginTop() + super.getCanvas().getXAxis().getLength();

                // Right ticks split the length into count - 1 steps from the axis bottom: length
                // 300 and 6 labels give 60, or 59 when the primary settings are a BaselineStyle.
                // Right labels are left-aligned.
                float dstep = 0;
                
                if (orderPrimary instanceof BaselineStyle) {
                    dstep = (super.getLength() - 5) / (super.getEndLabel().getCount() - 1);
                } else {
                    dstep = super.getLength() / (super.getEndLabel().getCount() - 1);
                }

                for (int i = 0; i < super.getEndLabel().getCount(); i++) {

                    if (orderSecondary.getSectionCount() != 0) {

                        line.x1 = prStartX;
                        line.x2 = prEndX;
                        orderSecondary.getLayout().drawShape(g, line);

                    }

                    line.y1 = line.y1 - dstep;
                    line.y2 = line.y1;
                    if (orderSecondary.getShowGrid()) {
                        super.getEndLabel().getLabel(i).draw(g, labelStartX, labelY);
                    }
                    labelY -= dstep;

                }

            }
        }

    }

    /**
     * Maps a value to screen y: offset 400, point 50, sp 0 and ratio 2 give 300, so larger values
     * sit higher.
     */
    public final float computeOffset(float offset, double point, double sp) {

        return (float) (offset - ((point - sp) * getRatio()));

    }

}
