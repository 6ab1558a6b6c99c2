package rview;

public final class PdfDefaultLeading extends RenderContext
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
