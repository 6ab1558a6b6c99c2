/*
 * Holds an error code and an error message as strings, each readable directly or as a newly built
 * StringFieldAttribute.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class ExceptionData extends FieldContainerData {
	private String errorCode;
	private String errorMessage;

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	/**
	 * Each call returns a new attribute holding the current errorCode, so a later setErrorCode
	 * call does not change an attribute already returned; getErrorMessageAsFieldAttribute works
	 * the same way for the message.
	 */
	public StringFieldAttribute getErrorCodeAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.errorCode);
		return attr;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public StringFieldAttribute getErrorMessageAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.errorMessage);
		return attr;
	}
}
