/*
 * Holds per-data-set point styling for a chart: a shape, a fill flag and an outline paint, each
 * taken from parallel arrays by the same data-set index. validate checks that all three arrays
 * match the model's size. Four ready shapes drawn in a 10 by 10 box are offered as constants.
 */
package rview;

import java.awt.BasicStroke;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;

public final class PointChartProperties extends ChartPlugin {

	public static final transient Stroke defaultStroke = new BasicStroke(1.0f);
	public final static Shape squareShape =
		new Rectangle2D.Double(0,0,10,10);

	public final static Shape triangleShape =
		new Polygon(new int[]{0,5,10}, new int[]{10,0,10}, 3);

	public final static Shape circleShape =
		new Ellipse2D.Double(0,0,10,10);

	public final static Shape diamondShape =
		new Polygon(new int[]{0,5,10,5}, new int[]{5,0,5,10}, 4);


    private Shape[] shapes;
    private boolean[] fillPointsFlags;
    private Paint[] outlinePaints;


    public PointChartProperties(
    	Shape[] shapes,
    	boolean[] fillPoints,
    	Paint[] outlinePaints)
    {
		this.shapes = shapes;
		this.fillPointsFlags = fillPoints;
		this.outlinePaints = outlinePaints;
    }

    /**
     * Indexes unchecked: a point outside the array range throws ArrayIndexOutOfBoundsException.
     */
    public final boolean isPointFilled(int point){
		return this.fillPointsFlags[point];
    }

    public final Paint getOutlinePaint(int point){
		return this.outlinePaints[point];
    }

    public final Shape getShape(int point){
		return this.shapes[point];
    }


    /**
     * Checks run in order, so a model size mismatch is reported before any mismatch between the
     * arrays; passing means every getter is in range for each of the model's data sets.
     */
    @Override
    public final void validate(ColumnDescriptor model)
    throws QueryException
    {
		if(model.getSize()!=this.shapes.length){
			throw new QueryException(
				"<PointChartProperties> There must be a Shape implementation for each data set.");
		}

		if(this.shapes.length!=this.fillPointsFlags.length){
			throw new QueryException(
				"<PointChartProperties> There is NOT an one to one mapping between 'fillPointsFlags' and Shapes");
		}

		if(this.shapes.length!=this.outlinePaints.length){
			throw new QueryException(
				"<PointChartProperties> There is NOT an one to one mapping between 'outlinePaints' and Shapes");
		}

    }


}
