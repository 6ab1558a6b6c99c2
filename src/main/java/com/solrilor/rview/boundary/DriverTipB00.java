/*
 * Reports, as one ajax text line, the URL template for the driver chosen in the "condition" input
 * and whether CommonUtils finds that driver's class; init captures the input, execute builds the
 * text, finish publishes it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ConnectionData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class DriverTipB00 extends GeneralSession {
	
	private static final SimpleLogger log = new SimpleLogger(DriverTipB00.class);
    private ConnectionData connectionData = null;
    private DefaultResult defaultResult = null;
	
    protected void init(int tag) {
	    super.init(tag);
	    defaultResult = new DefaultResult();
	    connectionData = (ConnectionData)input.getInputDataMap().get("condition"); 
	}
	
	protected void execute() {
    	log.info("execute, begin");
    	
    	// connSource holds the driver number as text; a non-numeric value throws
    	// NumberFormatException, which execute does not catch.
    	int driverNu = Integer.parseInt(connectionData.getConnSource());
    	StringBuilder sb = new StringBuilder(ConnectionRegistry.getUrlTemplate(driverNu));
    	boolean driverExists = CommonUtils.checkClassExist(ConnectionRegistry.getDriverClassName(driverNu));
    	// The flag follows a pipe, so for a template T the client gets T|i_driverenabled=check.gif
    	// when the class exists and T|i_driverenabled=error.gif otherwise.
    	if(driverExists){
    		sb.append("|i_driverenabled=check.gif");
    	}else{
    		sb.append("|i_driverenabled=error.gif");
    	}    	
    	
    	defaultResult.ajaxText(sb.toString());
    	
    	log.info("execute, end");
    }	
	
    protected void finish(int tag) {
		this.result = defaultResult;
	    super.finish(tag);
	}
}
