/*
 * Sends a user's contact form through CommonUtils.feedBack and replies with a success or failure
 * text message. init reads the "condition" input, execute builds the reply, and finish publishes
 * it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ContactData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.Messages;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class ContactB00 extends GeneralSession{
	private static final SimpleLogger logger = new SimpleLogger(ContactB00.class);
	private DefaultResult result = null;
	private ContactData contactData = null;
	@Override
	protected void init(int flowno){
		super.init(flowno);
		result = new DefaultResult();
		contactData = (ContactData) input.getInputDataMap().get("condition");
	}
	
	protected void execute(){
		logger.info("execute, begin");
		
		// Subject and content are joined into one body with "#" between them. For example, "Bug"
		// and "Crash" become "Bug#Crash".
		boolean result = CommonUtils.feedBack(
				contactData.getUserName(), 
				contactData.getEmail(), 
				contactData.getSubject() + "#" + contactData.getContent());
		
		StringBuilder resultNotify = new StringBuilder();
		if(result) {
			resultNotify.append(Messages.getMessage("info.contact.success"));
		} else {
			resultNotify.append(Messages.getMessage("info.contact.fail"));
		}
		
		// The local boolean named result hides the field, so this.result is needed to reach the
		// DefaultResult.
		this.result.ajaxText(resultNotify.toString());
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int flowno){
		super.result = result;
		super.finish(flowno);
	}
}
