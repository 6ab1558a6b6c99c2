/*
 * Runs SQL text from the script input on the user's registered connection and replies with an HTML
 * fragment. The fragment holds a heading, then any error or script message, then the script text
 * itself. init, execute and finish run in order to read input, build the reply and publish it.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ScriptCenterData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;

import java.sql.Connection;
import java.sql.Statement;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;

public class DBActionB01 extends GeneralSession{
	private static final SimpleLogger logger = new SimpleLogger(DBActionB01.class);
	private ScriptCenterData scriptData = null;
	private DefaultResult result = null;
	@Override
	protected void init(int flowno){
		super.init(flowno);
		result = new DefaultResult();
		scriptData = (ScriptCenterData) input.getInputDataMap().get("condition");
	}
	
	protected void execute(){
		logger.info("execute, begin");
		StringBuilder returnXML = new StringBuilder();
		Connection conn = (Connection) 
		ConnectionRegistry.getConnection(input.getUserInformation());
		
		String scriptText =  scriptData.getScriptContent();
		logger.info("Excute: " + scriptText);
		returnXML.append("<h1>The script action has been executed!</h1>");
		String msgTail = "<p>Execute SQL Script:</p><p><b>"+scriptText+"</b></p>";
		String returnMsg = null;
		
		// Text without ";" is treated as one statement and run directly. Text containing ";" goes
		// to CommonUtils.executeSqlScript, which returns its own message.
		if(scriptText.indexOf(";") ==-1){
			Statement stmt = null;
			try{
				stmt = conn.createStatement();
				stmt.execute(scriptText);
			}catch(Throwable e){
				e.printStackTrace();
				returnXML.append(
						"<p>" + e.getLocalizedMessage() + "</p>");
			}finally{
				// The statement is null if createStatement itself failed.
				if(stmt != null){
					try{
						stmt.close();
					}catch(Throwable e){
						e.printStackTrace();
					}
				}
			}
		}else{
			returnMsg = CommonUtils.executeSqlScript(scriptText, conn);
			// Gives the reply a fixed paragraph when the script runner returns no message.
			if(returnMsg==null) returnMsg = "No message returned!";
			returnXML.append("<p>" + returnMsg + "</p>");
		}
		
		
		returnXML.append(msgTail);
		
		result.ajaxText(returnXML.toString());
		logger.info("execute, end");
	}
	
	@Override
	protected void finish(int flowno){
		super.result = result;
		super.finish(flowno);
	}
}
