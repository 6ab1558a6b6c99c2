/*
 * Turns label, series and value arrays into chart images written to disk. The two public entry
 * points switch on an integer chart code, build a data model with one randomly chosen Paint per
 * series or slice, wrap it with style and option objects in a renderer, and pass that renderer to
 * writeChartToFile, which encodes it at quality 1.0 into the target path. createRandomPaints,
 * randomColor and randomBetween supply the paints, so colours vary from call to call. Every method
 * is static and builds fresh objects, so no state is kept between calls.
 */
package rview;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.io.FileOutputStream;

/**
 * Final and made up only of static methods; nothing here reads or writes instance state.
 */
public final class ChartBuilder
{

    /**
     * type selects the chart: 13 builds a flat pie and 14 a 3D pie, while any other value
     * returns without writing. imagePath is the output file path. labels holds the slice labels,
     * and its length sets both the paint count and the item count.
     */
    public static void buildChartFromData(int type, String imagePath, String title, String labels[], double values[])
        throws MappingException
    {
        // The default label is listed first but only matches codes other than 13 and 14; the order
        // of case labels has no effect on which branch runs.
        switch(type)
        {
        default:
            break;

        case 13: // '\r'
            {
                int width = 600;
                int height = 600;
                double[] yData = values;
                String[] xId = labels;
                String header = title;
                String target = imagePath;
                // Paints are sized by labels, not by values: with 5 labels and 6 values,
                // createRandomPaints(5) returns five paints. An empty labels array gives an empty
                // paint array.
                LabelledSeries labData = new LabelledSeries(header, yData, xId, createRandomPaints(xId.length), new PieStyle());
                Options base = new Options();
                DefaultChartStyle eStyle = new DefaultChartStyle();
                // Legend orientation 0 puts the legend below the pie, in one row since the column
                // count is not below the label count.
                eStyle.setOffset(0);
                eStyle.setIndent(xId.length);
                // The renderer is handed to writeChartToFile, which swallows every failure, so
                // this case returns normally even when the file cannot be written.
                PieChart ek = new PieChart(labData, eStyle, base, 600, 600);
                writeChartToFile(ek, target);
                break;
            }

        case 14: // '\016'
            {
                int width = 600;
                int height = 600;
                double[] yData = values;
                String[] xId = labels;
                String header = title;
                String target = imagePath;
                // This case matches the flat pie case except for the style object given to
                // LabelledSeries and the Pie3DChart renderer.
                LabelledSeries labData = new LabelledSeries(header, yData, xId, createRandomPaints(xId.length), new Pie3DStyle());
                DefaultChartStyle eStyle = new DefaultChartStyle();
                eStyle.setOffset(0);
                eStyle.setIndent(xId.length);
                // A newly constructed Options is passed inline here, where the flat case first
                // keeps it in a local; both hand the renderer a fresh instance.
                Pie3DChart ek = new Pie3DChart(labData, eStyle, new Options(), 600, 600);
                writeChartToFile(ek, target);
                break;
            }
        }
    }

    /**
     * chartType selects the chart kind. Cases 1–12, 15 and 17 build 700 by 400
     * charts, 16 builds a 500 by 400 radar chart, and other values do nothing. rows are the category
     * labels, columns the series names and values the data matrix. colHeader becomes the x-axis
     * title and rowHeader the y-axis title. The number of series names sets how many paints are
     * made.
     */
    public static void buildStyledChart(int chartType, String target, String header, String rows[], String colHeader, String rowHeader, double values[][], String columns[])
        throws MappingException
    {
        // Each handled case writes at most one file, and write failures never reach the caller
        // because writeChartToFile catches them.
        switch(chartType)
        {
        default:
            break;

        case 1: // '\001'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;
            // Cases 1 and 2 share buildAreaChart and differ only in the ColumnType constant,
            // VALUE_5 against VALUE_6.
            buildAreaChart(ColumnType.VALUE_5, target, header, rows, colHeader, rowHeader, values, columns, 700, 400);
            break;
        }

        case 2: // '\002'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;
            buildAreaChart(ColumnType.VALUE_6, target, header, rows, colHeader, rowHeader, values, columns, 700, 400);
            break;
        }
        // Cases 3 to 6 build the same bar dataset. Cases 4 and 6 add a label placer set to
        // non-vertical, and cases 5 and 6 pass true to AxisOptions.
        case 3: // '\003'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ColumnType type = ColumnType.VALUE_0;
            int h = 400;
            int w = 700;
            seriesNames = columns;
            dataset = values;
            yAxisTitle = rowHeader;
            xAxisTitle = colHeader;
            categories = rows;
            chartTitle = header;
            file = target;
            type = ColumnType.VALUE_0;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            // The paint count comes from the series names, so with 3 series names
            // createRandomPaints(3) returns three paints whatever the shape of the values matrix.
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            BarStyle paintGen = new BarStyle();
            // ChartDataset ties the matrix, names, paints, the ColumnType constant and the style
            // together; each case adds exactly one dataset to the model.
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, type, paintGen);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions();
            DefaultChartStyle style = new DefaultChartStyle();
            // ChartContext takes width before height, so 700 and 400 here give a 700 wide, 400
            // high image.
            ChartContext context = new ChartContext(model, options, orderOptions, style, w, h);
            writeChartToFile(context, file);

            break;
        }

        case 4: // '\004'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ColumnType type = ColumnType.VALUE_0;
            int h = 400;
            int w = 700;
            seriesNames = columns;
            dataset = values;
            yAxisTitle = rowHeader;
            xAxisTitle = colHeader;
            categories = rows;
            chartTitle = header;
            file = target;
            type = ColumnType.VALUE_0;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            BarStyle v = new BarStyle();
            // The placer is created with false, false, true and -1, given position Kind.ONE and
            // vertical off, and only then attached to the bar style, which is passed into
            // ChartDataset a few statements later.
            AxisLabelPlacer nnLabelPlacer = new AxisLabelPlacer(false, false, true, -1);
            nnLabelPlacer.setPosition(Kind.ONE);
            nnLabelPlacer.setVertical(false);
            v.setLabelPlacer(nnLabelPlacer);
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, type, v);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions();
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, w, h);
            writeChartToFile(context, file);

            break;
        }

        case 5: // '\005'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ColumnType type = ColumnType.VALUE_0;
            int h = 400;
            int w = 700;
            seriesNames = columns;
            dataset = values;
            yAxisTitle = rowHeader;
            xAxisTitle = colHeader;
            categories = rows;
            chartTitle = header;
            file = target;
            type = ColumnType.VALUE_0;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            BarStyle paintGen = new BarStyle();
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, type, paintGen);
            model.addDataSet(data);
            Options options = new Options();
            // AxisOptions(true) is the only difference from case 3.
            AxisOptions orderOptions = new AxisOptions(true);
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, w, h);
            writeChartToFile(context, file);

            break;
        }

        case 6: // '\006'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ColumnType type = ColumnType.VALUE_0;
            int h = 400;
            int w = 700;
            seriesNames = columns;
            dataset = values;
            yAxisTitle = rowHeader;
            xAxisTitle = colHeader;
            categories = rows;
            chartTitle = header;
            file = target;
            type = ColumnType.VALUE_0;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            BarStyle v = new BarStyle();
            AxisLabelPlacer nnLabelPlacer = new AxisLabelPlacer(false, false, true, -1);
            nnLabelPlacer.setPosition(Kind.ONE);
            nnLabelPlacer.setVertical(false);
            // The label placer of case 4 and the AxisOptions(true) of case 5 are combined here.
            v.setLabelPlacer(nnLabelPlacer);
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, type, v);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions(true);
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, w, h);
            writeChartToFile(context, file);

            break;
        }

        // Cases 7 and 8 differ only in AxisOptions(true), and cases 9 and 11 differ the same
        // way using VALUE_2.
        case 7: // '\007'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            // Unlike the bar cases, the style is a DefaultSubtype and the column type VALUE_1.
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            DefaultSubtype paintGen = new DefaultSubtype();
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, ColumnType.VALUE_1, paintGen);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions();
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, 700, 400);
            writeChartToFile(context, file);
            break;
        }

        case 8: // '\b'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            DefaultSubtype paintGen = new DefaultSubtype();
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, ColumnType.VALUE_1, paintGen);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions(true);
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, 700, 400);
            writeChartToFile(context, file);

            break;
        }

        case 9: // '\t'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            DefaultSubtype paintGen = new DefaultSubtype();
            // The break for this case sits after the block instead of inside it, which ends the
            // case the same way.
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, ColumnType.VALUE_2, paintGen);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions();
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, 700, 400);
            writeChartToFile(context, file);

        }
        break;

        case 10: // '\n'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;
            double values0[][] = values;
            String columns0[] = columns;
            String rows0[] = rows;
            String chartTitle0 = header;
            String file0 = target;
            // colHeader and rowHeader go straight in as the x then y titles, and ChartMarginConfig
            // is the style paired with VALUE_9.
            ChartDataModel model0 = new ChartDataModel(rows0, colHeader, rowHeader, chartTitle0);
            Paint seriesPaints0[] = createRandomPaints(columns0.length);
            ChartMarginConfig marginGen = new ChartMarginConfig();
            ChartDataset data0 = new ChartDataset(values0, columns0, seriesPaints0, ColumnType.VALUE_9, marginGen);
            model0.addDataSet(data0);
            Options options0 = new Options();
            AxisOptions orderOptions0 = new AxisOptions();
            DefaultChartStyle style0 = new DefaultChartStyle();
            ChartContext context0 = new ChartContext(model0, options0, orderOptions0, style0, 700, 400);
            writeChartToFile(context0, file0);
        }
        break;

        case 11: // '\013'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            DefaultSubtype paintGen = new DefaultSubtype();
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, ColumnType.VALUE_2, paintGen);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions(true);
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, 700, 400);
            writeChartToFile(context, file);

            break;
        }

        case 12: // '\f'
        {
            int defaultHeight = 400;
            int defaultWidth = 700;

            String seriesNames[] = columns;
            double dataset[][] = values;
            String yAxisTitle = rowHeader;
            String xAxisTitle = colHeader;
            String categories[] = rows;
            String chartTitle = header;
            String file = target;
            ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
            Paint seriesPaints[] = createRandomPaints(seriesNames.length);
            // The array's runtime type is BasicStroke[], so each stored element must be a
            // BasicStroke; DEFAULT_STROKE is a 1.5 width BasicStroke, and storing another Stroke
            // type would throw ArrayStoreException.
            Stroke lineStrokes[] = new BasicStroke[seriesNames.length];
            for(int i = 0; i < seriesNames.length; i++)
                lineStrokes[i] = LineStrokeSet.DEFAULT_STROKE;

            // Each shape is a new empty GeneralPath, so the array has one entry per series but no
            // geometry; sizing strokes and shapes from the same count keeps their lengths equal,
            // which LineStrokeSet.validate checks.
            Shape shapes[] = new GeneralPath[seriesNames.length];
            for(int i = 0; i < seriesNames.length; i++)
                shapes[i] = new GeneralPath();

            LineStrokeSet paintGen = new LineStrokeSet(lineStrokes, shapes);
            ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, ColumnType.VALUE_3, paintGen);
            model.addDataSet(data);
            Options options = new Options();
            AxisOptions orderOptions = new AxisOptions();
            DefaultChartStyle style = new DefaultChartStyle();
            ChartContext context = new ChartContext(model, options, orderOptions, style, 700, 400);
            writeChartToFile(context, file);
        }
        break;

        case 15: // '\017'
            // Delegates to buildPointChart, which pairs the data with ColumnType.VALUE_4.
            buildPointChart(target, header, rows, colHeader, rowHeader, values, columns, 700, 400);
            break;

        // The rows are the category names on the spokes, and the columns the series names that
        // set the paint count. Legend orientation 1 puts the legend on the right, in
        // one column, and the size is 500 by 400. The value scale is left unset, so the radar
        // scales to the largest value.
        case 16: // '\020'
            {
                String seriesNames[] = columns;
                double data[][] = values;
                String categoryNames[] = rows;
                String chartTitle = header;
                String file = target;
                RadarChartProperties properties = new RadarChartProperties();
                // Grid and fill are switched on before the properties are passed into
                // NumericMatrix.
                properties.setGridShown(true);
                properties.setFilled(true);
                Paint paints[] = createRandomPaints(seriesNames.length);
                // NumericMatrix takes the title, data, series names, paints, category names and
                // properties in that order; the paints length follows the series names.
                NumericMatrix model = new NumericMatrix(chartTitle, data, seriesNames, paints, categoryNames, properties);
                Options options = new Options();
                DefaultChartStyle eStyle = new DefaultChartStyle();
                eStyle.setOffset(1);
                eStyle.setIndent(1);
                // This is the only chart in the class drawn at 500 by 400.
                RadarChart ek = new RadarChart(model, eStyle, options, 500, 400);
                writeChartToFile(ek, file);
            }
            break;

        case 17: // '\021'
            // Delegates to buildScatterChart, which draws at 700 by 400 as well.
            buildScatterChart(target, header, rows, colHeader, rowHeader, values, columns, 700, 400);
            break;
        }
    }

    /**
     * Builds a marker chart with ColumnType.VALUE_4 and renders it at 700 by 400. Shapes cycle on
     * the series index modulo 4 as diamond, triangle, square, circle, so index 4 gets a diamond
     * again and index 6 a square. The same paints array goes both into PointChartProperties and
     * into ChartDataset.
     */
    private static void buildPointChart(String file, String chartTitle, String categories[], String xAxisTitle, String yAxisTitle, double dataset[][], String seriesNames[], int w, int h)
    {
        ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
        Paint seriesPaints[] = createRandomPaints(seriesNames.length);
        Shape shapes[] = new Shape[seriesNames.length];
        // For a non-negative index i % 4 is always 0 to 3, so one branch always matches and no
        // slot of shapes stays null.
        for(int i = 0; i < seriesNames.length; i++)
            if(i % 4 == 0)
                shapes[i] = PointChartProperties.diamondShape;
            else
            if(i % 4 == 1)
                shapes[i] = PointChartProperties.triangleShape;
            else
            if(i % 4 == 2)
                shapes[i] = PointChartProperties.squareShape;
            else
            if(i % 4 == 3)
                shapes[i] = PointChartProperties.circleShape;

        // A new boolean array starts all false, so this loop is what turns filling on for every
        // series.
        boolean filled[] = new boolean[seriesNames.length];
        for(int i = 0; i < seriesNames.length; i++)
            filled[i] = true;

        PointChartProperties paintGen = new PointChartProperties(shapes, filled, seriesPaints);
        ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, ColumnType.VALUE_4, paintGen);
        model.addDataSet(data);
        Options options = new Options();
        AxisOptions orderOptions = new AxisOptions();
        DefaultChartStyle style = new DefaultChartStyle();
        ChartContext context = new ChartContext(model, options, orderOptions, style, 700, 400);
        writeChartToFile(context, file);
    }

    /**
     * Uses the same four-shape cycle as buildPointChart, and every line gets
     * LineChartValidator.DEFAULT_STROKE. The chart is always 700 by 400.
     */
    private static void buildScatterChart(String file, String chartTitle, String categories[], String xAxisTitle, String yAxisTitle, double dataset[][], String seriesNames[], int w, int h)
    {
        ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
        Paint seriesPaints[] = createRandomPaints(seriesNames.length);
        // As in case 12 the array is a BasicStroke[], so DEFAULT_STROKE must be a BasicStroke at
        // runtime or the store throws ArrayStoreException.
        Stroke lineStrokes[] = new BasicStroke[seriesNames.length];
        for(int i = 0; i < seriesNames.length; i++)
            lineStrokes[i] = LineChartValidator.DEFAULT_STROKE;

        Shape shapes[] = new Shape[seriesNames.length];
        for(int i = 0; i < seriesNames.length; i++)
            if(i % 4 == 0)
                shapes[i] = PointChartProperties.diamondShape;
            else
            if(i % 4 == 1)
                shapes[i] = PointChartProperties.triangleShape;
            else
            if(i % 4 == 2)
                shapes[i] = PointChartProperties.squareShape;
            else
            if(i % 4 == 3)
                shapes[i] = PointChartProperties.circleShape;

        LineChartValidator paintGen = new LineChartValidator(lineStrokes, shapes);
        // VALUE_8 tags this dataset, and the style is the LineChartValidator built from the
        // strokes and shapes above.
        ChartDataset data_ = new ChartDataset(dataset, seriesNames, seriesPaints, ColumnType.VALUE_8, paintGen);
        model.addDataSet(data_);
        Options options = new Options();
        AxisOptions orderOptions = new AxisOptions();
        DefaultChartStyle style = new DefaultChartStyle();
        ChartContext context = new ChartContext(model, options, orderOptions, style, 700, 400);
        writeChartToFile(context, file);
    }

    /**
     * Shared by cases 1 and 2: builds a one-dataset model with NoOpNode as the style and the given
     * ColumnType, then renders at the given width and height, 700 by 400 from both callers.
     */
    private static void buildAreaChart(ColumnType id, String file, String chartTitle, String categories[], String xAxisTitle, String yAxisTitle, double dataset[][], String seriesNames[], int w, int h)
    {
        ChartDataModel model = new ChartDataModel(categories, xAxisTitle, yAxisTitle, chartTitle);
        Paint seriesPaints[] = createRandomPaints(seriesNames.length);
        NoOpNode paintGen = new NoOpNode();
        ChartDataset data = new ChartDataset(dataset, seriesNames, seriesPaints, id, paintGen);
        model.addDataSet(data);
        Options options = new Options();
        AxisOptions orderOptions = new AxisOptions();
        DefaultChartStyle style = new DefaultChartStyle();
        ChartContext context = new ChartContext(model, options, orderOptions, style, w, h);
        writeChartToFile(context, file);
    }

    /**
     * Renders the chart into the file at path as a JPEG of quality 1.0. Any Throwable from opening, rendering
     * or closing is printed to standard error and not rethrown, so callers cannot tell whether the
     * file was written.
     */
    private static void writeChartToFile(CanvasRenderer chart, String path)
    {
        // try-with-resources closes the stream even when writing fails, and a failure while
        // closing is caught by the same handler below.
        try(FileOutputStream out = new FileOutputStream(path))
        {
            ChartWriterUtil.write(chart, 1.0F, out);
            out.flush();
        }
        catch(Throwable ioe)
        {
            // Catching Throwable also swallows Errors such as OutOfMemoryError, not only
            // IOExceptions; the method returns normally in every case.
            ioe.printStackTrace();
        }
    }

    /**
     * Returns count paints, each chosen by a coin flip: above 0.5 a single random Color, otherwise
     * a GradientPaint between two random colours. The second gradient point lies in 10 to 800 by
     * 10 to 600, the first in 0 to 800 by 0 to 600; for example a draw of 0.5 gives x2 = 10 + 790
     * * 0.5 = 405. count 0 returns an empty array, and a negative count throws
     * NegativeArraySizeException at the allocation.
     */
    private static Paint[] createRandomPaints(int count)
    {
        Paint result[] = new Paint[count];
        int i = 0;
        // The do-while with a top-of-body break acts as a loop from 0 to count - 1; because the
        // check comes first, count 0 exits before any element is written.
        do
        {
            if(i >= count)
                break;
            // Math.random() * 1.0 equals Math.random(), so solid colours and gradients are about
            // equally likely.
            if(Math.random() * 1.0D > 0.5D)
                result[i] = randomColor();
            else
            {
                float x2 = (float)randomBetween(10D, 800D);
                float y2 = (float)randomBetween(10D, 600D);
                float x1 = (float)randomBetween(0.0D, 800D);
                float y1 = (float)randomBetween(0.0D, 600D);
                result[i] = new GradientPaint(x1, y1, randomColor(), x2, y2, randomColor());
            }
            i++;
        } while(true);
        return result;
    }

    /**
     * Alpha is drawn from 100 up to just under 375 and clamped to 255, so it lies in 100 to 255;
     * since 120 of that 275 wide span is at or above 255, about 44 percent of colours come out
     * fully opaque. Each of R, G and B is Math.random() * 255 truncated, so it lies in 0 to 254,
     * inside the 0 to 255 range the Color constructor accepts.
     */
    private static Color randomColor()
    {
        int A = (int)randomBetween(100D, 375D);
        if(A > 255)
            A = 255;
        int R = (int)(Math.random() * 255D);
        int G = (int)(Math.random() * 255D);
        int B = (int)(Math.random() * 255D);
        return new Color(R, G, B, A);
    }

    /**
     * Returns a value in [lower, upper) by scaling Math.random(); with lower 10 and upper 800 a
     * draw of 0.25 gives 10 + 790 * 0.25 = 207.5.
     */
    private static double randomBetween(double lower, double upper)
    {
        double interval = upper - lower;
        return lower + interval * Math.random();
    }
}
