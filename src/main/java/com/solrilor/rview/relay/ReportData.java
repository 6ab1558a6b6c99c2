package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

/**
 * Report record built by ReportIData. catID and formID are -1 when the request omits them, and
 * repDescription has no attribute getter.
 */
public class ReportData extends FieldContainerData {
	private String repID;
	private String repName;
	private String repType;
	private String repDescription;
	/**
	 * Read as a raw String with no length or format check here.
	 */
	private String repDetail;
	/**
	 * In NewUserViewData a missing catID stays 0, but here it is -1, so code reading both must
	 * check each convention.
	 */
	private int catID;
	private int formID;

	/**
	 * @return the repID
	 */
	public String getRepID() {
		return repID;
	}

	/**
	 * @param repID
	 *            the repID to set
	 */
	public void setRepID(String repID) {
		this.repID = repID;
	}

	/**
	 * Each attribute getter returns a new StringFieldAttribute holding the value at call time.
	 * Later setters do not update it.
	 */
	public StringFieldAttribute getRepIDAsFieldAttribute() {
		StringFieldAttribute attr_repid = new StringFieldAttribute();
		attr_repid.setValue(this.repID);
		return attr_repid;
	}

	/**
	 * @return the repName
	 */
	public String getRepName() {
		return repName;
	}

	/**
	 * @param repName
	 *            the repName to set
	 */
	public void setRepName(String repName) {
		this.repName = repName;
	}

	public StringFieldAttribute getRepNameAsFieldAttribute() {
		StringFieldAttribute attr_repName = new StringFieldAttribute();
		attr_repName.setValue(this.repName);
		return attr_repName;
	}

	/**
	 * @return the repType
	 */
	public String getRepType() {
		return repType;
	}

	/**
	 * @param repType
	 *            the repType to set
	 */
	public void setRepType(String repType) {
		this.repType = repType;
	}

	public StringFieldAttribute getRepTypeAsFieldAttribute() {
		StringFieldAttribute attr_repType = new StringFieldAttribute();
		attr_repType.setValue(this.repType);
		return attr_repType;
	}

	/**
	 * @return the repDetail
	 */
	public String getRepDetail() {
		return repDetail;
	}

	/**
	 * @param repDetail
	 *            the repDetail to set
	 */
	public void setRepDetail(String repDetail) {
		this.repDetail = repDetail;
	}

	public StringFieldAttribute getRepDetailAsFieldAttribute() {
		StringFieldAttribute attr_repDetail = new StringFieldAttribute();
		attr_repDetail.setValue(this.repDetail);
		return attr_repDetail;
	}

	/**
	 * @return the repDescription
	 */
	public String getRepDescription() {
		return repDescription;
	}

	/**
	 * @param repDescription
	 *            the repDescription to set
	 */
	public void setRepDescription(String repDescription) {
		this.repDescription = repDescription;
	}

	/**
	 * @return the catID
	 */
	public int getCatID() {
		return catID;
	}

	/**
	 * @param catID
	 *            the catID to set
	 */
	public void setCatID(int catID) {
		this.catID = catID;
	}

	/**
	 * @return the formID
	 */
	public int getFormID() {
		return formID;
	}

	/**
	 * @param formID
	 *            the formID to set
	 */
	public void setFormID(int formID) {
		this.formID = formID;
	}

}
