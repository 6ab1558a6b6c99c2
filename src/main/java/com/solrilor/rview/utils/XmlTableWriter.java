package com.solrilor.rview.utils;

import java.io.PrintWriter;

/**
 * Class to write result set into xml file.
 *
 */
public final class XmlTableWriter
{
    /**
     * Write the table columns and table rows
     * in the xml format.
     * 
     * @param fileName - file name
     * @param tableName - table name
     * @param columns - column names of a given table
     * @param tableData - table data
     */
    public static boolean writeTableXml (
        String fileName, 
		String tableName,
        String[] columns,
        String[][] tableData)
    {
		try
		{
			PrintWriter out = new PrintWriter (fileName,"UTF-8");
			out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			out.println("<table>");
			out.println("  <name>"+CommonUtils.encodeHTML(tableName)+"</name>");
			out.println("  <head>");
		
			for (int i = 0; i < columns.length; i++)
			{
				out.println("    <column>"+CommonUtils.encodeHTML(columns[i])+"</column>");
			}
		
			out.println("  </head>");
		
			for (int i = 0; i < tableData.length; i++)
			{
				out.println("  <row>");
			
				for (int j = 0; j < tableData[i].length; j++)
				{
					out.println(
					    "    <column>"+CommonUtils.encodeHTML(tableData[i][j])+"</column>");
				}
			
				out.println("  </row>");
			}
		
			out.println("</table>");
			out.flush();
			out.close();
			if (out.checkError())
			{
			    return false;
			}
		}
		catch (Throwable t)
		{
		    t.printStackTrace ();
		    return false;
		}				

		return true;
    }
}
