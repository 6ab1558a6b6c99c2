/*
 * Holds one category record as plain string properties on top of FieldContainerData, which
 * supplies the action code. Values are stored exactly as set, with no parsing or checks.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class CatData extends FieldContainerData{
private String catID;
private String catName;
private String catDescription;
/**
 * CatIData fills every property except this one, so it stays null after a request is converted
 * unless other code sets it.
 */
private String creatorName;
private String param;
public String getCatID() {
	return catID;
}
public void setCatID(String catID) {
	this.catID = catID;
}
public String getCatName() {
	return catName;
}
public void setCatName(String catName) {
	this.catName = catName;
}
public String getCatDescription() {
	return catDescription;
}
public void setCatDescription(String catDescription) {
	this.catDescription = catDescription;
}
public String getCreatorName() {
	return creatorName;
}
public void setCreatorName(String creatorName) {
	this.creatorName = creatorName;
}
public String getParam() {
	return param;
}
public void setParam(String param) {
	this.param = param;
}

}
