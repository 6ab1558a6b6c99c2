/*
 * Lays out and draws a pie with depth. renderContent measures the title, takes off the depth, any
 * slice labels and the legend view, then sets the diameter, radius and the pie's top-left corner
 * in the fields. RenderingStrategy reads those fields back to draw the stacked layers, the labels
 * and the per-slice shapes handed to the border object. renderContent must set the fields before
 * render runs, because render has no other source for them.
 */
package rview;

import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.Arc2D;
import java.awt.geom.Line2D;

public final class Pie3DChart extends CanvasRenderer{
    /**
     * The pie's top-left corner, its width (size) and half of it (radius). In renderContent, local
     * variables with the same names hold the canvas centre instead.
     */
    private float originX, originY, size, radius;

    private float diameter = 0;

    private LabelledSeries model;

    /**
     * Rebuilt on each renderContent call. computeTotal must run before getAngle is read.
     */
    private PieAngleCalculator layout;
    private GlyphLayout labels;

    public Pie3DChart(LabelledSeries model, DefaultChartStyle theme, Options params, int width, int height) {
        super(theme,  params, width, height);
        this.model = model;
    }

    @Override
    protected final void renderContent() {
        Pie3DStyle style = (Pie3DStyle)model.getDataset();
        FontRenderContext frc = super.getGraphics().getFontRenderContext();

        layout = new PieAngleCalculator(model);
        layout.computeTotal();

        // Keeps a border thickness clear on both sides. Example: a thickness of 1 leaves 2 pixels.
        float gap = 2 * super.getTheme().getThickness();

        float originX = (super.getWidth()/2);
        float originY = (super.getHeight()/2);

        float labelHeight = super.drawText(model.getTitle(), frc);

        float availY = super.getHeight()-gap;
        float availX = super.getWidth()-gap;

        availY -= labelHeight;
        // The layers are stacked one pixel apart over depth pixels, so the depth adds to the drawn
        // height.
        availY -= style.getDepth();

        if (!style.getLabelType().matchesType(LevelType.NONE)) {
            labels = new GlyphLayout(style, model, frc);

            // A single item has one label centred above the pie, so only its height is taken, not
            // a width beside the pie.
            if (model.getItemCount()!=1)
                availX = availX - labels.getWidth() - 2 * style.getSpacing();
            availY = availY - labels.getHeight() - 2 * style.getSpacing();
        }

        if (super.getView() != null) {
            float viewX = 0, viewY = 0, dx = 0, dy = 0;

            super.getView().layout(model);

            // Offset 1 puts the pie on the left and the view on its right, and 2 puts the view on
            // the left. Any other offset stacks them vertically.
            if (super.getView().getStyle().getOffset() == 1 || super.getView().getStyle().getOffset() == 2) {
                // auxiliary viewport beside the pie
                this.diameter = Math.max(availX - super.getView().getWidth() - style.getLegendGap(), 1);
                this.diameter = Math.min(this.diameter, availY);
                this.size = this.diameter;
                this.radius = size * 0.5f;

                float pieWidth = this.diameter + super.getView().getWidth() + style.getLegendGap();

                // Labels can stick out on both sides, so two label widths are added to the row
                // that is centred.
                if (labels != null)
                    pieWidth = pieWidth + 2 * labels.getItemWidth() + 2 * style.getSpacing();

                if (super.getView().getStyle().getOffset() == 1) {
                    this.originX = originX - pieWidth/2;
                    if (labels != null) {
                        this.originX += labels.getItemWidth();
                        this.originX += style.getSpacing();

                        dx += labels.getItemWidth();
                        dx += style.getSpacing();
                    }

                    viewX = dx + (this.originX + this.diameter);
                    viewX += style.getLegendGap();
                } else {
                    viewX = originX - pieWidth/2;
                    this.originX = viewX;
                    this.originX += super.getView().getWidth();
                    this.originX += style.getLegendGap();
                    if (labels != null) {
                        this.originX += labels.getItemWidth();
                        this.originX += style.getSpacing();
                    }
                }
                viewY = originY - super.getView().getHeight()/2;
                // With more than one item the face is radius tall and the layers add depth, so
                // (radius + depth) / 2 centres that height on the canvas.
                this.originY = originY - (radius + style.getDepth())/2;

            } else {
                // auxiliary viewport above or below the pie
                this.diameter = Math.max(availY - super.getView().getHeight() - style.getLegendGap(), 1);
                this.diameter = Math.min(this.diameter, availX);
                this.size = this.diameter;
                this.radius = size * 0.5f;


                // Offset 0 puts the pie on top and the view below. Other values put the view on
                // top.
                if (super.getView().getStyle().getOffset() == 0) {
                    this.originY = super.getTheme().getThickness();
                    this.originY += labelHeight;

                    if (labels != null) {
                        this.originY += labels.getItemHeight();
                        this.originY += style.getSpacing();

                        dy += labels.getItemHeight();
                        dy += style.getSpacing();
                    }
                    // dy ends below the pie: top + labels + radius (the face height) + legend gap
                    // + depth.
                    dy += this.originY;
                    dy += this.radius;
                    dy += style.getLegendGap();
                    dy += style.getDepth();

                    viewY = dy;

                } else {
                    viewY = super.getTheme().getThickness();
                    viewY += labelHeight;

                    this.originY = viewY;
                    this.originY += super.getView().getHeight();
                    this.originY += style.getLegendGap();

                    if (labels != null) {
                        this.originY += labels.getItemHeight();
                        this.originY += style.getSpacing();
                    }
                }

                viewX = originX - super.getView().getWidth()/2.0f;
                this.originX = originX - this.diameter/2;
            }

            super.getView().setOriginX(viewX);
            super.getView().setOriginY(viewY);

            super.getView().paint();
        } else {
            // no auxiliary viewport is present
            this.diameter = Math.max(availX, 1);
            this.diameter = Math.min(this.diameter, availY);
            this.size = this.diameter;
            this.radius = size * 0.5f;

            this.originX = originX - this.diameter/2;
            this.originY = originY - (radius + style.getDepth())/2;
        }

        new Pie3DChart.RenderingStrategy(this)
                .render();
    }

    private class RenderingStrategy {
        private final Pie3DChart r;
        private final Graphics2D g;
        private Pie3DStyle style;

        public RenderingStrategy(Pie3DChart r) {
            this.r = r;
            g = r.getGraphics();
            style = (Pie3DStyle) r.model.getDataset();
        }

        public void render() {
            float ox = 0; // border rays and points start X
            float oy = 0; // border rays and points start Y
            float[][] border = null;

            // ox and oy start at the pie centre. Slice shapes use them as their apex, and border
            // keeps four points per slice.
            if (r.getBorder() != null) {
                ox = r.diameter/2 + r.originX; // centre of the pie
                oy = r.diameter/2 + r.originY; // centre of the pie

                border = new float[r.model.getItemCount()*4][2];
            }

            float angleStart = style.getStartAngle();

            double angleExtent = 0;

            // One item is drawn as a full circle, diameter by diameter, not the flattened face
            // used for several slices.
            if (r.model.getItemCount()==1) {

                Arc2D.Double ellipse  = new Arc2D.Double(r.originX,
                        r.originY + style.getDepth(),
                        r.diameter,
                        r.diameter,
                        angleStart,
                        360,
                        Arc2D.OPEN);

                // Layers are painted from the lowest, at y = originY + depth, upward one pixel at
                // a time, so the top face is painted last and covers the others. Only the bottom
                // and top layers get an outline.
                for (int i = style.getDepth(); i >= 0; i--) {

                    g.setPaint(r.model.getPaint(0));
                    g.fill(ellipse);

                    if (i == style.getDepth() || i == 0)
                        style.getOutlineStyle().drawShape(g, ellipse);


                    // elliptical depth effect
                    ellipse.y-=1;
                }

                if (r.getBorder() != null) {
                    ScaledSeries marker = new ScaledSeries(ox, oy, r.model.getItemValue(0), r.model.getLabel(0), null);
                    r.getBorder().addItem(marker);
                }

                if (r.labels != null) {
                    // single label centred above the pie
                    float x = r.originX;
                    x += r.diameter / 2;
                    x -= r.labels.getGlyph(0).getAdvance()/2.0f;

                    float y = r.originY - style.getSpacing();

                    style.getFont().applyPaint(g);

                    g.drawString(r.labels.getGlyph(0).getText(), x, y);
                }

                return;
            }

            // The face is size wide and radius tall, half as tall as wide, which gives the tilted
            // look. Start and extent are set per slice below.
            Arc2D.Double ellipse  = new Arc2D.Double(r.originX,
                    r.originY + style.getDepth(),
                    r.size,
                    r.radius,
                    angleStart,
                    360,
                    Arc2D.PIE);

            Line2D.Float line  = new Line2D.Float();

            line.x1 = r.originX + r.size/2;
            line.y1 = r.originY + r.radius/2;

            line.x2 = line.x1;
            line.y2 = line.y1 + style.getDepth();

            style.getOutlineStyle().drawShape(g, line);


            // Each pass draws every slice at one height. The pass with i == 0 draws the top face
            // at y = originY.
            for (int i = style.getDepth(); i >= 0; i--) {

                // Reset each pass so that every layer splits at the same angles.
                angleStart = style.getStartAngle();

                int borderPoint = 0;
                for (int j = 0; j < r.model.getItemCount(); j++) {
                    angleExtent = r.layout.getAngle(j);

                    ellipse.setAngleStart(angleStart);
                    ellipse.setAngleExtent(angleExtent);

                    g.setPaint(r.model.getPaint(j));
                    g.fill(ellipse);

                    if (i == style.getDepth() || i == 0) {
                        style.getOutlineStyle().drawShape(g, ellipse);

                        // distinct slice separator
                        if (i == style.getDepth()) {
                            // Arc2D angles run counter-clockwise from 3 o'clock, so 0 to 180 is
                            // the upper half on screen. On the bottom layer those slice starts get
                            // an edge drawn up by the depth.
                            if (angleStart > 0 && angleStart < 180) {
                                style.getOutlineStyle().drawShape(g, new Line2D.Double(ellipse.getStartPoint().getX(),
                                        ellipse.getStartPoint().getY(),
                                        ellipse.getStartPoint().getX(),
                                        ellipse.getStartPoint().getY() - style.getDepth()));
                            }

                        } else if (i == 0) {
                            // On the top face, slice starts in the lower half, or at 0, get an
                            // edge drawn down by the depth, along the visible side.
                            if (angleStart == 0 || angleStart >= 180 && angleStart < 360) {
                                style.getOutlineStyle().drawShape(g, new Line2D.Double(ellipse.getStartPoint().getX(),
                                        ellipse.getStartPoint().getY(),
                                        ellipse.getStartPoint().getX(),
                                        ellipse.getStartPoint().getY() + style.getDepth()));
                            }
                        }
                    }

                    if (r.labels != null && i == 0) {
                        // Labels are anchored at the middle of the slice. Example: start 350 and
                        // extent 40 give 370, which becomes 10.
                        double anchorAngle = angleStart + angleExtent/2;

                        if (anchorAngle > 360) anchorAngle-=360;

                        ox = (float) ellipse.x + r.size/2;
                        oy = (float) ellipse.y + r.radius/2;

                        // anchor point for slice label is further away from the slice range to avoid label to slice overlap

                        Arc2D.Double articulationPathIn = new Arc2D.Double(r.originX,
                                r.originY,
                                r.size,
                                r.radius,
                                angleStart,
                                angleExtent/2,
                                Arc2D.PIE);

                        Arc2D.Double articulationPathOut = new Arc2D.Double(r.originX - style.getSpacing(),
                                r.originY - style.getSpacing(),
                                r.size + 2*style.getSpacing(),
                                r.radius + 2*style.getSpacing(),
                                angleStart,
                                angleExtent/2,
                                Arc2D.PIE);

                        style.getOutlineStyle().drawShape(g, new Line2D.Float(articulationPathIn.getEndPoint(),
                                articulationPathOut.getEndPoint()));

                        float x = (float) articulationPathOut.getEndPoint().getX();
                        float y = (float) articulationPathOut.getEndPoint().getY();

                        style.getFont().applyPaint(g);

                        // use ascent of the current tag to raise the anchor point towards the vertical middle of the tag
                        if (anchorAngle > 60 && anchorAngle < 120) {
                            y -= r.labels.getGlyph(j).getAscent();
                        }
                        // or descent of the current tag to lower the anchor point towards the vertical middle of the tag
                        else if (anchorAngle > 240 && anchorAngle < 300) {
                            y += r.labels.getGlyph(j).getDescent();
                        }

                        // labels in the lower half are moved below the depth edge
                        if (anchorAngle > 180 && anchorAngle < 360) {
                            y +=style.getDepth();
                        }

                        // right alignment
                        if (anchorAngle > 90 && anchorAngle < 270)
                            g.drawString(r.labels.getGlyph(j).getText(), x - r.labels.getGlyph(j).getAdvance() - style.getSpacing(), y);
                            // left alignment
                        else
                            g.drawString(r.labels.getGlyph(j).getText(), x + style.getSpacing(), y);

                    }

                    // Four points per slice, at start, +1/3, +2/3 and end of the extent. They lie
                    // on a circle of radius around ox, oy. Each pass overwrites them, so the last
                    // pass (i == 0) leaves the final values.
                    if (r.getBorder() != null) {
                        double beginAngle = angleStart;
                        double drawAngle = angleExtent/3;

                        for (int k = 0; k <= 3; k++) {
                            double cos = Math.cos(Math.toRadians(beginAngle));
                            double sin = Math.sin(Math.toRadians(beginAngle));

                            border[borderPoint][0] = ox + (float) (cos * r.radius);
                            border[borderPoint][1] = oy + (float) -(sin * r.radius);

                            ++borderPoint;

                            beginAngle+=drawAngle;
                        }
                    }
                    angleStart += angleExtent;
                }

                // Each shape has six points: the apex, the four arc points, and then the first
                // point of the next slice, or of slice 0 for the last slice, which closes the gap
                // to the neighbour.
                if (r.getBorder() != null && i == 0) {
                    borderPoint = 0;
                    for (int k = 0; k < r.model.getItemCount(); k++) {
                        PointSeries polygon = new PointSeries(6, r.model.getItemValue(k), null, r.model.getLabel(k));
                        int j = 0;
                        polygon.setPoint(j++, ox, oy);

                        for (int l = 0; l <= 3; l++) {
                            polygon.setPoint(j++, border[borderPoint][0], border[borderPoint][1]);
                            ++borderPoint;
                        }
                        if (k+1 == r.model.getItemCount())
                            polygon.setPoint(j, border[0][0], border[0][1]);
                        else
                            polygon.setPoint(j, border[borderPoint][0], border[borderPoint][1]);

                        r.getBorder().addItem(polygon);
                    }
                }

                // elliptical depth effect
                ellipse.y-=1;
            }
        }
    }
}
