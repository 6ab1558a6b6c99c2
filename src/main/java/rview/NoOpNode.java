/*
 * A final ChartPlugin whose apply ignores the given ColumnDescriptor entirely.
 */
package rview;

public final class NoOpNode
        extends ChartPlugin {
    /**
     * @see ChartPlugin#apply(ColumnDescriptor)
     */
    @Override
    public final void apply(ColumnDescriptor nodeContext) {
    }
}
