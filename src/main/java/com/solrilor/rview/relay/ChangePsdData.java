/*
 * Carries a password change: the user ID plus the old and new password, all as strings. Each value
 * can be read directly or as a newly built StringFieldAttribute. Nothing here compares the two
 * passwords or validates them.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ChangePsdData extends FieldContainerData{
	private String userID;
	private String oldPassword;
	private String newPassword;
	public String getUserID() {
		return userID;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	/**
	 * A fresh attribute is made from the current value on each call, so a later setUserID does not
	 * alter one already returned.
	 */
	public StringFieldAttribute getUserIDAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.userID);
    	return fieldAttr;   	
    }
	public String getOldPassword() {
		return oldPassword;
	}
	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}
	public StringFieldAttribute getOldPasswordAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.oldPassword);
    	return fieldAttr;   	
    }
	public String getNewPassword() {
		return newPassword;
	}
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}
	public StringFieldAttribute getNewPasswordAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.newPassword);
    	return fieldAttr;   	
    }	
}
