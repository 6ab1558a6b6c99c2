/*
 * Carries one database connection definition: ID, name, type, source, URL, access user name and
 * password, and allowed users, all as strings. ConnectionIData fills every field from the request.
 * Each field except dburl also has an AsFieldAttribute accessor that wraps the current value in a
 * new StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ConnectionData extends FieldContainerData{
	private String connID;
	private String connName;
	private String connType;
	private String connSource;
	private String dburl;
	private String connAccessUserName;
	/**
	 * The password is held and returned as plain text exactly as received; this class does no
	 * encoding of it.
	 */
	private String connAccessPassword;
	/**
	 * Kept as one string; nothing here splits it into individual users or checks its format.
	 */
	private String allowedUsers;
	
	public String getConnName() {
		return connName;
	}
	public void setConnName(String connName) {
		this.connName = connName;
	}
	/**
	 * Each call returns a new attribute built from the value at that moment, so it does not track
	 * later setConnName calls.
	 */
	public StringFieldAttribute getConnNameAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connName);
    	return fieldAttr;    	
    }
	public String getConnType() {
		return connType;
	}
	public void setConnType(String connType) {
		this.connType = connType;
	}
	public StringFieldAttribute getConnTypeAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connType);
    	return fieldAttr;    	
    }
	public String getConnSource() {
		return connSource;
	}
	public void setConnSource(String connSource) {
		this.connSource = connSource;
	}
	public StringFieldAttribute getConnSourceAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connSource);
    	return fieldAttr;    	
    }
	public String getConnAccessUserName() {
		return connAccessUserName;
	}
	public void setConnAccessUserName(String connAccessUserName) {
		this.connAccessUserName = connAccessUserName;
	}
	public StringFieldAttribute getConnAccessUserNameAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connAccessUserName);
    	return fieldAttr;    	
    }
	public String getConnAccessPassword() {
		return connAccessPassword;
	}
	public void setConnAccessPassword(String connAccessPassword) {
		this.connAccessPassword = connAccessPassword;
	}
	public StringFieldAttribute getConnAccessPasswordAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connAccessPassword);
    	return fieldAttr;    	
    }
	public String getAllowedUsers() {
		return allowedUsers;
	}
	public void setAllowedUsers(String allowedUsers) {
		this.allowedUsers = allowedUsers;
	}
	public StringFieldAttribute getAllowedUsersAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.allowedUsers);
    	return fieldAttr;    	
    }
	public String getConnID() {
		return connID;
	}
	public void setConnID(String connID) {
		this.connID = connID;
	}
	public StringFieldAttribute getConnIDAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.connID);
    	return fieldAttr;    	
    }
	/**
	 * dburl is the only field without an AsFieldAttribute variant, so code that expects one for
	 * the URL must build it from getDburl.
	 */
	public String getDburl() {
		return dburl;
	}
	public void setDburl(String dburl) {
		this.dburl = dburl;
	}
}
