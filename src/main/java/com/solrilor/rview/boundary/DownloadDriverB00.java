/*
 * Answers every download-driver request with one fixed notice: execute builds a message object,
 * tags it with the parameter id "newdriver" and stores it under "commonmsg", and finish publishes
 * that result as the session's output.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonMessageData;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class DownloadDriverB00 extends GeneralSession {
	
	private static final SimpleLogger log = new SimpleLogger(DownloadDriverB00.class);
    private DefaultResult defaultResult = null;
    
    protected void init(int tag) {
	    super.init(tag);
	    defaultResult = new DefaultResult();
	    this.input.getInputDataMap().get("driverdata");
	}
	
    protected void execute() {
    	log.info("execute, begin");
		
    	CommonMessageData messageData = new CommonMessageData();
		messageData.setMessage("Evaluation Version does not support download drivers from vendor.example.");
		messageData.setParamID("newdriver");
		
		defaultResult.putResultDataMap("commonmsg", messageData);
		
		log.info("execute, end");
    }	
    protected void finish(int tag) {
		this.result = defaultResult;
	    super.finish(tag);
	}
}
