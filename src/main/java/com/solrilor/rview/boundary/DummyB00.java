/*
 * Performs no work: execute only logs, and finish publishes the empty DefaultResult created in
 * init, so callers receive a result object carrying no data.
 */
package com.solrilor.rview.boundary;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class DummyB00 extends GeneralSession {
	
	private static final SimpleLogger log = new SimpleLogger(DummyB00.class);
    private DefaultResult defaultResult = null;
    
	
	protected void init(int tag) {
	    super.init(tag);
	    defaultResult = new DefaultResult();
	}
   
    protected void execute() {
    	log.info("execute, begin");
		
    	log.info("execute, end");
    }
	
	
    protected void finish(int tag) {
		this.result = defaultResult;
	    super.finish(tag);
	}
	
	

}
