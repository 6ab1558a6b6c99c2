package rview;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Base of every object of a PDF document. The document gives each object its number when it is
 * added; the object writes itself as "N 0 obj ... endobj".
 */
public abstract class PdfObject {
	/**
	 * The number given by PdfDocument.addObject; the generation number is always 0.
	 */
	protected int objectNumber;

	/**
	 * The document the object was added to.
	 */
	protected PdfDocument document;

	/**
	 * The value of /Type, such as "/Page", or null when the object writes no /Type.
	 */
	private String type;

	protected PdfObject(String type) {
		this.type = type;
	}

	/**
	 * Writes the object to the stream. This is what PdfWriter calls; by default it writes
	 * writeTo's output.
	 */
	public void write(OutputStream os) throws IOException {
		writeTo(os);
	}

	/**
	 * Writes the PDF representation of this object: by default a dictionary holding only /Type.
	 */
	public void writeTo(OutputStream os) throws IOException {
		writeStart(os);
		writeEnd(os);
	}

	/**
	 * Writes "N 0 obj", opens the dictionary and writes /Type when the object has one.
	 */
	protected final void writeStart(OutputStream os) throws IOException {
		os.write((objectNumber + " 0 obj\n<<\n").getBytes());
		if (type != null)
			os.write(("/Type " + type + "\n").getBytes());
	}

	/**
	 * Closes the dictionary and the object.
	 */
	protected final void writeEnd(OutputStream os) throws IOException {
		os.write(">>\nendobj\n".getBytes());
	}

	/**
	 * Returns the references of the objects as a PDF array, such as "[5 0 R 7 0 R]".
	 */
	public static String toReferenceArray(Vector objects) {
		StringBuffer buf = new StringBuffer("[");
		for (Enumeration en = objects.elements(); en.hasMoreElements(); ) {
			buf.append(en.nextElement());
			if (en.hasMoreElements())
				buf.append(' ');
		}
		return buf.append(']').toString();
	}

	/**
	 * Returns the reference to this object, "N 0 R".
	 */
	@Override
	public String toString() {
		return objectNumber + " 0 R";
	}
}
