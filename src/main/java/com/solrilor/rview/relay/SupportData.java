/*
 * Describes one database driver entry: id, name, connection URL pattern, driver class name, web
 * site and an enabled flag. Unlike the other records here, it has no StringFieldAttribute
 * accessors.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

/**
 * the driver info Data object
 * 
 */
public class SupportData extends FieldContainerData { 
	
	private String dbId;
	private String dbName;
	private String urlPattern;
	private String driverClass;
	private String webSite;
	/**
	 * Defaults to false. SupportIData never sets it, so the records it builds stay disabled until
	 * setEnabled is called.
	 */
	private boolean enabled;

	public String getDbID() {
		return dbId;
	}

	public void setDbID(String id) {
		dbId = id;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String name) {
		dbName = name;
	}

	public String getUrlPattern() {
		return urlPattern;
	}

	public void setUrlPattern(String pattern) {
		urlPattern = pattern;
	}

	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driver) {
		driverClass = driver;
	}

	public String getWebSite() {
		return webSite;
	}

	public void setWebSite(String website) {
		webSite = website;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean e) {
		enabled = e;
	}

}
