/*
 * Graphics for one page of a PDF print job, implementing PrintGraphics so AWT printing code can
 * reach the job. create writes the "S" operator, then returns a copy bound to the same page, job
 * and writer, with its own copy of the bounds.
 */
package rview;

import java.awt.Graphics;
import java.awt.PrintGraphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.io.PrintWriter;

final class PrintGraphicsWrapper extends PdfGraphicsBase implements PrintGraphics
{
	
	PrintGraphicsWrapper(PdfPrintJob parentJob, PdfPage page, PdfPrintJob printJob)
	{
		super();
		this.parentJob = parentJob;
		init(page);
		this.printJob = printJob;
	}

	public final PrintJob getPrintJob()
	{
		return printJob;
	}

	@Override
	public final Graphics create()
	{
		writeOperator("S");
		PrintGraphicsWrapper clone = new PrintGraphicsWrapper(parentJob, getPage(), printJob, getWriter());
		clone.bounds = new Rectangle(bounds);
		return clone;
	}

	private PrintGraphicsWrapper(PdfPrintJob parentJob, PdfPage page, PdfPrintJob printJob, PrintWriter writer)
	{
		super();
		this.parentJob = parentJob;
		init(page, writer);
		this.printJob = printJob;
	}

	private PdfPrintJob printJob;
	private PdfPrintJob parentJob;
}
