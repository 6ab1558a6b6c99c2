package rview;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Corresponds to a 'Pages' object in PDF.
 */
public final class PdfPages extends PdfObject {
	/**
	 * Pages in insertion order; this order is written to /Kids.
	 */
	private Vector kids;

	/**
	 * Constructor.
	 */
	public PdfPages() {
		super("/Pages");
		this.kids = new Vector();
	}

	/**
	 * Adds a parent/child relationship between this object and a specified page.
	 * 
	 * @param page The page to be added.
	 */
	public final void addPage(PdfPage page) {
		kids.addElement(page);
		// Back-reference to this node. Adding a page twice lists it twice.
		page.parent = this;
	}

	/**
	 * Writes a text representation of this object to an output stream.
	 * 
	 * @param stream The output stream.
	 * 
	 * @throws java.io.IOException If writing to the stream fails.
	 */
	@Override
	public final void write(OutputStream stream) throws IOException {
		this.writeStart(stream);

		stream.write("/Kids ".getBytes());
		stream.write(toReferenceArray(this.kids).getBytes());
		stream.write("\n".getBytes());

		stream.write("/Count ".getBytes());
		// Count equals the number of entries, repeats included.
		stream.write(Integer.toString(this.kids.size()).getBytes());
		stream.write("\n".getBytes());

		this.writeEnd(stream);
	}
}
