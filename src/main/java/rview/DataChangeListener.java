package rview;

import java.util.EventListener;

/**
 * Marker listener interface for data change events.
 */
public interface DataChangeListener extends EventListener {
}
