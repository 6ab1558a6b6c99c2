package rview;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.text.AttributedCharacterIterator;

/**
 * A Graphics that writes PDF operators into the content stream of a page. Java's y axis runs down
 * from the top of the page and PDF's runs up from the bottom, so every y is flipped. Lines are
 * gathered into a pending path, which is stroked before anything else is drawn.
 */
public abstract class PdfGraphicsBase extends Graphics {
	/**
	 * The encoding of the fonts; the text of the content stream is written in the same one.
	 */
	private static final String ENCODING = "WinAnsiEncoding";

	/**
	 * The clip bounds. They are kept, not applied to the output.
	 */
	protected Rectangle bounds;

	private PdfPage page;
	private PrintWriter writer;
	private int pageHeight;
	private int originX = 0;
	private int originY = 0;
	private Color color = Color.black;
	private Font font = new Font("SansSerif", Font.PLAIN, 12);
	private boolean pathPending = false;

	protected PdfGraphicsBase() {
	}

	/**
	 * Starts a new content stream on the page and draws into it.
	 */
	protected final void init(PdfPage page) {
		ContentStream stream = new ContentStream();
		page.document.addObject(stream);
		page.addContent(stream);
		init(page, stream.writer);
	}

	/**
	 * Draws on the page through a writer another graphics already uses.
	 */
	protected final void init(PdfPage page, PrintWriter writer) {
		this.page = page;
		this.writer = writer;
		Dimension size = page.getPageSize();
		pageHeight = size.height;
		bounds = new Rectangle(0, 0, size.width, size.height);
	}

	protected final PdfPage getPage() {
		return page;
	}

	protected final PrintWriter getWriter() {
		return writer;
	}

	/**
	 * Ends the pending path with a path-painting operator ("S" strokes it). Does nothing when no
	 * path is pending.
	 */
	protected final void writeOperator(String operator) {
		if (pathPending) {
			writer.println(operator);
			pathPending = false;
		}
	}

	/**
	 * Strokes the pending path and flushes the writer. The content stream stays open for other
	 * graphics on the same page.
	 */
	@Override
	public void dispose() {
		writeOperator("S");
		writer.flush();
	}

	@Override
	public void translate(int x, int y) {
		originX += x;
		originY += y;
		bounds.translate(-x, -y);
	}

	@Override
	public Color getColor() {
		return color;
	}

	/**
	 * Sets the colour of lines, fills and text.
	 */
	@Override
	public void setColor(Color c) {
		if (c == null)
			return;
		writeOperator("S");
		color = c;
		String rgb = c.getRed() / 255f + " " + c.getGreen() / 255f + " " + c.getBlue() / 255f;
		writer.println(rgb + " RG " + rgb + " rg");
	}

	@Override
	public void setPaintMode() {
	}

	@Override
	public void setXORMode(Color c) {
	}

	@Override
	public Font getFont() {
		return font;
	}

	@Override
	public void setFont(Font font) {
		if (font != null)
			this.font = font;
	}

	/**
	 * Metrics of the Java font, measured on an offscreen image.
	 */
	@Override
	public FontMetrics getFontMetrics(Font f) {
		Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
		try {
			return g.getFontMetrics(f);
		} finally {
			g.dispose();
		}
	}

	@Override
	public Rectangle getClipBounds() {
		return new Rectangle(bounds);
	}

	@Override
	public void clipRect(int x, int y, int width, int height) {
		bounds = bounds.intersection(new Rectangle(x, y, width, height));
	}

	@Override
	public void setClip(int x, int y, int width, int height) {
		bounds = new Rectangle(x, y, width, height);
	}

	@Override
	public Shape getClip() {
		return getClipBounds();
	}

	@Override
	public void setClip(Shape clip) {
		bounds = clip.getBounds();
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy) {
	}

	/**
	 * Adds the line to the pending path.
	 */
	@Override
	public void drawLine(int x1, int y1, int x2, int y2) {
		writer.println(pdfX(x1) + " " + pdfY(y1) + " m " + pdfX(x2) + " " + pdfY(y2) + " l");
		pathPending = true;
	}

	@Override
	public void fillRect(int x, int y, int width, int height) {
		writeOperator("S");
		writer.println(pdfX(x) + " " + pdfY(y + height) + " " + width + " " + height + " re f");
	}

	/**
	 * Fills the rectangle with white.
	 */
	@Override
	public void clearRect(int x, int y, int width, int height) {
		writeOperator("S");
		writer.println("q 1 g " + pdfX(x) + " " + pdfY(y + height) + " " + width + " " + height + " re f Q");
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
	}

	@Override
	public void drawOval(int x, int y, int width, int height) {
	}

	@Override
	public void fillOval(int x, int y, int width, int height) {
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle) {
	}

	/**
	 * Adds the connected lines to the pending path.
	 */
	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints) {
		writePath(xPoints, yPoints, nPoints);
		pathPending = true;
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		writeOperator("S");
		writePath(xPoints, yPoints, nPoints);
		writer.println("h S");
	}

	/**
	 * Fills the polygon with the even-odd rule, as Graphics does.
	 */
	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints) {
		writeOperator("S");
		writePath(xPoints, yPoints, nPoints);
		writer.println("h f*");
	}

	/**
	 * Writes the text with its baseline at y, in the base font that matches the current font. The
	 * font becomes a resource of the page.
	 */
	@Override
	public void drawString(String str, int x, int y) {
		writeOperator("S");
		PdfFont pdfFont = page.getOrAddFont(toBaseFont(font), ENCODING, font.getSize());
		writer.println("BT " + pdfFont.getResourceName() + " " + font.getSize() + " Tf " + pdfX(x) + " "
				+ pdfY(y) + " Td " + ParenthesisEscaper.escapeParentheses(str.replace("\\", "\\\\")) + " Tj ET");
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y) {
		StringBuffer buf = new StringBuffer();
		for (char c = iterator.first(); c != AttributedCharacterIterator.DONE; c = iterator.next())
			buf.append(c);
		drawString(buf.toString(), x, y);
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer) {
		return false;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer) {
		return false;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer) {
		return false;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
			ImageObserver observer) {
		return false;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			ImageObserver observer) {
		return false;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1, int sx2, int sy2,
			Color bgcolor, ImageObserver observer) {
		return false;
	}

	private int pdfX(int x) {
		return originX + x;
	}

	private int pdfY(int y) {
		return pageHeight - (originY + y);
	}

	private void writePath(int[] xPoints, int[] yPoints, int nPoints) {
		for (int i = 0; i < nPoints; i++)
			writer.println(pdfX(xPoints[i]) + " " + pdfY(yPoints[i]) + (i == 0 ? " m" : " l"));
	}

	/**
	 * The standard Type1 font for a Java font: Courier for monospaced, Times for serif fonts,
	 * Helvetica otherwise, with the bold and italic variants.
	 */
	private static String toBaseFont(Font f) {
		String name = f.getName().toLowerCase();
		String family = "Helvetica";
		if (name.contains("mono") || name.contains("courier"))
			family = "Courier";
		else if (name.contains("times") || (name.contains("serif") && !name.contains("sans")))
			family = "Times";
		String style = (f.isBold() ? "Bold" : "") + (f.isItalic() ? (family.equals("Times") ? "Italic" : "Oblique") : "");
		if (style.isEmpty())
			return family.equals("Times") ? "Times-Roman" : family;
		return family + "-" + style;
	}

	/**
	 * The content stream of a page. Its text is gathered in memory and written with its length
	 * when the document is output.
	 */
	private static final class ContentStream extends PdfObject {
		private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		private PrintWriter writer = new PrintWriter(new OutputStreamWriter(buffer, Charset.forName("windows-1252")));

		ContentStream() {
			super(null);
		}

		@Override
		public void writeTo(OutputStream os) throws IOException {
			writer.flush();
			writeStart(os);
			os.write(("/Length " + buffer.size() + "\n>>\nstream\n").getBytes());
			buffer.writeTo(os);
			os.write("\nendstream\nendobj\n".getBytes());
		}
	}
}
