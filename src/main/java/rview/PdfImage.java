package rview;

/**
 * An image XObject. PdfDocument.addImage gives it its resource name.
 */
public final class PdfImage extends PdfObject {
	private String name;

	public PdfImage() {
		super("/XObject");
	}

	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Returns the page resource entry for the image, such as "/Image1 9 0 R", as
	 * PdfPage.addXObject takes it.
	 */
	public final String getReference() {
		return name + " " + this;
	}
}
