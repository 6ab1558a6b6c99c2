package rview;

import java.util.HashMap;

/**
 * Interface for a component that can hold user supplied parameters
 */
public interface ParameterHolder {

  /**
   * Retrieves the NAME of this PARAMETER HOLDER
   */
  public String getName();

  /**
   * Retrieves the PARENT for this PARAMETER HOLDER
   */
  public ParameterHolder getParent();

  /**
   * Override any arguments for this component based on the passed on HashMap
   * configuration arguments
   */
  public void setParameters(HashMap parameters);

  /**
   * Sets the FIELD that is represented by the NAME with the specified VALUE
   */
  public void setNamedValue(String name, ResourceCache cache);
  
  /**
   * Retrieve the VALUE of a specified FIELD that is represented by the NAME
   */
  public String getNamedValue(String name, ResourceCache cache);
}
