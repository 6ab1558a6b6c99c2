/*
 * Builds a PDF array object of names starting with /PDF. addEntry appends further names, and
 * writeTo emits the object header, the bracketed array and endobj.
 */
package rview;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

public final class PdfProcSet extends PdfObject {
    
    private Vector elements;
    
    public PdfProcSet(PdfPage page) {
        super(null);
        elements = new Vector();
        elements.addElement("/PDF");
    }
    
    public final void addEntry(String value) {
        // The leading space separates entries because writeTo joins them with nothing between;
        // /Text yields [/PDF /Text].
        elements.addElement(" " + value);
    }
    
    /** Write the PDF representation of this object to the OutputStream. 
     * @throws IOException */
    @Override
    public final void writeTo(OutputStream fileStream) throws IOException {
        fileStream.write(Integer.toString(objectNumber).getBytes());
        fileStream.write(" 0 obj\n".getBytes());
        
        fileStream.write("[".getBytes());
        for (Enumeration en = elements.elements(); en.hasMoreElements(); ) {
            fileStream.write(en.nextElement().toString().getBytes());
        }
        fileStream.write("]\n".getBytes());
        
        fileStream.write("endobj\n".getBytes());
        
    } //writeTo

}
