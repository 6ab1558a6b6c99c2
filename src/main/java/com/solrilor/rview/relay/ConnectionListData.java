/*
 * Holds the state for a connection list: user and connection IDs, user and connection names, a
 * back button value and a database URL. ConnectionListIData fills only the IDs and the back button
 * value, so the names and URL stay null unless other code sets them.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ConnectionListData extends FieldContainerData {
	private String userID;
	private String connID;
	private String userName;
	private String connName;
	private String backButton;
	private String dburl;
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public StringFieldAttribute getUserNameAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.userName);
    	return fieldAttr;    	
    }
	
	public String getConnName() {
		return connName;
	}
	public void setConnName(String connName) {
		this.connName = connName;
	}
	public StringFieldAttribute getConnNameAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connName);
    	return fieldAttr;    	
    }	
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	/**
	 * The lowercase u after get differs from the other AsFieldAttribute accessors, so callers must
	 * use this exact spelling. The same holds for getconnIDAsFieldAttribute below.
	 */
	public StringFieldAttribute getuserIDAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.userID);
    	return fieldAttr;    	
    }
	public String getConnID() {
		return connID;
	}
	public void setConnID(String connID) {
		this.connID = connID;
	}
	public StringFieldAttribute getconnIDAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connID);
    	return fieldAttr;    	
    }
	/**
	 * Stored as a raw string; nothing here turns it into a boolean.
	 */
	public String getBackButton() {
		return backButton;
	}
	public void setBackButton(String backButton) {
		this.backButton = backButton;
	}
	public String getDburl() {
		return dburl;
	}
	public void setDburl(String dburl) {
		this.dburl = dburl;
	}	
}
