/*
 * Holds a report's id, name and integer category as one FieldContainerData record. The two string
 * fields can also be read wrapped in a StringFieldAttribute; the category is only exposed as a
 * plain int.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ReportIndexData extends FieldContainerData { 
	
	private String repId;
	private String repName;
	/**
	 * Stays 0 until setCat is called.
	 */
	private int cat;
	public String getRepID() {
		return repId;
	}

	public void setRepID(String id) {
		repId = id;
	}
	public StringFieldAttribute getRepIDAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.repId);
		return fid;
	}

	public String getRepName() {
		return repName;
	}

	public void setRepName(String name) {
		repName = name;
	}
		public StringFieldAttribute getRepNameAsFieldAttribute(){
			StringFieldAttribute fid = new StringFieldAttribute();
			fid.setValue(this.repName);
			return fid;
		}

	public int getCat() {
		return cat;
	}

	public void setCat(int i) {
		cat = i;
	}

}
