/*
 * Reads comma-separated records from a Reader one at a time and returns each as a string array
 * sized by the headers set beforehand. Characters come through readChar, which returns a
 * pushed-back character before reading more. readRecord uses that pushback to leave a line break
 * for the next pass to see. Cells may be quoted, with a doubled quote standing for one quote, and
 * a line whose first cell starts with # is skipped.
 */
package com.solrilor.rview.utils;

import java.io.IOException;
import java.io.Reader;
import java.sql.SQLException;

public final class CsvReader {
  private String[] headers;
  private char separator;
  private char commentChar;
  private char quoteChar;
  private char escapeChar;
  private Reader reader;
  private int pushback;
  private boolean atEol;
  private boolean atEof;

  /**
   * Instances come only from this factory; setReader and setHeaders must both be called before
   * readRecord.
   */
  public static CsvReader create() {
    return new CsvReader();
  }

  private CsvReader() {
    System.getProperty("file.encoding");
    this.separator = ',';
    this.commentChar = '#';
    this.quoteChar = '"';
    this.escapeChar = '"';
  }

  public final void setReader(Reader reader) {
    this.reader = reader;
  }

  /* Returns the pushed back character first, if any. */
  private int readChar() throws IOException {
    int c = pushback;
    if (c != -1) {
      pushback = -1;
      return c;
    }

    if (atEof) {
      return -1;
    }

    // At end of input the reader is dropped and atEof is set, so later reads return -1 and
    // readRecord returns null.
    c = reader.read();
    if (c < 0) {
      atEof = true;
      reader = null; 
    }
    return c;
  }

  private String unescape(String unescaped) {
    StringBuffer output = new StringBuffer();
    int start = 0;
    int index = -1;
    while ((index = unescaped.indexOf(escapeChar, start)) >= 0) {
      output.append(unescaped.toCharArray(), start, index);
      start = index + 1;
    }
    output.append(unescaped.substring(start));
    return output.toString();
  }

  public final void setHeaders(String[] headers) {
    this.headers = headers;
  }

  /**
   * Fills an array of headers.length, dropping extra cells and leaving missing ones null. With
   * three headers, the line a, "b""c" ,d gives a, b"c and d.
   */
  public final String[] readRecord() throws SQLException {
	if(reader != null){
	    int columnIndex = 0;
	    String[] record = new String[headers.length];
	
	    try {
	      while (true) {
	        atEol = false;
	
	        boolean unescape = false;
	        int c;
	        String cell = null;
	
	        /* Skip leading whitespace before the cell. */
	        for (;;) {
	          c = readChar();
	          // CR and LF each count as end of line, so in a CR LF pair the LF is seen on the next
	          // call as an empty line and skipped.
	          if (c < 0 || c == '\r' || c == '\n') {
	            atEol = true;
	            break;
	          }
	          if (c > ' ') {
	            break;
	          }
	        }
	
	        if (!atEol && c == commentChar) {
	          while ((c = readChar()) >= 0 && c != '\r' && c != '\n');
	          atEol = true;
	        } else if (!atEol && c != separator) {
	          if (c == quoteChar) {
	            StringBuffer cellBuffer = new StringBuffer();
	
	            for (;;) {
	              c = readChar();
	              if (c < 0) {
	                break;
	              }
	              if (c == quoteChar) {
	                // After a quote, a second quote is kept as one literal quote; anything else
	                // closes the cell and is pushed back for the loop below.
	                c = readChar();
	                if (c != quoteChar) {
	                  pushback = c;
	                  break;
	                }
	              } else if (c == escapeChar) {
	            	cellBuffer.append((char) c);
	              	c = readChar();
	              	if(c < 0){
	                    break;	              		
	              	}
	              	unescape = true;
	              } 
	              cellBuffer.append((char) c);
	            }
	
	            cell = cellBuffer.toString();
	            if (unescape) {
	            	cell = unescape(cell);
	            }
	
	            /* Fast forward past separator. */
	            for (;;) {
	              c = readChar();
	              if (c < 0) {
	                break;
	              }
	              if (c != ' ' && c != '\t') {
	                if (c == separator) {
	                  // the separator ends this cell
	                } else if (c == '\r' || c == '\n') {
	                  pushback = c;
	                  atEol = true;
	                } else {
	                  pushback = c;
	                }
	                break;
	              }
	            }
	          } else {
	            StringBuffer cellBuffer = new StringBuffer();
	            cellBuffer.append((char) c);
	
	            for (;;) {
	              c = readChar();
	              // Unquoted cells run to the separator, a line break or end of input, and are
	              // trimmed. A line break is pushed back so the next pass ends the record.
	              if (c == separator) {
	                break;
	              } else if (c == '\r' || c == '\n') {
	                pushback = c;
	                atEol = true;
	                break;
	              } else if (c < 0) {
	                break;
	              }
	              cellBuffer.append((char) c);
	            }
	            cell = cellBuffer.toString().trim();
	          }
	        }
	
	        // Null is returned only when end of input comes before any cell of this record.
	        if (cell == null && (atEof && columnIndex == 0)) {
	          return null;
	        }
	
	        // An empty line before any cell is skipped; otherwise the line break finishes the
	        // record. An empty cell between separators, as in a,,b, is stored as null.
	        if (cell == null && atEol) {
	          if (columnIndex == 0) {
	            continue;
	          }
	          return record;
	        }
	
	        if (columnIndex < record.length) {
	          record[columnIndex] = cell;
	        }
	        ++columnIndex;
	      }
	    } catch (IOException e) {
	      // The wrapping exception has SQL state CSV and keeps the IOException as its cause.
	      SQLException e2 =
	            new SQLException("IOException reading from " + (String) null, "CSV");
	          e2.initCause(e);
	          throw e2;
	    }
	} else {
		return null;
	}
  }
}
