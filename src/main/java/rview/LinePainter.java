package rview;

import java.awt.Shape;
import java.awt.Stroke;

/**
 * Line properties: one stroke and, optionally, one shape per series.
 */
public interface LinePainter {

	Stroke[] getStrokes();

	Shape[] getShapes();

	void validate(ColumnDescriptor model) throws QueryException;
}
