/*
 * Holds a form's ID, name, description, XML content and load action as strings, filled by
 * FormIData from request parameters, with no StringFieldAttribute wrappers.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class FormData extends FieldContainerData {

	/**
	 * FormIData fills this through getString, while it fills the other fields from
	 * getRequestData().get with a String cast.
	 */
	private String loadAction;
	private String formID;
	private String formName;
	private String formDescription;
	private String formXML;

	public String getLoadAction() {
		return loadAction;
	}

	public void setLoadAction(String loadAction) {
		this.loadAction = loadAction;
	}

	public String getFormID() {
		return this.formID;
	}

	public void setFormID(String formID) {
		this.formID = formID;
	}

	public String getFormName() {
		return this.formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getFormDescription() {
		return this.formDescription;
	}

	public void setFormDescription(String formDescription) {
		this.formDescription = formDescription;
	}

	public String getFormXML() {
		return this.formXML;
	}

	public void setFormXML(String formXML) {
		this.formXML = formXML;
	}

}
