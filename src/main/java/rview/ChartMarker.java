/*
 * Empty marker interface; implementers just become Serializable.
 */
package rview;

import java.io.Serializable;

public interface ChartMarker extends Serializable
{
}
