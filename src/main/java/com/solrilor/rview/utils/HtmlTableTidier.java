package com.solrilor.rview.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.w3c.tidy.Tidy;

/**
 * Cleanup a table from the original HTML table item.
 */
public final class HtmlTableTidier {

  /**
   * Cleanup the table body and return the same data wrapped in <tbody></tbody> 
   * tags which can be directly filled to an HTML template to form a table.
   * 
   * @param rawHtmlTable the HTML to clean up
   * @return the tidied table body, or the input itself if it is empty
   */
  public static String tidyTableBody(String rawHtmlTable){
    try {
    	// Input that CommonUtils.isEmpty accepts is returned as is, without running Tidy.
    	if(CommonUtils.isEmpty(rawHtmlTable)) return rawHtmlTable;
    	
      Tidy tidy = new Tidy();
      tidy.setXmlOut(true);
      tidy.setMakeClean(true);
      // A large wrap length keeps Tidy from breaking long table lines.
      tidy.setWraplen(10240);
      tidy.setDropFontTags(false);
      tidy.setDropEmptyParas(false);
      tidy.setCharEncoding(3); // UTF-8
      
      // Encode and decode in UTF-8 to match the encoding Tidy is set to use.
      InputStream htmlInput = new ByteArrayInputStream(rawHtmlTable.getBytes("UTF-8"));
      ByteArrayOutputStream xmlOutput = new ByteArrayOutputStream();
      tidy.parse(htmlInput, xmlOutput);
      xmlOutput.flush();
      htmlInput.close();
      
      // If the output has no "<tbody>", indexOf gives -1 and substring throws; the exception is
      // rethrown below.
      String xmlString = xmlOutput.toString("UTF-8");
      xmlOutput.close();
      
      // Strip off the redundant part of the new XML content. 
      return xmlString.substring(xmlString.indexOf("<tbody>"), xmlString.lastIndexOf("</tbody>") + "</tbody>".length());
      
    } catch (Throwable t) {
      // Checked exceptions propagate unchanged even though this method declares none.
      throw sneakyThrow(t);
    }
  }

  /**
   * Rethrow the given throwable unchanged, without declaring it.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased, so it never fails. The RuntimeException return type only lets
    // callers write "throw sneakyThrow(t)".
    throw (T) thrown;
  }
}
