package rview;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of series items.
 *
 */
public final class ItemCollection
{
	private List items = new ArrayList( );

	public final void addItem( PairedIntArrays item )
	{
		items.add( item );
	}
}
