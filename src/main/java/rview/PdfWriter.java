package rview;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes a PDF file: the header, then each object as it is passed in, then at finish() the
 * cross-reference table and the trailer. The stream is never closed here.
 */
public final class PdfWriter {
	private OutputStream out;

	/**
	 * Bytes written so far, so the offset of each object is known.
	 */
	private long position = 0;

	/**
	 * Offsets of the objects written, indexed by object number - 1.
	 */
	private Vector offsets = new Vector();

	private PdfObject catalog;
	private PdfObject info;

	/**
	 * Writes the header "%PDF-1.4" and a comment line of non-ASCII bytes, which marks the file as
	 * binary.
	 */
	public PdfWriter(OutputStream out) throws IOException {
		this.out = out;
		write("%PDF-1.4\n".getBytes());
		write(new byte[] {'%', (byte) 0xe2, (byte) 0xe3, (byte) 0xcf, (byte) 0xd3, '\n'});
	}

	/**
	 * Writes one object and records its offset. The catalog and the info object are kept for the
	 * trailer.
	 */
	public void writeObject(PdfObject object) throws IOException {
		if (offsets.size() < object.objectNumber)
			offsets.setSize(object.objectNumber);
		offsets.setElementAt(Long.valueOf(position), object.objectNumber - 1);
		if (object instanceof PdfCatalog)
			catalog = object;
		else if (object instanceof PdfInfo)
			info = object;

		object.write(new OutputStream() {
			@Override
			public void write(int b) throws IOException {
				PdfWriter.this.write(new byte[] {(byte) b});
			}

			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				out.write(b, off, len);
				position += len;
			}
		});
	}

	/**
	 * Writes the cross-reference table (entries of exactly 20 bytes), the trailer with /Root and
	 * /Info, and the offset of the table.
	 */
	public void finish() throws IOException {
		long xref = position;
		StringBuffer buf = new StringBuffer();
		buf.append("xref\n0 ").append(offsets.size() + 1).append('\n');
		buf.append("0000000000 65535 f \n");
		for (int i = 0; i < offsets.size(); i++) {
			buf.append(String.format("%010d 00000 n \n", offsets.elementAt(i)));
		}
		buf.append("trailer\n<<\n/Size ").append(offsets.size() + 1).append('\n');
		buf.append("/Root ").append(catalog).append('\n');
		buf.append("/Info ").append(info).append('\n');
		buf.append(">>\nstartxref\n").append(xref).append("\n%%EOF\n");
		write(buf.toString().getBytes());
		out.flush();
	}

	private void write(byte[] bytes) throws IOException {
		out.write(bytes);
		position += bytes.length;
	}
}
