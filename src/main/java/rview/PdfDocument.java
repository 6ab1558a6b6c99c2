package rview;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Objects are written in the order they were added, and object numbers start at 1.
 */
public final class PdfDocument implements Serializable {
	private int objectCount;
	private Vector objects;
	private PdfOutlines outlines;
	private PdfInfo info;
	private PdfPages pages;
	private PdfCatalog catalog;

	public static final String[] PAGE_MODES = {"/UseNone", "/UseOutlines", "/UseThumbs", "/FullScreen"};

	private int fontCount = 0;
	private int imageCount = 0;
	private Vector fonts;

	/**
	 * Constructor for PdfDocument
	 */
	public PdfDocument() {
		this(0);
	}

	private PdfDocument(int someInt) {
		objectCount = 1;
		objects = new Vector();
		fonts = new Vector();

		// The construction order fixes the numbers: pages 1, outlines 2, info 3, catalog 4. pages
		// must exist before any PdfPage reaches addObject.
		pages = new PdfPages();
		addObject(pages);

		outlines = new PdfOutlines(pages, 0);
		addObject(outlines);

		info = new PdfInfo();
		addObject(info);

		PdfDocument doc = this;
		// The catalog is linked to the outlines before it gets its number.
		if (catalog == null) {
			doc.catalog = new PdfCatalog();
			doc.outlines.setCatalog(doc.catalog);
		}
		addObject(doc.catalog);
	}

	/**
	 * Append an object at the end of the document. Page objects are also
	 * added to the page list.
	 * 
	 * @param pObject
	 *            the object
	 * @return the ID of the object
	 */
	public final synchronized int addObject(PdfObject pObject) {
		// Synchronized, so the list order and the object numbers stay in step across threads.
		objects.addElement(pObject);
		pObject.objectNumber = objectCount++;
		pObject.document = this;

		if (pObject instanceof PdfPage)
			pages.addPage((PdfPage) pObject);

		return pObject.objectNumber;
	}

	/**
	 * Return a matching font already added, or add a new one.
	 */
	public final PdfFont getOrAddFont(String baseFont, String encoding,
			int points) {
		// Fonts match on base font and encoding only, so a font already added is returned whatever
		// points are asked for.
		for (Enumeration enumeration = fonts.elements(); enumeration
				.hasMoreElements();) {
			PdfFont font;
			if ((font = (PdfFont) enumeration.nextElement())
					.matches(baseFont, encoding))
				return font;
		}
		// Names run /F1, /F2, and so on, and grow only when a new font is created.
		fontCount++;
		PdfFont font = new PdfFont("/F" + fontCount, baseFont, encoding,
				points);
		addObject(font);
		fonts.addElement(font);
		return font;
	}

	public final String addImage(PdfImage image) {
		// This only names the image (/Image1, /Image2, and so on). Adding it as an object is a
		// separate addObject call.
		imageCount++;
		image.setName("/Image" + imageCount);
		return image.getReference();
	}

	/**
	 * Return the document info.
	 * 
	 * @return the information about the document
	 */
	public final PdfInfo getInfo() {
		return info;
	}

	/**
	 * Write all objects of the document to the stream.
	 */
	public final void write(OutputStream out) throws IOException {
		PdfWriter writer = new PdfWriter(out);

		for (Enumeration oElems = objects.elements(); oElems.hasMoreElements();)
			writer.writeObject((PdfObject) oElems.nextElement());

		// finish runs after every object is written. The stream is flushed but left open for the
		// caller.
		writer.finish();

		out.flush();
	}
}
