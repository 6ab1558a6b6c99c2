/*
 * Defines a fixed set of column-type constants, each holding an index from IndexedConstant, a
 * numeric flag and an alternate flag. For each index from 0 to 9 there is a plain instance and an
 * alternate instance with the same numeric flag, while index 10 has only a plain one. Only the
 * public fields keep references, and isSameKindAs compares instances by index alone.
 */
package rview;

public final class ColumnType extends IndexedConstant
{
  public static final ColumnType VALUE_0 = new ColumnType(0, false);

  public static final ColumnType VALUE_1;

  public static final ColumnType VALUE_2;

  public static final ColumnType VALUE_3;

  public static final ColumnType ALT_VALUE_3;

  public static final ColumnType VALUE_4;

  public static final ColumnType VALUE_5;

  public static final ColumnType VALUE_6;

  public static final ColumnType ALT_VALUE_6;

  public static final ColumnType VALUE_7;

  public static final ColumnType VALUE_8;

  public static final ColumnType VALUE_9;

  public static final ColumnType VALUE_10;
  private boolean numeric;
  private boolean alternate = false;

  /**
   * Static initializers run in source order, so VALUE_0 already exists when this block starts;
   * numeric is true only for indexes 2, 6 and 9.
   */
  static
  {
    new ColumnType(0, false, true);
    VALUE_1 = new ColumnType(1, false);
    new ColumnType(1, false, true);
    VALUE_2 = new ColumnType(2, true);
    new ColumnType(2, true, true);
    VALUE_3 = new ColumnType(3, false);
    ALT_VALUE_3 = new ColumnType(3, false, true);
    VALUE_4 = new ColumnType(4, false);
    new ColumnType(4, false, true);
    VALUE_5 = new ColumnType(5, false);
    new ColumnType(5, false, true);
    VALUE_6 = new ColumnType(6, true);
    ALT_VALUE_6 = new ColumnType(6, true, true);
    VALUE_7 = new ColumnType(7, false);
    new ColumnType(7, false, true);
    VALUE_8 = new ColumnType(8, false);
    new ColumnType(8, false, true);
    VALUE_9 = new ColumnType(9, true);
    new ColumnType(9, true, true);
    VALUE_10 = new ColumnType(10, false);
  }

  /**
   * Marks the instance alternate, and the numeric flag comes from the second argument.
   */
  private ColumnType(int id, boolean flag, boolean flag2) {
    super(id);
    numeric = flag;
    alternate = true;
  }

  private ColumnType(int id, boolean flag)
  {
    super(id);
    numeric = flag;
  }

  public final boolean isNumeric()
  {
    return numeric;
  }

  public final boolean isAlternate()
  {
    return alternate;
  }

  public final boolean isSameKindAs(ColumnType anotherColumnType)
  {
    // Plain and alternate forms of one index count as the same kind: VALUE_3 and ALT_VALUE_3 both
    // have index 3, so the result is true. A null argument throws NullPointerException.
    if (getIndex() == anotherColumnType.getIndex())
    {
      return true;
    }

    return false;
  }
}
