/*
 * Prepares the registration form with blank values. It puts a RegistData with an empty name,
 * company and key into the result map under "registinfo", which finish then publishes.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.RegistData;

import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class RegistB00 extends GeneralSession{
	private DefaultResult defaultResult = null;
	
	@Override
	protected void init(int state) {
		super.init(state);
		defaultResult = new DefaultResult();
	}	
	
	protected void execute(){
		RegistData registData = new RegistData();
		registData.setRegistName("");
		registData.setRegistCompany("");
		registData.setLicenceKey("");
		defaultResult.putResultDataMap("registinfo", registData);
	}
	
	@Override
	protected void finish(int state) {
		result = defaultResult;
		super.finish(state);
	}	
}
