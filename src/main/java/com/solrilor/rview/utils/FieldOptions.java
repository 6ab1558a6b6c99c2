/*
 * Maps a numeric field type to its form template on the classpath, and turns a field's option
 * source into HTML choices. buildOptionsHtml reads the field's type, source type and source text,
 * then asks loadOptions for value/label pairs. It wraps each pair in option tags, checkbox inputs
 * or radio inputs, while type 14 instead decodes its source text and uses it as is. loadOptions
 * reads either a semicolon-separated 'value:label' list (source type 3) or an SQL query run on the
 * user's registered connection (source type 2); any other source type yields an empty list.
 */
package com.solrilor.rview.utils;

import com.solrilor.rview.relay.FBFieldData;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.tommick.oak.core.relay.UserInformation;

/**
 * This class is to define the information of field options.
 * For example, the data source of option, default vlaue
 *
 */
public abstract class FieldOptions
{
	/**
	 * @param fieldType field type.
	 * @return the form field template.
	 */
	public static Reader getTemplateReader (int fieldType)
	{
		// Each supported type opens its own template resource through the context class loader,
		// and the reader is returned unread for the caller to consume and close.
		switch (fieldType)
		{
			case 1:
			{
				return new BufferedReader (new InputStreamReader
                    (Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("com/solrilor/rview/resource/form/field-textfield.tpl")));
			}
			
			case 3:
			{
				return new BufferedReader (new InputStreamReader
			            (Thread.currentThread().getContextClassLoader()
                            .getResourceAsStream("com/solrilor/rview/resource/form/field-textarea.tpl")));
			}
			
			case 10:
			{
				return new BufferedReader (new InputStreamReader
	            (Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream("com/solrilor/rview/resource/form/field-date.tpl")));
			}
			
			case 14:
			{
				return new BufferedReader (new InputStreamReader
                    (Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("com/solrilor/rview/resource/form/field-note.tpl")));
			}
			
			case 100:
			{
				return new BufferedReader (new InputStreamReader
                    (Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("com/solrilor/rview/resource/form/field-dropdown.tpl")));
			}
			
			case 101:
			{
				return new BufferedReader (new InputStreamReader
                    (Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("com/solrilor/rview/resource/form/field-radio.tpl")));
			}
			
			case 103:
			{
				return new BufferedReader (new InputStreamReader
			            (Thread.currentThread().getContextClassLoader()
                            .getResourceAsStream("com/solrilor/rview/resource/form/field-checkbox.tpl")));
			}
			
			case 102:
			{
				return new BufferedReader (new InputStreamReader
			        (Thread.currentThread().getContextClassLoader()
                        .getResourceAsStream("com/solrilor/rview/resource/form/field-multiselect.tpl")));
			}

			// Types without a case here, such as 0 or 2, get null instead of a reader, so callers
			// must check before reading.
			default:
			{
				return null;
			}
		}
	}
	
	/**
	 * Builds the option HTML of a field.
	 * 
	 * @param fp Field object.
	 * @param info User information.
	 * @return option items
	 */
	public static String buildOptionsHtml (
	    FBFieldData fp, UserInformation info)
	{
		 String opts = "";

		 StringBuilder sb = new StringBuilder();
		 // Read once and passed to every loadOptions call below, where it selects list parsing (3)
		 // or an SQL query (2).
		 int stype = fp.getSrctype();
		 List list = null;

		 // Types 100 and 102 share one branch, so single and multiple selects both get plain
		 // option tags; unlisted types leave the builder empty and return an empty string.
		 switch (fp.getFieldType())
		 {
		    case 100:
		    case 102:
			{
		    	list = loadOptions (stype,
			        fp.getDataSource(), info);

                // The raw List is cast to OptionItem elements, which holds because both
                // loadOptions branches add only OptionItem objects.
                for (OptionItem o : (List<OptionItem>)list)
				{
                    sb.append (
                        "<option value=\"" + o.getValue() +"\">" + o.getLabel() +
                        "</option>");
				}
		    	
		    	break;
		    }
		    
		    case 14:
		    {
		    	// Type 14 keeps its content URI-encoded in the data source itself, so it is
		    	// decoded and appended without loading any options.
		    	sb.append(CommonUtils.decodeURIComponent(fp.getDataSource()));
		    	break;
		    }
		    
		    case 103:
		    {
		    	list = loadOptions (stype,
			        fp.getDataSource(), info);

                for (OptionItem o : (List<OptionItem>)list)
                {
                	// Every checkbox uses the field's script name as its name, so all checked
                	// values are submitted under that one name; each label's for attribute points
                	// at the same name.
                	sb.append("<input style=\"margin:1px 5px 0px 5px\" " +
                	    "type=\"checkbox\" value =\"" +
                	    o.getValue() + "\"" + " name='" + fp.getScriptName() +
                	    "'/>" + "<label for=\"" + fp.getScriptName() + "\">" +
	                    o.getLabel() + "</label>" + "<br/>");
                }
		    	break;
		    }
		    
		    case 101:
		    {
		    	list = loadOptions (stype,
			        fp.getDataSource(), info);

                for (OptionItem o : (List<OptionItem>)list)
                {
                	// Giving every radio the same name puts them in one group, where only one can
                	// be on at a time.
                	sb.append ("<input style=\"height:13px; \"" +
                	    " value=\"" + o.getValue() + "\"" +
                	    " name='" + fp.getScriptName() + "'" +
                	    " type=\"radio\"/>");
					sb.append ("<label for=\"" + fp.getScriptName() + "\">" +
					    o.getLabel() + "</label>" + "<br/>");
                }
		    	
		    	break;
		    }
		 }

		 opts = sb.toString();

		 return opts;
	}

	/**
	 * Loads the options of a field.
	 *
	 * @param optionDS - option source type (3: "value:label;..." list, 2: SQL query)
	 * @param optionSrc - option source content
	 * @param info - User information
	 *
	 * @return List for all options.
	 */
	public static List loadOptions (
	    int optionDS, String optionSrc, UserInformation info)
	{
		List options = new ArrayList ();

		if (optionDS == 3)
		{
			// For the source 'a:Apple;b' this gives two items, ('a','Apple') and ('b','b'). A
			// trailing ';' adds nothing because split drops trailing empty strings, but an inner
			// ';;' yields an item whose value and label are both empty.
			String[] array = optionSrc.split(";");

			if (array != null)
			{
				for (int n=0; n<array.length; n++)
				{
					String value = null;
					String label = null;

					String[] skim = array[n].split(":");

					// A segment with no colon uses the same text as value and label; with more
					// than one colon, as in 'a:b:c', only the first two parts are used.
					if (skim.length == 1)
					{
						value = skim[0];
						label = skim[0];
					}
					else
					{
						value = skim[0];
						label = skim[1];
					}

					if (value != null && label != null)
					{
						options.add (
						    new OptionItem (value, label));
					}
				}
			}
		}
		else if (optionDS == 2)
		{
			try
			{
				// The connection comes from the registry for this user and is not closed here;
				// only the statement created on it is.
				Connection con =
				    ConnectionRegistry.getConnection (info);

				Statement st = con.createStatement ();
				try
				{
				ResultSet rs = st.executeQuery (optionSrc);

				// The column count selects the mapping. Two or more columns use column 1 as the
				// value and column 2 as the label, and any further columns are ignored; a single
				// column serves as both.
				int colc = rs.getMetaData().getColumnCount();

				while (rs.next ())
				{
					String value = null;
					String label = null;

					if (colc > 1)
					{
						// Database values are HTML-encoded here, whereas type 3 entries are kept
						// exactly as written.
						value = CommonUtils.encodeHTML(rs.getString(1));
						label = CommonUtils.encodeHTML(rs.getString(2));
					}
					else
					{
						value = CommonUtils.encodeHTML(rs.getString(1));
						label = value;
					}
					
					OptionItem choice =
					    new OptionItem (value,label);

					options.add (choice);
				}

				rs.close ();
				}
				finally
				{
					// Closing the statement in finally also closes its open result set under JDBC
					// rules, even if the loop stopped with an exception.
					st.close ();
				}
			}
			catch (Throwable t)
			{
			    // Ignore if any exception.
			}
		}

		// After a failure the caller still gets the rows read so far, which may be none.
		return options;
	}
}
