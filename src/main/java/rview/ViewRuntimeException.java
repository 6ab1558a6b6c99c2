package rview;

/**
 * A ViewRuntimeException is an application specific exception based on the 
 * RuntimeException class
 */
public final class ViewRuntimeException extends RuntimeException {
  
  /**
   * Constructor
   * @param message the error description message
   */
  public ViewRuntimeException (String message) {
    super(message);
  }

}
