package rview;

/**
 * Describes a column's type, nullability and size. validate reports problems by throwing.
 */
public abstract interface ColumnDescriptor extends Business2
{
  public abstract ColumnType getColumnType();

  public abstract boolean isNullable();

  public abstract int getSize();

  public abstract void validate() throws QueryException, MappingException;

  /**
   * Whether this data set starts a group whose value range is kept apart.
   */
  public abstract boolean isGroupStart();

  public abstract int getGroupIndex();
}
