package com.solrilor.rview.utils;

/**
 * Utility object for option item.
 */
public final class OptionItem
{
    private String value = null;
	private String label = null;
	
	/**
	 * Constructor to create an option item.
	 * 
	 * @param v option value.
	 * @param l option label.
	 */
	public OptionItem (String v, String l)
	{
		this.value = v;
		this.label = l;
	}
	
	/**
	 * @return option's value.
	 */
	public final String getValue()
	{
	    return value;
	}
	
	/**
	 * @return option's label.
	 */
	public final String getLabel()
	{
	    return label;
	}
}
