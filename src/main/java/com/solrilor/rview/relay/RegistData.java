package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

/**
 * Registration details filled by RegistIData from request strings. remainTimes is never set there,
 * so it stays at the int default 0 unless another caller sets it.
 */
public class RegistData  extends FieldContainerData {
	private String registName;
	private String registCompany;
	private String licenceKey;
	private int remainTimes;
	/**
	 * @return the registName
	 */
	public String getRegistName() {
		return registName;
	}
	/**
	 * @param registName the registName to set
	 */
	public void setRegistName(String registName) {
		this.registName = registName;
	}
	/**
	 * @return the registCompany
	 */
	public String getRegistCompany() {
		return registCompany;
	}
	/**
	 * @param registCompany the registCompany to set
	 */
	public void setRegistCompany(String registCompany) {
		this.registCompany = registCompany;
	}
	/**
	 * @return the licenceKey
	 */
	public String getLicenceKey() {
		return licenceKey;
	}
	/**
	 * @param licenceKey the licenceKey to set
	 */
	public void setLicenceKey(String licenceKey) {
		this.licenceKey = licenceKey;
	}
	/**
	 * @return the remainTimes
	 */
	public int getRemainTimes() {
		return remainTimes;
	}
	/**
	 * @param remainTimes the remainTimes to set
	 */
	public void setRemainTimes(int remainTimes) {
		this.remainTimes = remainTimes;
	}
	
}
