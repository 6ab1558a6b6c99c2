package rview;

/**
 * Index constants; only NONE (0) and SINGLE (1) have fields.
 */
public final class LevelType extends IndexedConstant {
	
	public final static LevelType NONE = new LevelType(0);
	public final static LevelType SINGLE = new LevelType(1);
	
	static {
		// The level with index 2 is created but not kept in a field
		new LevelType(2);
	}
	
	private LevelType(int value) {
		super(value);
	}
	
	/**
	 * Compares by index, not identity.
	 */
	public final boolean matchesType(LevelType type) {
		return getIndex() == type.getIndex();
	}
}
