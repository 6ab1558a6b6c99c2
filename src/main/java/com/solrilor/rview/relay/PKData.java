/*
 * Holds an array of primary key strings; the setter keeps the given array reference as it is.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class PKData extends FieldContainerData {
	private String[] pkeys;

	public String[] getPkeys() {
		return pkeys;
	}

	public void setPkeys(String[] pkeys) {
		this.pkeys = pkeys;
	}

}
