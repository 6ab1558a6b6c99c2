/*
 * Draws stacked bars for one chart dataset onto the context's Graphics2D. draw reads the bar width
 * ratio from the dataset's ChartMarginConfig and builds one starting rectangle centred on the
 * first category. It then hands that rectangle to the horizontal or vertical loop, which mutate it
 * in place as they stack series and step across categories. Only the vertical path adds top and
 * side faces, shaded through brightness, darken and lighten. Only the horizontal path rejects
 * negative values, with a MappingException.
 */
package rview;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/**
 * Draws stacked 3D bars. A horizontal chart stacks each series left to right in drawHorizontal;
 * a vertical one stacks upward in drawVertical.
 */
abstract class StackedBar3DRenderer {
    static void draw(ChartContext chartContext, ChartDataset dataset) throws MappingException {
        Graphics2D graphics2d = chartContext.getGraphics();
        // The dataset's inner object must be a ChartMarginConfig, which supplies the width ratio,
        // outline and depth; any other type fails the cast.
        ChartMarginConfig marginConfig = (ChartMarginConfig) dataset.getDataset();
        // The stacking dimension starts at zero length, and each loop sets width or height per
        // segment before filling.
        float start = 0f;
        if (chartContext.getAxisOptions().isHorizontal()) {
            // Bar thickness is category spacing times the ratio: spacing 40 and ratio 0.5 give 20
            // pixels.
            float renderWidth = chartContext.getYAxis().getSpacing() * marginConfig.getBarWidthRatio();
            float baseX = chartContext.getXAxis().getOffset();
            // Subtracting half the thickness centres the bar on the category position: margin 30
            // and thickness 20 give a bar spanning 20 to 40.
            float baseY = chartContext.getYAxis().getMargin() - renderWidth / 2;
            // baseX is passed separately so the loop can return each new category to the axis.
            drawHorizontal(chartContext, dataset, marginConfig, graphics2d, new Rectangle2D.Float(baseX, baseY, start, renderWidth), baseX);
        } else {
            float renderWidth = chartContext.getXAxis().getSpacing() * marginConfig.getBarWidthRatio();
            // Same centring along x for upright bars; baseY is the axis line the stacks grow up
            // from.
            float baseX = chartContext.getXAxis().getMargin() - renderWidth / 2;
            float baseY = chartContext.getYAxis().getOffset();
            drawVertical(chartContext, dataset, marginConfig, graphics2d, new Rectangle2D.Float(baseX, baseY, renderWidth, start), baseY);
        }
    }

    private static void drawHorizontal(ChartContext chartContext, ChartDataset dataset, ChartMarginConfig marginConfig, Graphics2D graphics2d, Rectangle2D.Float barShape, float baseX) throws MappingException {
        int categoryCount = chartContext.getYAxis().getCount() - 1;
        // Columns are categories and items are series, so each category's series are stacked in
        // item order.
        for (int i = 0; i < dataset.getColumnCount(); i++) {

            for (int j = 0; j < dataset.getItemCount(); j++) {
                // Zero values are skipped, so no empty segment is filled and the stack does not
                // advance.
                if (dataset.getValue(j, i) != 0) {
                    if (dataset.getValue(j, i) < 0) {
                        // Segments already filled for earlier series stay on the graphics when
                        // this throws.
                        throw new MappingException("Negative values in Stacked Bar charts are not supported yet... Coming soon...");
                    }
                    double value = dataset.getValue(j, i);

                    double scale = chartContext.getXAxis().getRatio();

                    // A value of 12 with axis ratio 5 gives a 60-pixel segment.
                    barShape.width = (float) Math.abs(value * scale);
                    graphics2d.setPaint(dataset.getPaint(j));
                    graphics2d.fill(barShape);
                    if (marginConfig.hasOutline()) {
                        marginConfig.getOutlineStyle().drawShape(graphics2d, barShape);
                    }
                    // The next segment starts where this one ends: x 10 plus width 60 gives 70.
                    barShape.x += barShape.width;
                }
            }
            // After each category the bar moves down one spacing and x returns to the axis.
            barShape.y += chartContext.getYAxis().getSpacing();
            barShape.x = baseX;
        }
    }

    /**
     * Stacks each series upward with a pseudo-3D top and side face getDepth pixels deep.
     */
    private static void drawVertical(ChartContext chartContext, ChartDataset dataset, ChartMarginConfig marginConfig, Graphics2D graphics2d, Rectangle2D.Float barShape, float baseY) {
        for (int i = 0; i < dataset.getColumnCount(); i++) {

            for (int j = 0; j < dataset.getItemCount(); j++) {
                if (dataset.getValue(j, i) != 0) {
                    double value = dataset.getValue(j, i);
                    double scale = chartContext.getYAxis().getRatio();
                    // Java2D y grows downward, so the rectangle moves up by its height: y 300 and
                    // height 60 give y 240, where the next series starts.
                    barShape.height = (float) Math.abs(value * scale);
                    barShape.y -= barShape.height;

                    Paint paint = dataset.getPaint(j);
                    ChartMarginConfig marginConfig2 = marginConfig;
                    Paint paint2 = paint;
                    Rectangle2D.Float bar = barShape;
                    Graphics2D graphics2 = graphics2d;
                    // x and width are rounded to whole pixels for the faces, while y and height
                    // are not.
                    float x = (float) Math.round(bar.x);
                    float barWidth = (float) Math.round(bar.width);
                    float y = bar.y;
                    float depth = marginConfig2.getDepth();
                    float height = bar.height;

                    // front face
                    graphics2.setPaint(paint2);

                    graphics2.fill(new Rectangle2D.Float(x, y, barWidth, height));

                    // Only a gradient's first color drives face shading; any paint that is neither
                    // GradientPaint nor Color fails this cast.
                    Color calculatedColor = paint2 instanceof GradientPaint ? ((GradientPaint) paint2).getColor1() : (Color) paint2;

                    // top face: darkened for bright colors, lightened otherwise
                    graphics2.setPaint(brightness(calculatedColor) >= 0.9 ? darken(calculatedColor.getRed(), calculatedColor.getGreen(), calculatedColor.getBlue(), 0.1) : lighten(calculatedColor.getRed(), calculatedColor.getGreen(), calculatedColor.getBlue(), 0.6));

                    // Top face as a parallelogram shifted by the depth. For example, with depth
                    // 5 it runs from (x, y) to (x+5, y-5), then across the bar width.
                    GeneralPath topFace;
                    (topFace = new GeneralPath()).moveTo(x, y);
                    topFace.lineTo(x + depth, y - depth);
                    topFace.lineTo(x + depth + barWidth, y - depth);
                    topFace.lineTo(x + barWidth, y);
                    topFace.closePath();
                    graphics2.fill(topFace);
                    if (marginConfig2.hasOutline())
                        marginConfig2.getOutlineStyle().drawShape(graphics2, topFace);

                    // side face: lightened for dark colors, darkened otherwise
                    Color baseColor = calculatedColor;
                    // Color(200,100,50) has brightness about 0.49, so it falls to the last branch
                    // and darkens by 0.25 to (150,75,37).
                    graphics2.setPaint(baseColor == null ? null :
                            brightness(baseColor) >= 0.9 ? darken(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), 0.25) :
                                    brightness(baseColor) <= 0.2 ? lighten(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), 0.2) :
                                            darken(baseColor.getRed(), baseColor.getGreen(), baseColor.getBlue(), 0.25)
                    );

                    // Side face on the right edge, shifted by the depth and as tall as the front
                    // face.
                    GeneralPath sideFace;
                    (sideFace = new GeneralPath()).moveTo(x + barWidth, y);
                    // With x 10, width 20, y 240, height 60 and depth 5 the face runs (30,240),
                    // (35,235), (35,295), (30,300).
                    sideFace.lineTo(x + barWidth + depth, y - depth);
                    sideFace.lineTo(x + barWidth + depth, y - depth + height);
                    sideFace.lineTo(x + barWidth, y + height);
                    sideFace.closePath();
                    graphics2.fill(sideFace);
                    if (marginConfig2.hasOutline())
                        marginConfig2.getOutlineStyle().drawShape(graphics2, sideFace);

                    // The front outline is drawn after both faces so its edges stay on top of
                    // them.
                    if (marginConfig2.hasOutline())
                        marginConfig2.getOutlineStyle().drawShape(graphics2, new Rectangle2D.Float(x, y, barWidth, height));

                    if (marginConfig.hasOutline())
                        marginConfig.getOutlineStyle().drawShape(graphics2d, barShape);
                }
            }

            // Next category: shift right one spacing and drop y back to the axis; height needs no
            // reset because each segment sets it.
            barShape.x += chartContext.getXAxis().getSpacing();
            barShape.y = baseY;
        }
    }

    /**
     * Each channel is scaled by one minus the amount and truncated: (200,100,50) with 0.1 gives
     * (180,90,45).
     */
    private static Color darken(int red, int green, int blue, double amount) {
        return new Color(
                Math.max((int) (red * (1 - amount)), 0),
                Math.max((int) (green * (1 - amount)), 0),
                Math.max((int) (blue * (1 - amount)), 0)
        );
    }

    /**
     * Each channel moves that fraction of its distance to 255: 100 with 0.6 becomes 193; amounts
     * above 1 exceed 255 and the Color constructor throws.
     */
    private static Color lighten(int red, int green, int blue, double amount) {
        return new Color(
                red + (int) ((255 - red) * amount),
                green + (int) ((255 - green) * amount),
                blue + (int) ((255 - blue) * amount)
        );
    }

    /**
     * Returns the mean of the highest and lowest channel on a 0 to 1 scale; null counts as 0.
     */
    private static double brightness(Color color) {
        if (color == null)
            return 0;
        double r = color.getRed();
        double g = color.getGreen();
        double b = color.getBlue();
        // White gives 1.0 and pure red (255,0,0) gives 0.5, so only near-white colors reach the
        // 0.9 threshold.
        return Math.max(r, Math.max(g, b)) / 255 / 2 + Math.min(r, Math.min(g, b)) / 255 / 2;
    }

}
