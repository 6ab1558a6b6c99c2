/*
 * Holds only the download type as a string, readable directly or as a newly created
 * StringFieldAttribute; DownloadIData places it under the download key.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class DownloadData extends FieldContainerData {
	private String downloadType;

	public String getDownloadType() {
		return downloadType;
	}
	public void setDownloadType(String downloadType) {
		this.downloadType = downloadType;
	}
	public StringFieldAttribute getDownloadTypeAsFieldAttribute() {
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.downloadType);
    	return fieldAttr;  	
	}
}
