package rview;

public final class Pie3DStyle extends Pie3DStyleBase
{
  /**
   * The leading is fixed at 15, and nothing in this class changes it.
   */
  private int leading = 15;

  public final int getLeading()
  {
    return leading;
  }
}
