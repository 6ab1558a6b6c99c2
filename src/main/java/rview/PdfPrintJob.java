/*
 * Adapts the AWT PrintJob contract to PDF output. Each getGraphics call starts a new page, adds it
 * to the PdfDocument and returns a Graphics wrapper that draws onto that page. end writes the
 * whole document to the output stream, then drops both references, so the job cannot be used after
 * end. A page resolution of 72 matches the PDF unit of one point per seventy-second of an inch.
 */
package rview;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;

public final class PdfPrintJob extends PrintJob
  implements Serializable
{
  private transient OutputStream output;
  private PdfDocument document;
  private PdfPage page;
  private int pageCount;
  
  public PdfPrintJob()
  {
    this(null);
  }
  
  public PdfPrintJob(OutputStream os)
  {
    this(os, "PDF document created by Examplesoft PDF-Maker");
  }
  
  private PdfPrintJob(OutputStream os, String title)
  {
    this.output = os;
    document = new PdfDocument();
    pageCount = 0;
    document.getInfo().setTitle(title);
  }
  
  @Override
  public final void end()
  {
    try
    {
      // An IOException reaches the caller as an unchecked exception.
      document.write(this.output);
    }
    catch (IOException ioe)
    {
      throw new UncheckedIOException(ioe);
    }

    output = null;
    document = null;
  }
  
  @Override
  public final Graphics getGraphics()
  {
    this.page = new PdfPage(0);

    document.addObject(page);
    ++pageCount;
    return new PrintGraphicsWrapper(this, page, this);
  }
  
  @Override
  public final Dimension getPageDimension()
  {
    // Before the first getGraphics call, a temporary default page supplies the size; that page is
    // not added to the document.
    if (page == null)
      page = new PdfPage(0);

    Rectangle mediaBox = page.getMediaBox();
    int rotation = page.getRotation();
    if ((rotation == 90) || (rotation == 270))
      return new Dimension(mediaBox.height - mediaBox.y, mediaBox.width - mediaBox.x);

    return new Dimension(mediaBox.width - mediaBox.x, mediaBox.height - mediaBox.y);
  }
  
  @Override
  public final int getPageResolution()
  {
    return 72;
  }

  @Override
  public final boolean lastPageFirst()
  {
    return false;
  }
}
