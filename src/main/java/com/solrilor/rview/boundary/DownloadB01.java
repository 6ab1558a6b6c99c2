/*
 * Runs the SQL text from the "condition" input against the user's target database, turns every
 * result cell into a string, and writes the whole table to a file in the working directory in the
 * format picked by the "download" input's type code. init must run before execute, since execute
 * reads the statement and input captured there; finish then publishes the result that execute
 * filled. A failing query does not abort the download: the table is replaced by a one-cell
 * message, so the user still receives a file in the requested format.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.DownloadData;
import com.solrilor.rview.relay.StatementData;
import com.solrilor.rview.utils.CommonUtils;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.ExcelWriter;
import com.solrilor.rview.utils.HtmlDataTableWriter;
import com.solrilor.rview.utils.PdfWriter;
import com.solrilor.rview.utils.XmlTableWriter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.DownloadFieldContainerData;
import org.tommick.oak.core.relay.DownloadRemoteData;
import org.tommick.oak.core.utils.CsvFileWriter;

import rview.ViewSettings;

/**
 * Generate a download file from the result of an sql statement.
 */
public class DownloadB01 extends GeneralSession {
	
	private static final SimpleLogger log = new SimpleLogger(DownloadB01.class);
    /**
     * Taken from the "condition" entry in init; execute assumes it is present and uses only its
     * SQL text.
     */
    private StatementData statementData = null;
    /**
     * Built fresh in init and filled by execute with a single download descriptor; finish hands it
     * over as the session result.
     */
    private DefaultResult defaultResult = null;
    
    protected void init(int tag) {
	    super.init(tag);
	    statementData = (StatementData)input.getInputDataMap().get("condition"); 
	    defaultResult = new DefaultResult();
	}

   
    protected void execute() {
    	log.info("execute, begin");
    	
    	String sql = statementData.getSql();
    	String downloadType = ((DownloadData)input.getInputDataMap().get("download")).getDownloadType();
    	String[] columnNames = null;
    	String[][] columnData = null;
    	
    	//query data;
    	Connection localConn = null;
		Statement localStmt = null;
		ResultSet rs = null;
		ResultSetMetaData rsmd = null;
		
		// The settings object reads format options over the session's own database connection, and
		// setFormatOption fills formats, which getColumn later uses to render each cell as text.
		ViewSettings settings = new ViewSettings();
        settings.setDatabaseConnection(databaseConnection);
        
        Map<String, String> formats = new HashMap<String, String>(5);
        CommonUtils.setFormatOption(settings, formats);
        
		try {
			// The query runs on the connection registered for this user, not on
			// databaseConnection, which serves only the settings lookup above.
			localConn = ConnectionRegistry.getConnection(this.input.getUserInformation());
			localStmt = localConn.createStatement();
			rs = localStmt.executeQuery(sql);
			rsmd = rs.getMetaData();

			// JDBC column indexes are 1-based, so array slot i holds column i + 1; a three-column
			// result fills slots 0 to 2 from columns 1 to 3.
			columnNames = new String[rsmd.getColumnCount()];
			for (int i = 0; i < rsmd.getColumnCount(); i++) {
				String columnName = rsmd.getColumnName(i + 1);
				columnNames[i] = columnName;
			}

			// The row count is unknown until the cursor is exhausted, so rows are buffered in a
			// list and copied into a fixed two-dimensional array afterwards; five rows of three
			// columns give columnData[5][3], and an empty result gives a zero-length array with
			// the headers still set.
			List<String[]> rows = new ArrayList<String[]>();
			while (rs.next()) {
				String[] array = new String[columnNames.length];
				for (int i = 0; i < columnNames.length; i++) {
					String value = CommonUtils.getColumn(rs, i+1, formats, false);
					array[i] = value;
				}
				rows.add(array);
			}
			columnData = new String[rows.size()][columnNames.length];
			for(int i=0; i < rows.size(); i++){				
				String[] array = rows.get(i);
				for(int j=0; j < columnNames.length; j++){
					columnData[i][j] = array[j];
				}
			}
			rs.close();
			localStmt.close();
		} catch (Throwable ae) {
			log.errorException(ae);
			// On any failure, such as a connection or syntax error, the headers and data become a
			// single Message column holding the error text, and the chosen writer below still
			// produces a file from it.
			columnNames = new String[1];
			columnNames[0] = "Message";
			
			columnData = new String[1][1];				
			columnData[0][0] = "Query fail: " + ae.getLocalizedMessage();		      
		} finally {
			// These closes run on both paths; closing an already closed JDBC object has no effect
			// per the JDBC API, so repeating the try block's closes here does not throw.
			try { if (rs != null) rs.close(); } catch (Throwable e) { log.errorException(e); }
			try { if (localStmt != null) localStmt.close(); } catch (Throwable e) { log.errorException(e); }
		}
		
		
		DownloadFieldContainerData fileData = new DownloadFieldContainerData();
		
		// The millisecond clock keeps names apart per request: a clock value of 1000 gives
		// export1000, and for CSV the file export1000.csv in the working directory.
		String exportFileName = "export" + System.currentTimeMillis();
		
		//generate CSV
		if("0".equals(downloadType)){	
			exportFileName = exportFileName + ".csv";
			CsvFileWriter cvsfw = new CsvFileWriter();
			cvsfw.open(System.getProperty("user.dir") + "/" + exportFileName, false);		
			
			// Closing in finally releases the file handle even if a row write throws.
			try {
			cvsfw.writeCsv(columnNames);
			for(int i=0; i < columnData.length; i++){
				cvsfw.writeCsv(columnData[i]);
			}
			cvsfw.flush();
			} finally {
				cvsfw.close();
			}
			((DownloadRemoteData)fileData).setDirectory(System.getProperty("user.dir"));
			((DownloadRemoteData)fileData).setFileName(exportFileName);
			((DownloadRemoteData)fileData).setContentType("text/csv");
			((DownloadRemoteData)fileData).setDispositionType("attachment");
			((DownloadRemoteData)fileData).setSaveAsFileName(exportFileName);
		}
		//generate Excel
		else if("1".equals(downloadType)){		
			exportFileName = exportFileName + ".xls";
			
			ExcelWriter.writeExcel(System.getProperty("user.dir") + "/" + exportFileName, columnNames, columnData);
			
			((DownloadRemoteData)fileData).setDirectory(System.getProperty("user.dir"));
			((DownloadRemoteData)fileData).setFileName(exportFileName);
			((DownloadRemoteData)fileData).setContentType("application/vnd.ms-excel");
			((DownloadRemoteData)fileData).setDispositionType("attachment");
			((DownloadRemoteData)fileData).setSaveAsFileName(exportFileName);
		}
		//generate PDF
		else if("2".equals(downloadType)){		
			exportFileName = exportFileName + ".pdf";
			
			PdfWriter.writePdf(System.getProperty("user.dir") + "/" + exportFileName, columnNames, columnData);
			
			((DownloadRemoteData)fileData).setDirectory(System.getProperty("user.dir"));
			((DownloadRemoteData)fileData).setFileName(exportFileName);
			((DownloadRemoteData)fileData).setContentType("application/pdf");
			((DownloadRemoteData)fileData).setDispositionType("attachment");
			((DownloadRemoteData)fileData).setSaveAsFileName(exportFileName);
		}
		//generate XML
		else if("3".equals(downloadType)){		
			exportFileName = exportFileName + ".xml";
			
			XmlTableWriter.writeTableXml(System.getProperty("user.dir") + "/" + exportFileName, "", columnNames, columnData);
			
			((DownloadRemoteData)fileData).setDirectory(System.getProperty("user.dir"));
			((DownloadRemoteData)fileData).setFileName(exportFileName);
			((DownloadRemoteData)fileData).setContentType("text/xml");
			((DownloadRemoteData)fileData).setDispositionType("attachment");
			((DownloadRemoteData)fileData).setSaveAsFileName(exportFileName);
		}
		//generate HTML
		else if("5".equals(downloadType)){		
			exportFileName = exportFileName + ".html";
			
			HtmlDataTableWriter.writeHtmlTable(System.getProperty("user.dir") + "/" + exportFileName, "", columnNames, columnData);
			
			((DownloadRemoteData)fileData).setDirectory(System.getProperty("user.dir"));
			((DownloadRemoteData)fileData).setFileName(exportFileName);
			((DownloadRemoteData)fileData).setContentType("text/html");
			((DownloadRemoteData)fileData).setDispositionType("attachment");
			((DownloadRemoteData)fileData).setSaveAsFileName(exportFileName);
		}
		
		// Exactly one container is added per call, whichever branch ran.
		defaultResult.addResultDataList(fileData);
		
    	log.info("execute, end");
    }
	
	
    protected void finish(int tag) {
		this.result = defaultResult;
	    super.finish(tag);
	}
	
	

}
