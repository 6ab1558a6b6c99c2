/*
 * Handles a submitted registration. It reads the name, company and key from the "condition" data,
 * requires all three, writes them with fixed settings into a license file in the configuration
 * directory, and replies with a text message. SneakyThrows lets a file error leave execute
 * unchecked instead of producing a message.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.RegistData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Constants;

import java.io.PrintWriter;
import java.sql.Timestamp;

import lombok.SneakyThrows;

import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class RegistB01 extends GeneralSession{
	private RegistData registData = null;
	private DefaultResult defaultResult = null;
	
	@Override
	protected void init(int state) {
		super.init(state);
		registData = (RegistData) input.getInputDataMap().get("condition");
		defaultResult = new DefaultResult();
	}	
	
	@SneakyThrows
	protected void execute(){
		String registName = registData.getRegistName();
		String registCompany = registData.getRegistCompany();
		String activeCode = registData.getLicenceKey();
		
		// CommonUtils.checkNet gets a timestamped line of the submitted values before any
		// validation, so it is called even when fields are empty.
		CommonUtils.checkNet(new Timestamp(System.currentTimeMillis()).toString() + "#regist:" + registName + " , " + registCompany  + " , " + activeCode);
		StringBuilder buf = new StringBuilder();
		// If any of the three values is empty, only the message is returned and no file is
		// written.
		if(CommonUtils.isEmpty(registName) || CommonUtils.isEmpty(registCompany) || CommonUtils.isEmpty(activeCode)){
			buf.append("The registration name, registration company and the license key must be input.");
		}else{
			// The file name is appended straight to getConfDir(), so the directory string must end
			// with a separator for the file to land inside it. This PrintWriter constructor
			// creates the file, or truncates an existing one, and writes UTF-8.
			PrintWriter out = new PrintWriter(OakConfig.getConfDir() + "rview.lic", "UTF-8");
			out.println("# solriLor R-View license key");
			out.println("rview.license.product = " + Constants.PRODUCT_ID);
			// The activation value comes from CommonUtils.getToday and the upgrade expiry from
			// CommonUtils.getNextYearToday.
			out.println("rview.license.activation = " + CommonUtils.getToday());
			out.println("rview.license.registname =" + registName);
			out.println("rview.license.registorganization = " + registCompany);
			out.println("rview.license.type = standard");
			out.println("rview.license.upgrade.expire = " + CommonUtils.getNextYearToday());
			out.println("rview.license.key = " + activeCode);
			// Flushing and closing writes the lines to disk before the success message is built.
			out.flush();
			out.close();
			buf.append("Thank you registering solriLor R-View! You license key has been saved!");			
			buf.append("\n");
			buf.append("System will upgrade to the standard version automatically if the license is valid. Press OK to close the window and refresh the parent page or Press Cancel to return back.");
		}
		// The same ajax text reply carries either the missing-field message or the two-line
		// success message.
		defaultResult.ajaxText(buf.toString());
	}
	
	@Override
	protected void finish(int state) {
		result = defaultResult;
		super.finish(state);
	}	
}
