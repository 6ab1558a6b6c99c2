package rview;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The document catalog, the /Root of the trailer. The page tree links it to the pages and the
 * outlines when setCatalog is called.
 */
public final class PdfCatalog extends PdfObject {
	PdfObject pages;
	PdfObject outlines;
	String pageMode;

	public PdfCatalog() {
		super("/Catalog");
	}

	@Override
	public final void writeTo(OutputStream os) throws IOException {
		writeStart(os);
		os.write(("/Pages " + pages + "\n").getBytes());
		os.write(("/Outlines " + outlines + "\n").getBytes());
		os.write(("/PageMode " + pageMode + "\n").getBytes());
		writeEnd(os);
	}
}
