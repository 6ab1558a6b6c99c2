package com.solrilor.rview.utils;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.tommick.oak.core.relay.UserInformation;

/**
 * This class is used to draw table schema graphically,
 * for the clarity of the relationship between tables.
 *
 */

public final class SchemaDiagram
{
    /**
     * List of tables.  
     */
    private List tables = null;

    /**
     * The width of schema image. 
     */
    private int width;
    /**
     * The height of schema image.     
     */
    private int height;

    /**
     * Constructor. Reads the tables and their columns from the database.
     * 
     * @param con - database connection.
     * @param info - user information
     */
    public SchemaDiagram (Connection con, UserInformation info)
    {
        ResultSet rs = null, kr = null, kkr = null, cr = null;
        try
        {
	        String dbtype =
	            (String)info.getUserProperty("dbtype");
	        String username = null;
	        if (Integer.parseInt(dbtype) == 2)
	        {
		        username = (String)info.getUserProperty(
		            "accessusername");
		    }
		
		    this.tables = new ArrayList ();

		    // Get table meta data.
		    DatabaseMetaData dbmt = con.getMetaData ();
		    rs =
		        dbmt.getTables(
		            null,
		            username,
		            null,
		            new String[]{"TABLE"});

		    if (rs != null)
		    {
		        while (rs.next ())
				{
			        // The table itself is a legend. So append the table name
			        // at first.
					ChartLegend self = new ChartLegend (this);
					self.setTitle (rs.getString("TABLE_NAME"));

					// Collect the primary key columns of the table.
					kr = dbmt.getPrimaryKeys(
					    null, null, rs.getString("TABLE_NAME"));

					List selkeys = new ArrayList ();

					while (kr.next ())
					{
						String colname = kr.getString("COLUMN_NAME");
						selkeys.add (colname);
					}
					self.setPrimaryKeys (selkeys);
					kr.close ();

			        // Collect the foreign key names of the table.
					kkr =
					    dbmt.getImportedKeys(
					        null, null, rs.getString("TABLE_NAME") );

					List forigins = new ArrayList ();

					while (kkr.next ())
					{
						String fkname = kkr.getString("FK_NAME");
						forigins.add (fkname);
					}
					kkr.close ();

					cr =
					    dbmt.getColumns(
					        null, rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME"), null);

					List entries = new ArrayList ();

					// Create all legend entries by collecting columns.
					while (cr.next ())
					{
					    LegendEntry entry = new LegendEntry (this);

					    // Get column name, type and size. This will show detail column info 
						// below the table name inside a legend. 
					    String name = cr.getString("COLUMN_NAME");
						String type = cr.getString("TYPE_NAME");
						if (type.toLowerCase().indexOf("char")>=0)
						{
							type += "(" + cr.getInt("COLUMN_SIZE") + ")" ;
						}

						entry.setHighlighted (self.isPrimaryKey(name));
						entry.setLabel (name);
						entry.setValue (type);

						entries.add (entry);
					}

					cr.close ();

					self.setEntries (entries);

					// Once the legend is constructed, it should be added to
			        // the table list.
					tables.add (self);
				}
			}
			rs.close ();
		}
		catch (Throwable t)
		{
		    throw sneakyThrow (t);
		}
		finally
		{
		    closeQuietly (cr);
		    closeQuietly (kkr);
		    closeQuietly (kr);
		    closeQuietly (rs);
		}
	}

    /**
     * Closes the given result set if present, ignoring close errors.
     */
    private static void closeQuietly (ResultSet r)
    {
        if (r != null)
        {
            try
            {
                r.close ();
            }
            catch (SQLException e)
            {
                // Nothing more can be done here.
            }
        }
    }

    /**
     * Rethrows the given throwable unchanged, checked or not.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow (Throwable t) throws T
    {
        throw (T)t;
    }

    /**
     * Helper method to find the max tiem in the array.
     * 
     * @param array - Integer array.
     * @return max item, 0 for an empty array.
     */
    private static final int maxValue (int[] array)
    {
		int maxv = 0;
		for (int n=0; n<array.length; n++)
		{
		    if (array[n] > maxv)
		    {
		        maxv = array[n];
		    }
		}
		return maxv;
    }

    /**
     * Save the diagram as a PNG file.
     *  
     * @param fileName - the name of PNG file.
     */
    public final void saveImage (String fileName) throws IOException
    {
		BufferedImage bufImage = new BufferedImage (1, 1,
		    BufferedImage.TYPE_INT_RGB);

		Graphics gph = bufImage.createGraphics ();

		// Gather meta data for the given table.
		int [] tableWidth = new int[tables.size()];
		int [] tableHeight = new int[tables.size()];

		int heightA = 10, heightB = 10;

		for (int i=0; i<tables.size(); i++)
		{
		    ChartLegend table = (ChartLegend)tables.get(i);
		    tableWidth[i] = table.computeWidth(gph);
		    tableHeight[i] = table.computeHeight();

		    if (i%2==0)
			{
			    // Left column
			    heightA += tableHeight[i] + 20;
			}
			else
			{
			    // Right column
				heightB += tableHeight[i] + 20;
			}
		}

        // Calc the width of image: a right-hand table stands beside the widest table.
		width = 0;
		for (int i=0; i<(tableWidth.length+1)/2; i++)
		{
			int tw = 10 + (((i<<1)+1<tableWidth.length)?
			    (maxValue(tableWidth)+tableWidth[(i<<1)+1]+20):tableWidth[i<<1])
					+ 10;

			if (tw > width)
			{
			    width = tw;
			}
		}

		// Calc the height of image.
		height = Math.max(heightA, heightB) - 10;

		int basePos = 10 + maxValue (tableWidth) + 20;

	    for (int i=0; i<tables.size(); i++)
		{
		    ChartLegend legend = (ChartLegend)tables.get(i);
			if (i==0)
			{
			    legend.setOrigin (10, 10);
			}
			else if (i==1)
			{
				legend.setOrigin (basePos, 10);
			}
			else
			{
			    if (i%2==0)
				{
				    legend.setOffsetX (10);
				    legend.setOffsetY (
				        20 + ((ChartLegend)tables.get(i-2)).getOffsetY () +
				        ((ChartLegend)tables.get(i-2)).computeHeight());
				}
				else
				{
				    legend.setOffsetX (basePos);
				    legend.setOffsetY
				        (20 + ((ChartLegend)tables.get(i-2)).getOffsetY () +
				        ((ChartLegend)tables.get(i-2)).computeHeight());
				}
			}
		}

		gph.dispose ();

		// Create a new image. then render the boxes on it.
		bufImage = new BufferedImage
		    (Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_INT_RGB);

		// Graphics for real drawing (no dummy);
		Graphics2D gph2 = bufImage.createGraphics ();

		// Draw background shape.
		gph2.fill (new Rectangle2D.Float
		    (0f, 0f, (float)width, (float)height));

		// Draw every single box.
		for (ChartLegend table : (List<ChartLegend>)tables)
		{
		    table.paint (gph2, table.getOffsetX (), table.getOffsetY());
		}

		// Write to file.
		FileOutputStream fout = new FileOutputStream (fileName);

		try
		{
		    ImageIO.write (bufImage, "png", fout);

		    fout.flush ();
		}
		finally
		{
		    fout.close ();
		}
    }
}
