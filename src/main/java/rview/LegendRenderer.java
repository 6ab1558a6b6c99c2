package rview;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * layout() or layoutCombo() must run before paint(), because paint() reads textMetrics, rows,
 * columns and the label lists they fill.
 */
public final class LegendRenderer implements Serializable {

  private static final long serialVersionUID = 5577902027663429817L;

  /**
   * The chart that the legend is used in.
   */
  private CanvasRenderer chart;

  /**
   * The style the legend is drawn with.
   */
  private DefaultChartStyle legendStyle;

  /**
   * The width and height of each legend symbol.
   */
  private float symbolWidth;

  /**
   * The width of one column when the legend is split into several columns.
   */
  private float columnWidth;

  /**
   * The number of columns in the legend key.
   */
  private int columns;

  /**
   * The number of rows in the legend key.
   */
  private int rows;

  /**
   * The text metrics of the labels.
   */
  private TextLayoutCollection textMetrics;

  /**
   * The x-coordinate of the legend.
   */
  private float originX;

  /**
   * The y-coordinate of the legend.
   */
  private float originY;

  /**
   * The width of the holding rect surrounding the legend.
   */
  private float legendWidth = 0.0f;

  /**
   * The height of the holding rect surrounding the legend.
   */
  private float legendHeight = 0.0f;

  /**
   * The label text of each legend entry.
   */
  private ArrayList labels;

  /**
   * An array of the colors to display for each series in the legend.
   */
  private ArrayList paints;

  /**
   * The shape of each entry of point and line series.
   */
  private ArrayList shapes = new ArrayList();

  /**
   * Whether the shape of each point series entry is filled.
   */
  private ArrayList shapeFilled = new ArrayList();

  /**
   * The outline paint of each point series shape.
   */
  private ArrayList outlinePaints = new ArrayList();

  /**
   * The stroke of each line series entry that has a shape.
   */
  private ArrayList lineStrokes = new ArrayList();

  /**
   * The type of the series being displayed in the legend; either ColumnType.VALUE_4 or
   * ColumnType.VALUE_3.
   */
  private ColumnType seriesType;

  /**
   * The point series properties, if seriesType is ColumnType.VALUE_4.
   */
  private PointChartProperties dataSeries;

  /**
   * The line series properties, if seriesType is ColumnType.VALUE_3.
   */
  private LineStrokeSet strokes;

  /**
   * Constructs a legend.
   * 
   * @param chart
   * @param legendStyle
   */
  public LegendRenderer(CanvasRenderer chart, DefaultChartStyle legendStyle) {
    this.chart = chart;
    this.legendStyle = legendStyle;
  }

  public final void setOriginX(float originX) {
    this.originX = originX;
  }

  public final void setOriginY(float originY) {
    this.originY = originY;
  }

  /**
   * Layout a combo chart. Orientation 1 places the legend on the right, 2 on the left,
   * 0 at the bottom and any other value at the top.
   */
  public final void layoutCombo(ChartMarker dataSet, float headingRowHeight) {

    // Size is computed first because the placement below reads getHeight() and legendWidth.
    this.layout(dataSet);

    // Side legends are centred vertically unless taller than the chart minus padding on both
    // sides. Example: height 400, legend 100 gives originY 150.
    if (legendStyle.getOffset() == 2
        || legendStyle.getOffset() == 1) {

      if (getHeight() > chart.getHeight() - chart.getTheme().getThickness() * 2) {
        originY = chart.getTheme().getThickness();
      } else {

        originY = chart.getHeight() / 2 - getHeight() / 2;
      }
    } else {

      if (legendWidth + chart.getTheme().getThickness() * 2 > chart.getWidth()) {
        originX = chart.getTheme().getThickness();
      } else {

        originX = chart.getWidth() / 2 - legendWidth / 2;
      }
    }

    // The orientation sets the other coordinate. A bottom legend sits one padding above the bottom
    // edge, and a top legend sits below the heading row.
    if (legendStyle.getOffset() == 2) {

      originX = chart.getTheme().getThickness();
    } else if (legendStyle.getOffset() == 1) {

      originX = chart.getWidth() - legendWidth - chart.getTheme().getThickness();
    } else if (legendStyle.getOffset() == 0) {

      originY = chart.getHeight() - this.getHeight() - chart.getTheme().getThickness();
    } else {

      originY = chart.getTheme().getThickness() + headingRowHeight;
    }
  }

  /**
   * Collects the labels, paints and, for point and line series, the shapes of all data sets.
   * 
   * @param series
   */
  @SuppressWarnings("unchecked")
  private void collectEntries(SeriesCollection series) {
    // Items with a null label are skipped, so labels and paints index only labelled items.
    // seriesType takes the kind of the last matching data set.
    textMetrics = new TextLayoutCollection();
    for (Iterator it = series.iterator2(); it.hasNext();) {
      ColumnDescriptor dataSet = (ColumnDescriptor) it.next();
      for (int i = 0; i < dataSet.getItemCount(); i++) {

        if (dataSet.getLabel(i) != null) {
          textMetrics.addText(dataSet.getLabel(i), legendStyle.getFont().getFont(), chart
              .getGraphics().getFontRenderContext());
          labels.add(dataSet.getLabel(i));
          paints.add(dataSet.getPaint(i));

          // A point entry appends a shape, a filled flag and an outline paint, so these three
          // lists stay index-aligned.
          if (dataSet.getColumnType().isSameKindAs(ColumnType.VALUE_4)) {
            seriesType = ColumnType.VALUE_4;
            dataSeries = (PointChartProperties) dataSet.getDataset();
            shapes.add(dataSeries.getShape(i));
            shapeFilled.add(new Boolean(dataSeries.isPointFilled(i)));
            outlinePaints.add(dataSeries.getOutlinePaint(i));
          }

          if (dataSet.getColumnType().isSameKindAs(ColumnType.VALUE_3)) {
            seriesType = ColumnType.VALUE_3;
            strokes = (LineStrokeSet) dataSet.getDataset();
            // Line series without shapes add nothing here, and paint() then draws a plain square
            // for them.
            if (strokes.getShapes() != null) {
              shapes.add(strokes.getShapes()[i]);
              lineStrokes.add(strokes.getStrokes()[i]);
            }
          }
        }
      }
    }
  }

  /**
   * Return the style the legend is drawn with.
   */
  public final DefaultChartStyle getStyle() {
    return legendStyle;
  }

  /**
   * Lays out the legend and calculates its width and height. Invoked before paint().
   * 
   * @param entityMarker
   */
  @SuppressWarnings("unchecked")
  public final void layout(ChartMarker entityMarker) {
    // Labels, paints, the shape lists and seriesType are all recreated per call.
    labels = new ArrayList();
    paints = new ArrayList();
    shapes = new ArrayList();
    shapeFilled = new ArrayList();
    outlinePaints = new ArrayList();
    lineStrokes = new ArrayList();
    seriesType = null;
    int elementCount = 0;
    if (entityMarker instanceof SeriesCollection) {

      SeriesCollection dataSet = (SeriesCollection) entityMarker;

      collectEntries(dataSet);

      // Only labelled items are counted, matching the labels.size() entries paint() draws.
      elementCount = labels.size();
    } else {

      LabeledSeriesData dataSet = (LabeledSeriesData) entityMarker;

      textMetrics = new TextLayoutCollection();
      for (int i = 0; i < dataSet.getItemCount(); i++) {

        if (dataSet.getLabel(i) != null) {
          textMetrics.addText(dataSet.getLabel(i), legendStyle.getFont().getFont(), chart
              .getGraphics().getFontRenderContext());
          labels.add(dataSet.getLabel(i));
          paints.add(dataSet.getPaint(i));
        }
      }

      elementCount = labels.size();
    }

    // The base symbol side is half the maximum height, which also serves as the row height below.
    // Example: height 20 gives 10.
    symbolWidth = textMetrics.getMaxHeight() * 0.5f;

    /*
     * Widen the symbol to the widest shape of point and line series.
     */
    if (seriesType == ColumnType.VALUE_4 || seriesType == ColumnType.VALUE_3) {
      for (int i = 0; i < shapes.size(); i++) {

        // A null shape is only logged and does not widen the symbol.
        try {
          Double w = new Double(((Shape) shapes.get(i)).getBounds2D().getWidth());
          float shapeWidth = w.floatValue();
          symbolWidth = Math.max(symbolWidth, shapeWidth);
        } catch (NullPointerException ex) {
          System.err.println("Warning: legend shape is null");
          ex.printStackTrace();
        }
      }
    }

    legendHeight = legendWidth = legendStyle.getTopMargin() * 2;
    // Columns are used only when set nonzero and smaller than the entry count. Otherwise all
    // entries go in one row.
    if (legendStyle.getIndent() != 0 && legendStyle.getIndent() < elementCount) {

      /*
       * The number of columns specified is smaller than the number of elements,
       * use multiple columns; -1 fits as many columns as the legend width allows.
       */
      columnWidth = textMetrics.getMaxWidth() + legendStyle.getLineHeight();
      if (legendStyle.getIndent() == -1) {

        // Example: width 300 and a 60-pixel step give 5 columns, capped at the entry count.
        columns =
            (int) (legendStyle.getSize().width / (columnWidth
                + symbolWidth + legendStyle.getBottomMargin() + legendStyle.getLineHeight()));
        columns = Math.min(columns, elementCount);
      } else {

        columns = legendStyle.getIndent();
      }
      legendWidth += textMetrics.getMaxWidth() * columns;
      // Example: 7 entries in 3 columns give 3 rows.
      rows = (int) Math.ceil(elementCount / (double) columns);
    } else {

      columns = elementCount;
      legendWidth += textMetrics.getTotalWidth();
      rows = 1;
    }

    /*
     * Add the width of each symbol with its text gap, and the gaps between the columns.
     */
    legendWidth += (symbolWidth + legendStyle.getBottomMargin()) * columns;
    // The gaps fall only between columns, hence columns - 1.
    legendWidth += legendStyle.getLineHeight() * (columns - 1);

    /*
     * Line series draw a line on both sides of the shape.
     */
    if (seriesType == ColumnType.VALUE_3) {
      // The shift doubles the shape width for the two line segments paint() draws around each
      // shape.
      legendWidth +=
          ((legendStyle.getColumnWidth() << 1) * columns);
    }

    /*
     * Add the height of each row and the gaps between the rows.
     */
    legendHeight += textMetrics.getMaxHeight() * rows;
    // Example: padding 5, height 12, row gap 4 and 3 rows give 10 + 36 + 8 = 54.
    legendHeight += legendStyle.getLeftMargin() * (rows - 1);
  }

  public final float getWidth() {
    return legendWidth;
  }

  public final int getHeight() {
    // Rounded up so whole-pixel placement never cuts off the last partial pixel.
    return (int) Math.ceil(legendHeight);
  }

  public final void paint() {
    Graphics2D g = chart.getGraphics();

    Rectangle2D.Float r =
        new Rectangle2D.Float(originX, originY, legendWidth - 1, legendHeight - 1);

    /*
     * Paint the background and the border.
     */
    if (legendStyle.getPaint() != null) {
      g.setPaint(legendStyle.getPaint());
      g.fill(r);
    }

    if (legendStyle.getBorderStyle() != null) {
      legendStyle.getBorderStyle().drawShape(g, r);
    }

    g.setFont(legendStyle.getFont().getFont());
    int i = 0;

    /*
     * Center the square symbol vertically on the first text row.
     */
    r.y += (legendStyle.getTopMargin() + (textMetrics.getMaxHeight()) * 0.50f)
        - symbolWidth * 0.50f;
    r.width = symbolWidth;
    r.height = symbolWidth;

    float x = originX + legendStyle.getTopMargin();
    // The text baseline is aligned with the bottom of the first symbol square.
    float y = r.y + r.height;
    float rowStep = textMetrics.getMaxHeight() + legendStyle.getLeftMargin();
    float colStep = symbolWidth + legendStyle.getBottomMargin();
    for (int row = 0; row < this.rows; row++) {
      for (int col = 0; col < this.columns; col++) {

        r.x = x;
        // Entries advance row by row, left to right, so i is the entry index.
        g.setPaint((Paint) paints.get(i));
        
        /*
         * Check if the text should be placed next to a shape, and if so paint
         * appropriately.
         */
        if (shapes.size() > 0 && shapes.size() > i) {
          // The transform is saved so the translations below do not shift later entries. It is
          // restored after the shape is drawn.
          AffineTransform transform = g.getTransform();
          g.translate(r.x, r.y);

          // Only point entries append to shapeFilled.
          if (shapeFilled.size() > 0 && ((Boolean) shapeFilled.get(i)).booleanValue()) {

            if (((Boolean) shapeFilled.get(i)).booleanValue()) {

              g.fill((Shape) shapes.get(i));
              if (outlinePaints.get(i) != null) {
                g.setPaint((Paint) outlinePaints.get(i));
                g.draw((Shape) shapes.get(i));
              }
            }
          } else {

            if (seriesType == ColumnType.VALUE_4) {
              g.draw((Shape) shapes.get(i));
            } else {
              /* A line series: the shape sits on a line drawn with the series stroke. */
              Rectangle2D rect;
              rect = ((Shape) shapes.get(i)).getBounds2D();
              double shapeRadiusX = rect.getWidth() / 2;
              double shapeRadiusY = rect.getHeight() / 2;
              g.setStroke((Stroke) lineStrokes.get(i));

              Line2D.Double line =
                  new Line2D.Double(0, shapeRadiusY, legendStyle.getColumnWidth(),
                      shapeRadiusY);
              g.draw(line);
              // Together with the second advance below, this matches the doubled shape width added
              // in layout().
              x += legendStyle.getColumnWidth();
              
              /*
               * Draw the second part of the line and the shape.
               */
              g.translate(legendStyle.getColumnWidth() - shapeRadiusX, 0);
              line.x1 = shapeRadiusX;
              g.draw(line);
              g.fill((Shape) shapes.get(i));

              /*
               * Draw the shape outline.
               */
              if (!(legendStyle.getStroke() == null || outlinePaints.size() == 0 || outlinePaints == null)) {
                g.setStroke(legendStyle.getStroke());
                g.setPaint((Paint) outlinePaints.get(i));
                g.draw((Shape) shapes.get(i));
              }
              x += legendStyle.getColumnWidth();
            }
          }
          g.setTransform(transform);
        } else {
          
          g.fill(r);
          if (legendStyle.getStroke() != null) {
            g.setStroke(legendStyle.getStroke());
            g.setPaint(legendStyle.getPaint3());
            g.draw(r);
          }
        }
        
        /*
         * Display the text to the right of the symbol.
         */
        g.setPaint(legendStyle.getFont().getPaint());
        x += colStep;
        g.drawString((String) labels.get(i), x, y);
        // In column mode every entry takes the fixed columnWidth. Otherwise each advances by its
        // own text width.
        if (legendStyle.getIndent() != 0 && legendStyle.getIndent() < labels.size()) {

          x += columnWidth;
        } else {

          x += (textMetrics.getLayout(i).getAdvance() + legendStyle.getLineHeight());
        }

        i++;
        // This ends the row once every label is drawn, so the last row may be partly filled.
        if (i == labels.size()) {
          break;
        }
      }

      // Each new row restarts at the left padding.
      x = originX + legendStyle.getTopMargin();
      y += rowStep;
      r.y += rowStep;
    }
  }
}
