package rview;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A Type1 font of the standard set (such as Helvetica), which readers supply themselves, so
 * nothing is embedded.
 */
public final class PdfFont extends PdfObject {
	/**
	 * The name the page resources and the content streams use, such as "/F1".
	 */
	private String resourceName;

	/**
	 * The PostScript name, such as "Helvetica" or "Times-Bold".
	 */
	private String baseFont;

	/**
	 * The encoding name, such as "WinAnsiEncoding".
	 */
	private String encoding;

	/**
	 * The points are not kept: the size is set with each text that uses the font.
	 */
	public PdfFont(String resourceName, String baseFont, String encoding, int points) {
		super("/Font");
		this.resourceName = resourceName;
		this.baseFont = baseFont;
		this.encoding = encoding;
	}

	/**
	 * True when the font has this base font and encoding.
	 */
	public final boolean matches(String baseFont, String encoding) {
		return this.baseFont.equals(baseFont) && this.encoding.equals(encoding);
	}

	public final String getResourceName() {
		return resourceName;
	}

	@Override
	public final void writeTo(OutputStream os) throws IOException {
		writeStart(os);
		os.write("/Subtype /Type1\n".getBytes());
		os.write(("/Name " + resourceName + "\n").getBytes());
		os.write(("/BaseFont /" + baseFont + "\n").getBytes());
		os.write(("/Encoding /" + encoding + "\n").getBytes());
		writeEnd(os);
	}
}
