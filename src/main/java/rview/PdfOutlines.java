package rview;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The outline tree of the document, which holds no entries. It links the catalog to the root
 * pages node, to itself as /Outlines, and to the page mode.
 */
public final class PdfOutlines extends PdfObject {
	private PdfPages pages;

	/**
	 * An index into PdfDocument.PAGE_MODES.
	 */
	private int pageMode;

	public PdfOutlines(PdfPages pages, int pageMode) {
		super("/Outlines");
		this.pages = pages;
		this.pageMode = pageMode;
	}

	public final void setCatalog(PdfCatalog catalog) {
		catalog.pages = pages;
		catalog.outlines = this;
		catalog.pageMode = PdfDocument.PAGE_MODES[pageMode];
	}

	@Override
	public final void writeTo(OutputStream os) throws IOException {
		writeStart(os);
		os.write("/Count 0\n".getBytes());
		writeEnd(os);
	}
}
