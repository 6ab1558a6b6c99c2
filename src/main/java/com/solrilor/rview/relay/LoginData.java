/*
 * Holds a login request's user ID, password and connection ID as strings. Each one has a getter, a
 * setter and an AsFieldAttribute method that wraps the current value in a new
 * StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class LoginData extends FieldContainerData {

	private String userID;
	private String password;
	private String connID;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public StringFieldAttribute getUserIDAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.userID);
		return attr;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Builds a new attribute holding the current password string on each call; nothing here
	 * changes the value before wrapping it.
	 */
	public StringFieldAttribute getPasswordAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.password);
		return attr;
	}

	public String getConnID() {
		return connID;
	}

	public void setConnID(String connID) {
		this.connID = connID;
	}

	/**
	 * Same pattern as the other wrappers: a fresh attribute on each call, so a later setConnID
	 * does not change an attribute already returned.
	 */
	public StringFieldAttribute getConnIDAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.connID);
		return attr;
	}
}
