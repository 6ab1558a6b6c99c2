package rview;

/**
 * Base of the integer constants: each instance keeps the index it was made with.
 */
public abstract class IndexedConstant {

	private final int index;

	protected IndexedConstant(int index) {
		this.index = index;
	}

	public final int getIndex() {
		return index;
	}
}
