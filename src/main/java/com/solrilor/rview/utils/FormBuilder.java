/*
 * Turns an XML form description into an HTML fieldset laid out in two columns. parse2 parses the
 * text and walks the tree, collecting in document order each element that has a scriptname
 * attribute and noting where an element with id 'dummy2' falls; that position ends the left
 * column. render then emits each collected field through renderField. renderField reads the
 * field's attributes, takes the value supplied for its script name or else its initval, and builds
 * a label cell and an input cell according to fieldtype. Select, radio and checkbox fields take
 * their choices from FieldOptions.loadOptions.
 */
package com.solrilor.rview.utils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.common.utils.XmlParser;
import org.tommick.oak.core.relay.UserInformation;
import org.xml.sax.InputSource;

/**
 * Building the form by rendering specified .xml file or html clauses.
 */
public class FormBuilder
{
    private final static SimpleLogger logger =
        new SimpleLogger (FormBuilder.class);

    /**
     * Collected field nodes in document order, filled by parse2 and read by render and
     * getScriptNames.
     */
    private Vector fields = new Vector();
    /**
     * Number of fields collected before the 'dummy2' element, or -1 when there is none; render
     * puts the fields before this index in the left column.
     */
    private int dummyIndex = -1;

    /**
     * @param xml xml text of the form description.
     * @return the form builder holding the collected fields.
     */
    public static FormBuilder parse2(String xml)
    {
        XmlParser xp = new XmlParser(false);
        XmlParser.Node tree = xp.parse(new InputSource(new StringReader(xml)));

        FormBuilder objValue = new FormBuilder();
        // collectFields lower-cases the qualifier, so this matches the 'scriptname' attribute that
        // renderField and getScriptNames read.
        objValue.collectFields(
            tree, objValue.fields, "scriptName");

        return objValue;
    }

    /**
     * Render form with specified CSS style.
     * 
     * @param formId form id value.
     * @param formTitle form title.
     * @param withLoadAction add the form load script or not.
     * @param fieldValues field values by script name.
     * @param submitLabel form submit label.
     * @param action form action command.
     * @param info user information.
     */
	public final String render(
		int formId, String formTitle, boolean withLoadAction, Map fieldValues,
		String submitLabel, String action, UserInformation info)
	{	
		// A null map is replaced so that renderField can call containsKey unchecked; every field
		// then shows its initval.
		if (fieldValues == null)
		{
		    fieldValues = new HashMap();
		}

		StringBuilder sb = new StringBuilder();
		List fldlst = new ArrayList (fields.size());
		
		sb.append("<fieldset class='sf'>");
		sb.append("<legend class='subsectionTitle' align='center'>"
		    + formTitle 
		    + "<img src='/solrilor/tmview/img/help.gif' align='absmiddle' onmouseover='javascript:" +
		    "openHelpTip(this, 1, "+formId+");' onmouseout='javascript:closeHelpTip();'/>"
		    + "</legend>");
		sb.append("<table class='sftable'>");
		sb.append("<tr>");
		
		sb.append("<td class='form-split-left'>");
		sb.append("<table class='field-outer-container_out'>");
        	
		// With dummyIndex -1 this loop does not run and the left table stays empty; with
		// dummyIndex 3 it renders fields 0 to 2.
		for (int n=0; n<dummyIndex; n++)
        {
			sb.append("<tr>");

			sb.append(renderField(
                (XmlParser.Node)fields.get(n), fieldValues, info));

			sb.append("</tr>");
		}
		
		sb.append("</table>");
		sb.append("</td>");
			
		// When the split point is at or past the last field, the right loop renders nothing, so
		// the right cell gets no split class.
		if (dummyIndex >= fields.size())
		{
			sb.append("<td>");
		}
		else
		{
			sb.append("<td class='form-split-right'>"); 
		}
		
		sb.append("<table class='field-outer-container_out'>");
			
		// Starts at 0 when there is no 'dummy2' marker, putting every field in the right column;
		// otherwise it continues where the left loop stopped, so each field is rendered exactly
		// once.
		for (int n=Math.max(dummyIndex, 0); n<fields.size(); n++)
		{
			sb.append("<tr>");
			
			sb.append(renderField(
			    (XmlParser.Node)fields.get(n), fieldValues, info));
			
			sb.append("</tr>");
		}		
			
		sb.append("</table>");
        sb.append("</td>");
		sb.append("</tr>");

		sb.append("<tr><td colspan='2'><hr/></td></tr>");
		
		sb.append("<tr style='display:none'><td colspan='2' id='oak_form_warning'></td></tr>");
		sb.append("</table>");

		// The action string becomes a JavaScript function name: 'saveForm' yields
		// onclick='javascript:saveForm();'.
		sb.append("<div align='center'>" +
		    "<input type='button' onclick='javascript:" +
		    action +
		    "();' class='inputsubmit' value='"+submitLabel+"'/>" +
		    "&nbsp;&nbsp;" +
		    "<input type='reset' class='inputaux' value='Reset'/>" +
		    "</div>");

		sb.append("</fieldset>");
		
		// The form id goes to initFormLoadAction as a quoted string literal.
		if (withLoadAction)
		{
			sb.append("<script type='text/javascript'>" +
			    "initFormLoadAction('"+formId+"');" +
			    "</script>");
		}

        // Callers receive CommonUtils.quote applied to the markup, not the raw markup.
        return CommonUtils.quote(sb.toString());
	}
	
	/**
	 * Render html clause by xml configuration.
	 *  
	 * @param field - XML configuration of current field.
	 * @param value - Fill in the value for specified field.
	 * @param info - User information.
	 * 
	 * @return HTML string of current field.
	 */
	private static String renderField(
        XmlParser.Node field, Map value, UserInformation info)
	{
		StringBuilder sb = new StringBuilder();

		// Get Value of Initial Value(initval), UI label name(labelname),
		// Field Type(fieldtype), Script name(scriptname).
		String iv = field.getAttribute("initval");
		String lb = field.getAttribute("labelname");
		// fieldtype uses Integer.parseInt, so a missing or non-numeric attribute throws
		// NumberFormatException and aborts the whole render; the other numeric attributes go
		// through CommonUtils.parseInt.
		int ft = Integer.parseInt(field.getAttribute("fieldtype"));
		String sn = field.getAttribute("scriptname");
		String pl = field.getAttribute("datasource");
		int ot = CommonUtils.parseInt(field.getAttribute("srctype"));

		int idt = CommonUtils.parseInt (field.getAttribute("inputdt"));

		// Get disabled or readonly mode.
		boolean disabledf = CommonUtils.parseBoolean
		    (field.getAttribute("disabledf"));

		// Get update script attributes.
		boolean isPrmt = CommonUtils.parseInt
		    (field.getAttribute("updatescriptenable")) == 1;
		// The update script is read only when updatescriptenable is 1; it is HTML-encoded here and
		// quoted into an effectForm call on change.
		String enh = null;
		if (isPrmt)
		{
		    enh = CommonUtils.encodeHTML(
		        field.getAttribute("updatescript"));
		}

		// Get required flag.
		boolean isReq = CommonUtils.parseBoolean
		    (field.getAttribute("isreq"));
		
		// Get field value.
		Object fv = 
		    value.containsKey(sn)?value.get(sn) : iv;
		
		// A supplied value wins even when it is null, because containsKey is tested rather than
		// get; only absent keys fall back to initval. Field types with no case produce an empty
		// string, so that row has no cells.
		switch (ft)
		{
			case 1:
			{
				sb.append("<td class='field-label'>" + lb + "</td>" +
						  "<td>" +
						  "<input type='text' isReq='" + isReq  + 
						  "' size='" + 
						  field.getAttribute("size") + 
						  "' id='" + sn + "'" +
						  " name='" + sn + "'" +
						  " value='" + encodeValue(fv) + "'" +
						  " class='config-textfield'");
				if (isPrmt)
				{
				    sb.append (" onchange='javascript:effectForm("+
				        CommonUtils.quote(enh) + ")'");
				}
				
				// Input data type attribute.
				sb.append(" inputdt = '" + idt + "'");
				
				// disabledf takes precedence, so a disabled text field gets no key handler even
				// when inputdt is 1 or 2.
				if (disabledf)
				{
				    sb.append(" disabledf='disabled' ");
				}
				else if (idt == 1)
				{
				    // Numberic
				    sb.append(" onkeydown='javascript:return checkNumberic(event);' ");
				}
				else if (idt == 2)
				{
				    // Decimal
				    sb.append(" onkeydown='javascript:return checkDecimal(event);' ");
				}
				
				sb.append ("/><br/>");
						  
				sb.append("</td>");

				break;
			}
			case 3:
			{
				sb.append("<td class='field-label'>" + lb + "</td>");
				sb.append("<td>");
				sb.append("<textarea id='" + sn +"' name='" + sn + "' " + 
				          "isReq='"+isReq+"' " +
				          "cols='47' rows='5' class='config-textarea'");
				if (isPrmt)
                {
                    sb.append (" onchange='javascript:effectForm("+
                        CommonUtils.quote (enh) + ")'");
                }
				if (disabledf)
				{
				    sb.append(" disabledf='disabled' ");
				}
				sb.append(">");
				sb.append(encodeValue(fv));
				
				sb.append("</textarea><br/>");
				sb.append("</td>");
				break;
			}
			case 14:
			{
				sb.append("<td colspan='2'>");
				// Type 14 spans both columns and emits the decoded datasource text as markup,
				// ignoring the label and the value.
				sb.append(CommonUtils.decodeURIComponent(pl));	
				sb.append("</td>");
				break;
			}		
			case 10:
			{
				sb.append("<td class='field-label'>" + lb + "</td>");
				sb.append ("<td>");
				sb.append (
				    "<input id='" + sn + "' " +
				    "name='" + sn + "' " +
				    "isReq='" + isReq + "' " +
				    "type='text' " +
				    "value='" + encodeValue(fv) + "' " +
				    "size='22' " +
				    "class='config-textfield'");
				if (disabledf)
				{
				    sb.append(" disabledf='disabled' ");
				}
				// The calendar icon's id is 'c_' plus the script name, for example 'c_startDate'
				// for field startDate, and setupCalendar receives the script name on hover.
				sb.append ("/><a href='javascript:;' " +
				            "onmouseover='javascript:setupCalendar(\"" + sn + "\");'>" +
				            "<img id='c_" + sn + "' name='c_" + sn + "' " +
				            "src='/solrilor/tmview/img/form/date_icon.gif' " +
				            "width='16' height='17' border='0' " +
				            "title='Insert Date' style='vertical-align:middle;'" +
				            "/>" +
				            "</a>");

				sb.append("</td>");

				break;
			}
			case 100:
			{
				sb.append("<td class='field-label'>" +lb+ "</td>");

				List options = FieldOptions.loadOptions
				    (ot, pl, info);
				
				sb.append("<td><select id='"+sn+"' " +
				    "name='"+sn+"' " +
				    "isReq='"+isReq+"' " +
				    "class='config-picklist' style='width:200px'");

				if (isPrmt)
				{
				    sb.append (" onchange='javascript:effectForm("+
				        CommonUtils.quote(enh)
				        + ")'");
				}

				if (disabledf)
				{
				    sb.append(" disabledf='disabled' ");
				}
				sb.append(">");

				for (int n=0; n<options.size(); n++)
				{
					OptionItem it = (OptionItem)options.get(n);
					sb.append ("<option value='" + it.getValue() + "'");
                    // The match ignores case and casts fv to String, so a String[] value for this
                    // field throws ClassCastException, and a null fv matches no option.
                    if (it.getValue().equalsIgnoreCase((String)fv))
                    {
                        sb.append (" selected ");
                    }
					sb.append (">");
                    sb.append (it.getLabel());
					sb.append ("</option>");
				}
				
				sb.append("</select>");
				
				sb.append("<br/></td>");

				break;
			}
			case 101:
			{
				sb.append("<td class='field-label'>" + lb + "</td>");
				
				List options = FieldOptions.loadOptions
				    (ot, pl, info);
				
				sb.append("<td class='radio-check-label'>");
				
				// Every radio gets the script name as both id and name, so the group submits one
				// value and every label points to that shared id.
				for (int n=0; n<options.size(); n++)
				{
					OptionItem it = (OptionItem)options.get(n);
					sb.append ("<input value='" + it.getValue() + "'" +
					           " id='" + sn + "'" +
					           " name='" + sn + "'" +
					           " isReq='" + isReq + "'" +
					           " type='radio'");
					if (it.getValue().equalsIgnoreCase((String)fv))
                    {
					    sb.append (" checked");
                    }
					if (disabledf)
					{
					    sb.append(" disabledf='disabled' ");
					}
					sb.append ("/>");
					sb.append ("<label for=\""+sn+"\">" + 
					    it.getLabel() + "</label>");
				}
				
				sb.append("</td>");
				break;
			}
			case 103:
			{
				sb.append("<td class='field-label'>" + lb + "</td>");
				
				List options = FieldOptions.loadOptions
				    (ot, pl, info);

				sb.append("<td class='radio-check-label'>");
				
				for (int n=0; n<options.size(); n++)
				{
					OptionItem it = (OptionItem)options.get(n);
					sb.append("<input value='" + it.getValue() + "'" +
	                       " id='" + sn + "'" +
	                       " name='" + sn + "'" +
	                       " isReq='" + isReq + "'" +
	                       " type='checkbox'");
					// isSelected accepts either a single String or a String[] of values, so
					// several boxes can start checked.
					if (isSelected(it.getValue(), fv))
					{
					    sb.append(" checked");
					}
					if (disabledf)
					{
					    sb.append(" disabledf='disabled' ");
					}
					sb.append ("/>");
	                sb.append("<label for=\"" + sn + "\">" + 
	                    it.getLabel() + "</label>");
				}
				
				sb.append("</td>");
				break;
			}
			case 102:
			{
				sb.append("<td class='field-label'>" + lb + "</td>");
				
				List options = FieldOptions.loadOptions
				    (ot, pl, info);
				
				sb.append("<td>");
				
				sb.append("<select multiple='multiple' " +
				              "id='" + sn +"'" + 
				              " name='" + sn+"'" +
				              " isReq='" + isReq + "'" +
				              " size='6' class='config-textarea' style='width:200px'");
				if (disabledf)
				{
				    sb.append(" disabledf='disabled' ");
				}
				sb.append(">");
				
				for (int n=0; n<options.size(); n++)
				{
					OptionItem it = (OptionItem)options.get(n);

	                sb.append ("<option value='" + it.getValue() + "'");

	                // Uses isSelected, like the checkbox branch, so several options can start
	                // selected.
	                if (isSelected(it.getValue(), fv))
						{
	                    sb.append (" selected ");
	                }

					sb.append (">");
                    sb.append (it.getLabel());
					sb.append ("</option>");
				}
				
				sb.append("</select>");
				
				sb.append("</td>");

				break;
			}
		}
		
		return sb.toString();
	}
	
	private static String encodeValue (Object fv)
	{
	    // A null value becomes an empty string rather than 'null'; any other object is converted
	    // with String.valueOf before HTML encoding.
	    return CommonUtils.encodeHTML(fv == null ? "" : String.valueOf(fv));
	}

	/**
	 * Returns true when option equals fv ignoring case, or equals any element of a String[] fv;
	 * any other type, null included, gives false. For fv {'A','b'}, options 'a' and 'B' match and
	 * 'c' does not.
	 */
	private static boolean isSelected (String option, Object fv)
	{
		if (fv instanceof String[])
		{
			String[] selects = (String[])fv;
			
			for (int n=0; n<selects.length; n++)
			{
				if (option.equalsIgnoreCase (selects[n]))
				{
				    return true;
				}
			}
		}
		else if (fv instanceof String)
		{
			if (option.equalsIgnoreCase ((String)fv))
			{
	            return true;				
			}
		}
		
		return false;
	}
	
	/**
	 * @return List all field names.
	 */
	public final List getScriptNames ()
	{
	    // Reads each collected node's scriptname in order, so the list lines up with the order
	    // render uses.
	    List list = new ArrayList (fields.size());
		for (XmlParser.Node node : (Vector<XmlParser.Node>)fields)
		{
		    list.add (node.getAttribute("scriptname"));
		}		
		return list;
	}
	
	/**
	 * Collect feilds from xml tree by script name.
	 * 
	 * @param root root node of form xml tree configuration.
	 * @param collector elements container.
	 * @param qualifier anchor point of elements collecting.
	 */
	private void collectFields (
	    XmlParser.Node root, Vector collector, String qualifier)
	{
        // Depth-first walk over child nodes; children that are not elements, such as text, are
        // skipped.
        for (Object node : root)
		{
        	if (node instanceof XmlParser.Node)
			{
        		XmlParser.Node tn = (XmlParser.Node)node;

        		if ("dummy2".equals(
        		    tn.getAttribute ("id")))
        		{
        			// Records how many fields come before the marker; if several elements have id
        			// 'dummy2', the last one seen wins. The marker itself is also collected when
        			// it has a scriptname.
        			dummyIndex = collector.size ();
        		}

        		// A node with the qualifier attribute is kept whole and its children are not
        		// searched, so fields nested inside a field are not collected separately.
        		if (tn.getAttribute(qualifier.toLowerCase()) != null)
        		{
        			collector.add (tn);
        		}
        		else
        		{
        			collectFields (tn, collector, qualifier);
        		}
			}
		}
	}
}
