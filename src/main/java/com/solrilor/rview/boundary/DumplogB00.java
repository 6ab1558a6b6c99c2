/*
 * Exports the SQL log of the user's current connection as a downloadable UTF-8 text file. execute
 * reads the connection id from the user's properties, fetches its log entries, writes one
 * timestamped line per entry to a file in the working directory, and adds a download descriptor
 * for that file to the result that finish publishes. Any failure leaves execute unchanged through
 * sneakyThrow.
 */
package com.solrilor.rview.boundary;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.DownloadFieldContainerData;
import org.tommick.oak.core.relay.DownloadRemoteData;

import rview.SqlLogEntry;
import rview.SqlLogBusiness;

public class DumplogB00 extends GeneralSession {
	private static final SimpleLogger log = new SimpleLogger(DumplogB00.class);
	private DefaultResult defaultResult = null;
	
	protected void init(int tag) {
	    super.init(tag);
	    defaultResult = new DefaultResult();
	}
	
    protected void execute() {    
		try {
			log.info("execute, begin");
			
			SqlLogBusiness logBiz = new SqlLogBusiness();
			logBiz.setDatabaseConnection(databaseConnection);
					
			BigDecimal connID = (BigDecimal)input.getUserInformation().getUserProperty("connID");
			
			SqlLogEntry[] logArray = logBiz.getSqlLogs(connID);
			
			DownloadFieldContainerData fileData = new DownloadFieldContainerData();
			
			// The file name carries a seconds-precision stamp in yyyyMMddHHmmss form, so the name
			// changes from one second to the next.
			String logFileNamePre = "rview-log-";
			Timestamp now = new Timestamp(System.currentTimeMillis());
			SimpleDateFormat nowFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			logFileNamePre = logFileNamePre + nowFormat.format(now);
			String logFileNamePost = logFileNamePre + ".txt";
			
			SimpleDateFormat standardFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			PrintWriter logWriter = new PrintWriter(System.getProperty("user.dir") + "/" + logFileNamePost, "UTF-8");
			// Each entry becomes "[", its create date as yyyy-MM-dd HH:mm:ss, "] " and its SQL
			// text; a null or empty array writes one placeholder line instead, so the file is
			// never empty.
			if(logArray != null && logArray.length > 0){
				for(int i=0; i < logArray.length; i++){
					logWriter.println("[" + standardFormat.format(logArray[i].getCreateDate()) + "] " + logArray[i].getSqlContent());
				}
			}
			else{
				logWriter.println("system log not found!");
			}
					
			
			// The writer is flushed and closed before the descriptor is built, so the file is
			// complete on disk when it is offered for download.
			logWriter.flush();
			logWriter.close();
			((DownloadRemoteData)fileData).setDirectory(System.getProperty("user.dir"));
			((DownloadRemoteData)fileData).setFileName(logFileNamePost);
			((DownloadRemoteData)fileData).setContentType("text/txt");
			((DownloadRemoteData)fileData).setDispositionType("attachment");
			((DownloadRemoteData)fileData).setSaveAsFileName(logFileNamePost);
						
			defaultResult.addResultDataList(fileData);

	    	log.info("execute, end");
		} catch (Throwable thrown) {
			// The throw tells the compiler this path ends; sneakyThrow itself already throws the
			// original throwable, checked or not, without wrapping it.
			throw sneakyThrow(thrown);
		}
    }	
	
    protected void finish(int tag) {
		this.result = defaultResult;
	    super.finish(tag);
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Type erasure makes this cast unchecked at runtime, so the original Throwable is thrown
		// as is; the RuntimeException return type exists only so callers can write throw
		// sneakyThrow(...), and no value is ever returned.
		throw (T) thrown;
	}

}
