/*
 * Models one PDF page by collecting content streams, fonts, XObject names and a lazily created
 * procedure set. writeTo then serialises them as a page dictionary holding the parent, media box,
 * optional rotation, a resources dictionary, contents and annotations. Fonts come from the owning
 * document through getOrAddFont, so the page only records references to them. ensureProcSet
 * registers the procedure set with the document and adds its resource entry, which writeTo emits
 * with the other extra resources. The parent must be set before writeTo runs.
 */
package rview;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public final class PdfPage extends PdfObject
  implements Serializable
{
  /**
   * Shared by every page that keeps the default size. getMediaBox returns this same object, so
   * changing it changes all those pages.
   */
  private static Rectangle defaultMediaBox = new Rectangle(0, 0, 612, 792);
  private Rectangle mediaBox = defaultMediaBox;

  protected PdfObject parent;

  /**
   * A single entry is written as one reference; several entries are written as a reference array.
   */
  private Vector contents = new Vector();
  private int rotation = 0;

  private PdfObject auxiliary = null;

  private Vector annots = new Vector();
  /**
   * Raw resource strings, such as the /ProcSet entry, written verbatim into the resources
   * dictionary.
   */
  private Vector extraResources = new Vector();

  private Vector xObjects = new Vector();
  private Vector fonts = new Vector();
  /**
   * Created on first use by ensureProcSet.
   */
  private PdfProcSet procSet = null;
  private Vector images = new Vector();

  // Paper sizes in points; only the default size is kept.
  static
  {
    new Rectangle(0, 0, 540, 720);
    new Rectangle(0, 0, 612, 1008);
    new Rectangle(0, 0, 2380, 3368);
    new Rectangle(0, 0, 1684, 2380);
    new Rectangle(0, 0, 1190, 1684);
    new Rectangle(0, 0, 842, 1190);
    new Rectangle(0, 0, 595, 842);
    new Rectangle(0, 0, 421, 595);
    new Rectangle(0, 0, 297, 421);
    new Rectangle(0, 0, 210, 297);
    new Rectangle(0, 0, 148, 210);
    new Rectangle(0, 0, 105, 148);
    new Rectangle(0, 0, 74, 105);
    new Rectangle(0, 0, 2836, 4008);
    new Rectangle(0, 0, 2004, 2836);
    new Rectangle(0, 0, 1418, 2004);
    new Rectangle(0, 0, 1002, 1418);
    new Rectangle(0, 0, 709, 1002);
    new Rectangle(0, 0, 501, 709);
    new Rectangle(0, 0, 2592, 3456);
    new Rectangle(0, 0, 1728, 2592);
    new Rectangle(0, 0, 1296, 1728);
    new Rectangle(0, 0, 864, 1296);
    new Rectangle(0, 0, 648, 864);
    new Rectangle(0, 0, 612, 936);
    new Rectangle(0, 0, 612, 936);
    new Rectangle(0, 0, 396, 612);
    new Rectangle(0, 0, 792, 1224);
    new Rectangle(0, 0, 1224, 792);
  }

  public PdfPage()
  {
    super("/Page");
  }

  public PdfPage(int degreesRotation)
  {
    this();
    // Rounds toward zero to a multiple of 90, because % keeps the sign of the dividend: 135
    // becomes 90 and -100 becomes -90.
    this.rotation = (degreesRotation - degreesRotation % 90);
  }

  public final void addProcSet(String s)
  {
    if (procSet == null)
      ensureProcSet();

    procSet.addEntry(s);
  }

  /**
   * Matches on name and encoding only, so a later request with a different points value returns
   * the existing font. The first font added to a page also puts /Text into the procedure set.
   */
  public final PdfFont getOrAddFont(String postscriptFontName, String encoding, int points)
  {
    Enumeration elements = fonts.elements();
    while (elements.hasMoreElements())
    {
      PdfFont font = (PdfFont)elements.nextElement();
      if (font.matches(postscriptFontName, encoding))
      {
        return font;
      }
    }
    if (fonts.size() == 0)
    {
      ensureProcSet();
      procSet.addEntry("/Text");
    }

    PdfFont newFont = document.getOrAddFont(postscriptFontName, encoding, points);
    fonts.addElement(newFont);
    return newFont;
  }

  public final Rectangle getMediaBox()
  {
    return mediaBox;
  }

  public final Dimension getPageSize()
  {
    Rectangle mediaBox = this.mediaBox;
    int rotate = rotation;

    // Only 90 and 270 swap the sides, so the default 612 by 792 box rotated 90 gives 792 by 612.
    if ((rotate == 90) || (rotate == 270))
    {
      return new Dimension(mediaBox.height - mediaBox.y, mediaBox.width - mediaBox.x);
    }

    return new Dimension(mediaBox.width - mediaBox.x, mediaBox.height - mediaBox.y);
  }

  public final int getRotation()
  {
    return rotation;
  }

  public final void addContent(PdfObject contentObj)
  {
    contents.addElement(contentObj);
  }

  public final void addXObject(String xobj)
  {
    xObjects.addElement(xobj);
  }

  @Override
  public final void writeTo(OutputStream os) throws IOException
  {
    writeStart(os);

    os.write("/Parent ".getBytes());
    os.write(parent.toString().getBytes());
    os.write("\n".getBytes());

    // Written as the lower-left and upper-right corners, so the default box gives [0 0 612 792].
    os.write("/MediaBox [".getBytes());
    os.write(Integer.toString(mediaBox.x).getBytes());
    os.write(" ".getBytes());
    os.write(Integer.toString(mediaBox.y).getBytes());
    os.write(" ".getBytes());
    os.write(Integer.toString(mediaBox.x + mediaBox.width).getBytes());
    os.write(" ".getBytes());
    os.write(Integer.toString(mediaBox.y + mediaBox.height).getBytes());
    os.write("]\n".getBytes());

    // Rotation 0 is the PDF default, so the key is omitted.
    if (rotation != 0)
    {
      os.write("/Rotate ".getBytes());
      os.write(Integer.toString(rotation).getBytes());
      os.write("\n".getBytes());
    }

    // Resource entries follow in a fixed order: fonts, image XObjects, extra resources, then named
    // XObjects.
    os.write("/Resources << ".getBytes());

    if (fonts.size() > 0)
    {
      os.write("\n/Font << ".getBytes());
      for (Enumeration e = fonts.elements(); e.hasMoreElements(); )
      {
        PdfFont font = (PdfFont)e.nextElement();
        // Each font appears as its resource name followed by its object reference.
        os.write(font.getResourceName().getBytes());
        os.write(" ".getBytes());
        os.write(font.toString().getBytes());
        os.write(" ".getBytes());
      }
      os.write(">> ".getBytes());
    }

    if (images.size() > 0)
    {
      os.write("\n/XObject << ".getBytes());
      for (Enumeration e = images.elements(); e.hasMoreElements(); )
      {
        Object obj = e.nextElement();
        os.write(obj.toString().getBytes());
        os.write(" ".getBytes());
      }
      os.write(">> ".getBytes());
    }

    for (Enumeration e = extraResources.elements(); e.hasMoreElements(); )
    {
      Object obj = e.nextElement();
      os.write(obj.toString().getBytes());
      os.write(" ".getBytes());
    }

    if (xObjects.size() > 0)
    {
      os.write("/XObject << ".getBytes());

      for (Enumeration e = xObjects.elements(); e.hasMoreElements(); )
      {
        Object obj = e.nextElement();
        os.write(obj.toString().getBytes());
        os.write(" ".getBytes());
      }
      os.write(" >> ".getBytes());
    }

    os.write(">>\n".getBytes());

    if (contents.size() > 0)
    {
      if (contents.size() == 1)
      {
        PdfObject content = (PdfObject)contents.elementAt(0);
        os.write("/Contents ".getBytes());
        os.write(content.toString().getBytes());
        os.write("\n".getBytes());
      }
      else
      {
        os.write("/Contents ".getBytes());
        os.write(PdfObject.toReferenceArray(contents).getBytes());
        os.write("\n".getBytes());
      }
    }

    if (annots.size() > 0)
    {
      os.write("/Annots ".getBytes());
      os.write(PdfObject.toReferenceArray(annots).getBytes());
      os.write("\n".getBytes());
    }

    writeEnd(os);
  }

  /**
   * Builds the set once and registers it with the document so that it gets written. It also
   * records its /ProcSet entry for the resources dictionary. Later calls do nothing.
   */
  private void ensureProcSet()
  {
    if (procSet == null)
    {
      procSet = new PdfProcSet(this);
      document.addObject(this.procSet);
      extraResources.addElement("/ProcSet " + procSet);
    }
  }
}
