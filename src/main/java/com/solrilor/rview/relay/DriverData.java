/*
 * Holds the description of one database driver as plain fields with getters and setters. Each
 * string field also has an AsFieldAttribute method that builds a new StringFieldAttribute from the
 * field's current value, while the boolean flag has only a getter and setter.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

public class DriverData extends FieldContainerData {
	private String dbName;
	private String exampleURL;
	private String websiteURL;
	private String driverClass;
	/**
	 * NewDriverIData does not set this field, so DriverData objects built there keep it null.
	 */
	private String uploadFileName;
	/**
	 * Starts as false and stays false unless setEnabled is called; NewDriverIData never calls it.
	 */
	private boolean enabled;

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	/**
	 * Builds a new attribute on every call and copies the current dbName into it, so a later
	 * setDbName call does not change an attribute already returned; the other AsFieldAttribute
	 * methods here work the same way.
	 */
	public StringFieldAttribute getDbNameAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.dbName);
		return attr;
	}

	public String getExampleURL() {
		return exampleURL;
	}

	public void setExampleURL(String exampleURL) {
		this.exampleURL = exampleURL;
	}

	public StringFieldAttribute getExampleURLAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.exampleURL);
		return attr;
	}

	public String getWebsiteURL() {
		return websiteURL;
	}

	public void setWebsiteURL(String websiteURL) {
		this.websiteURL = websiteURL;
	}

	public StringFieldAttribute getWebsiteURLAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.websiteURL);
		return attr;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public StringFieldAttribute getDriverClassAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.driverClass);
		return attr;
	}

	public String getUploadFileName() {
		return uploadFileName;
	}

	public void setUploadFileName(String uploadFileName) {
		this.uploadFileName = uploadFileName;
	}

	public StringFieldAttribute getUploadFileNameAsFieldAttribute() {
		StringFieldAttribute attr;
		attr = new StringFieldAttribute();
		attr.setValue(this.uploadFileName);
		return attr;
	}

	/**
	 * Uses the get prefix for a boolean property; callers must use getEnabled, since no isEnabled
	 * method exists here.
	 */
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
