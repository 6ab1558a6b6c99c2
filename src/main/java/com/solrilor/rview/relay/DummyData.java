/*
 * Carries one string value that can be read directly or wrapped in a fresh StringFieldAttribute on
 * each call; DummyIData fills only the action code.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class DummyData extends FieldContainerData{

	private String dummy;

	public String getDummy() {
		return dummy;
	}

	public void setDummy(String dummy) {
		this.dummy = dummy;
	}

	public StringFieldAttribute getDummyAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.dummy);
		return attr;
	}
}
