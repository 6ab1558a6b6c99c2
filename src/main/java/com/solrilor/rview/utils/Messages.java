/*
 * Looks up localized strings in a resource bundle loaded once at class initialization; the
 * overloads with one to three arguments fill MessageFormat placeholders.
 */
package com.solrilor.rview.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Helper for string resources localization.
 */
public final class Messages
{
    private static ResourceBundle bundle =
        ResourceBundle.getBundle ("com.solrilor.rview.resource.Messages");

    public static String getMessage (String key)
    {
    	// Returns the raw text, so braces and quotes are not processed as format syntax.
    	return bundle.getString(key);
	}

	public static String getMessage (String key, Object arg)
	{
        return formatMessage (key, new Object []{arg});
    }

    public static String getMessage (String key, Object arg1, Object arg2)
    {
        return formatMessage (key, new Object []{arg1, arg2});
    }

    public static String getMessage (String key, Object arg1, Object arg2,
		Object arg3)
    {
        return formatMessage(key, new Object []{arg1, arg2, arg3});
    }

    private static String formatMessage (String key, Object [] args)
    {
	    // Arguments replace {0}, {1} and {2} by position; an unknown key throws
	    // MissingResourceException from getString.
	    return MessageFormat.format (bundle.getString(key), args);
    }
}
