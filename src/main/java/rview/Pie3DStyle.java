package rview;

public final class Pie3DStyle extends Pie3DStyleBase
{
  /**
   * The depth is fixed at 15, and nothing in this class changes it.
   */
  private int depth = 15;

  public final int getDepth()
  {
    return depth;
  }
}
