/*
 * Carries one string, the requested info type, readable directly or as a StringFieldAttribute that
 * is newly built on each call.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class GetConnInfoData extends FieldContainerData {

	private String infotype;

	public String getInfotype() {
		return infotype;
	}

	public void setInfotype(String infotype) {
		this.infotype = infotype;
	}

	public StringFieldAttribute getInfotypeAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.infotype);
		return attr;
	}
}
