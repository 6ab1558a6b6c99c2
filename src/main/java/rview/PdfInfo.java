/*
 * Writes a PDF document information dictionary between the writeStart and writeEnd framing
 * inherited from PdfObject. Author and creator carry fixed defaults, and title stays null until
 * setTitle is called. Each of these three entries is skipped when its field is null.
 */
package rview;

import java.io.IOException;
import java.io.OutputStream;

public final class PdfInfo extends PdfObject
{
  private String author = "Examplesoft";

  private String creator = "Examplesoft";

  private String title = null;

  public PdfInfo()
  {
    super(null);
  }

  public final void setTitle(String title)
  {
    this.title = title;
  }

  @Override
  public final void writeTo(OutputStream os) throws IOException
  {
    writeStart(os);

    if (author != null)
    {
      os.write("/Author ".getBytes());
      os.write(ParenthesisEscaper.escapeParentheses(author).getBytes());
      os.write("\n".getBytes());
    }

    if (creator != null)
    {
      os.write("/Creator ".getBytes());
      os.write(ParenthesisEscaper.escapeParentheses(creator).getBytes());
      os.write("\n".getBytes());
    }

    // The producer entry is written on every call, unlike the three entries that depend on a
    // field.
    os.write("/Producer ".getBytes());
    os.write(ParenthesisEscaper.escapeParentheses("pdf-maker - http://www.examplesoft.example").getBytes());
    os.write("\n".getBytes());

    if (title != null)
    {
      os.write("/Title ".getBytes());
      os.write(ParenthesisEscaper.escapeParentheses(title).getBytes());
      os.write("\n".getBytes());
    }

    writeEnd(os);
  }
}
