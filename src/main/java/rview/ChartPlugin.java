package rview;

/**
 * Properties a data set is drawn with. ChartDataset.validate attaches the data set: the plugin
 * first checks it, then applies itself to it.
 */
public abstract class ChartPlugin extends AbstractRecord {

	/**
	 * Checks that these properties fit the data set; accepts any by default.
	 */
	public void validate(ColumnDescriptor model) throws QueryException {
	}

	/**
	 * Applies these properties to the data set; does nothing by default.
	 */
	public void apply(ColumnDescriptor model) {
	}

	public final void attach(ColumnDescriptor model) throws QueryException {
		validate(model);
		apply(model);
	}
}
