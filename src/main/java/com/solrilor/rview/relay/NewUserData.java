/*
 * Holds the values of a user form as NewUserIData reads them: user name, role, two password
 * strings and an array of connection ids. Wrapper methods exist for the name and both passwords;
 * the role and the id array have only plain accessors.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class NewUserData extends FieldContainerData {

	private String userName;
	private String role;
	private String password;
	private String password2;
	/**
	 * Set straight from the request array read under "sUID"; the setter keeps the array reference
	 * as given, so later changes to that array show through here, and null stays null.
	 */
	private String[] connIDs;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	//field attribute methods

	public StringFieldAttribute getUserNameAsFieldAttribute(){
		StringFieldAttribute attr_userName = new StringFieldAttribute ();
		attr_userName.setValue(this.userName);
		return attr_userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public StringFieldAttribute getPasswordAsFieldAttribute(){
		StringFieldAttribute attr_password = new StringFieldAttribute ();
		attr_password.setValue(this.password);
		return attr_password;
	}

	public String getPassword2() {
		return password2;
	}

	public void setPassword2(String password2) {
		this.password2 = password2;
	}

	public StringFieldAttribute getPassword2AsFieldAttribute(){
		StringFieldAttribute attr_password2 = new StringFieldAttribute ();
		attr_password2.setValue(this.password2);
		return attr_password2;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public String[] getConnIDs() {
		return connIDs;
	}

	public void setConnIDs(String[] connIDs) {
		this.connIDs = connIDs;
	}
}
