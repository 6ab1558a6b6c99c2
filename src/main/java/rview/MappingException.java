package rview;

/**
 * Represents an exception that occurs when data items cannot be mapped one to
 * one onto their labels or paints.
 */
public final class MappingException extends Exception {

  /**
   * Constructs an MappingException with the specified detail message
   */
  public MappingException(String arg) {
    super(arg);
    return;
  }
}
