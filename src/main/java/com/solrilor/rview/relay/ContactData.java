/*
 * Holds a contact message: sender name, email address, subject and body text. Each value has a
 * plain getter and setter, plus an AsFieldAttribute accessor that wraps the current value in a
 * newly created StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ContactData extends FieldContainerData{
	
	private String userName;
	/**
	 * The address is stored as received; nothing here checks its format, so an empty or malformed
	 * value passes through unchanged.
	 */
	private String email;
	private String subject;
	private String content;
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * Creates a new attribute on each call, so one returned earlier keeps its old value after
	 * setUserName.
	 */
	public StringFieldAttribute getUserNameAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.userName);
    	return fieldAttr;    	
    }	
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}	
	public StringFieldAttribute getEmailAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.email);
    	return fieldAttr;    	
    }	
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public StringFieldAttribute getSubjectAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.subject);
    	return fieldAttr;    	
    }	
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public StringFieldAttribute getContentAsFieldAttribute(){
		StringFieldAttribute fieldAttr=new StringFieldAttribute();
    	fieldAttr.setValue(this.content);
    	return fieldAttr;    	
    }	
}
