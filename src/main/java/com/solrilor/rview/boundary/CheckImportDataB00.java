/*
 * First step of a CSV import. It reads the uploaded file from the temporary directory. When the
 * file's first line has more than one field, it keeps all lines in the user's "importtabledata"
 * property and returns a table picker built from the connection's tables, with next param
 * "startimport". Every other outcome returns only a message with no next param. The temporary file
 * is deleted at the end of every run. init takes the upload from the top of the input list and
 * creates the result, and finish passes it on.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.CommonMessageData;
import com.solrilor.rview.utils.ConnectionRegistry;
import com.solrilor.rview.utils.Messages;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UploadRemoteData;
import org.tommick.oak.core.utils.CsvFileReader;
import org.tommick.oak.core.utils.FilePart;

/**
 * 本类作为CheckImportData的应用服务器调用类实现。该类从CheckImportData下载业务页面，
 * 处理业务处理结束后，给CheckImportData的客户端回传处理结果。
 * <p>
 *
 */
public class CheckImportDataB00 extends GeneralSession {

	private static final SimpleLogger log = new SimpleLogger(CheckImportDataB00.class);
	
	/**
	 * 用于处理结果数据返回的结果数据对象。
	 */
	private DefaultResult resultData = null;
	
	/**
	 * 用户上传的文件信息。
	 */
	private UploadRemoteData uploadData = null;
	
	/**
	 * 初始化工作
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void init(int dbType) {	
		super.init(dbType);
		resultData = new DefaultResult();
		
		// 获得上载文件信息
		uploadData = (UploadRemoteData)input.getTopOfInputDataList();
	}
	 
	/**
	 * 业务处理函数。
	 */
	protected void execute(){
		
		log.info("execute, begin");		
	
		// 初始化返回文件信息
		StringBuilder message = new StringBuilder();
		String nextParam = null;
		
		// Only the first file part is used.
		FilePart file = (FilePart)uploadData.getFilePartList().get(0);
		String filename = file.getFileName();
		String extension = file.getFileExtension();
		String fileTitle = file.getOriginalLocalFilename();
		
		CsvFileReader reader = null;
		try {
			log.info("upload file : " + file.getOriginalLocalFilename());
			// Only the extensions "csv" and "txt", in any letter case, are read; all others get
			// the file type error.
			if ("csv".equalsIgnoreCase(extension) ||
					"txt".equalsIgnoreCase(extension)) {
				// 打开文件
				reader = new CsvFileReader();
				// The file is read as UTF-8 from the temporary directory joined with the stored
				// file name.
				reader.open(OakConfig.getTmpDir() + filename, "UTF-8");

				String[] data = reader.readCsvLine();
				// A single-field first line counts as a bad format: "a,b" passes with two fields,
				// but "a" alone fails.
				if (data.length > 1) {
					// 数据有效
					message.append(Messages.getMessage("info.checkimportdata.selecttable", fileTitle));
					
					Connection conn = ConnectionRegistry.getConnection(input.getUserInformation());
					List<String> tabledata = ConnectionRegistry.listTables(conn,input.getUserInformation());
					message.append("<select name=\"tableName\" class=\"config-picklist\">");
					for (String tablename : tabledata) {
						// Each table name becomes an option whose value and text are both that
						// name.
						message.append("<option value = \"" + tablename + "\">" + tablename + "</option>");
					}
					message.append("</select>");

					// The first line is kept as a data row too, followed by every remaining line
					// until readCsvLine returns null.
					List<String[]> data_list = new ArrayList<String[]>();
					data_list.add(data);
					while ((data = reader.readCsvLine()) != null) {
						data_list.add(data);
					}
					
					// 保存取得的Csv文件
					input.getUserInformation().setUserProperty("importtabledata",data_list);
					
					// 下一步处理设置为开始导入
					nextParam = "startimport";
				} else {
					message.append(Messages.getMessage("error.checkimportdata.dataformat", fileTitle));
				}
				// 关闭文件
				reader.close();
				// Setting reader to null stops the finally block from closing it a second time.
				reader = null;
			} else {
				message.append(Messages.getMessage("error.checkimportdata.filetype", fileTitle));
			}
		} catch (Exception e) {
			// Any exception becomes an error message containing the file title and the exception
			// text, instead of propagating.
			message.append(Messages.getMessage("error.checkimportdata.syste", fileTitle,e.getLocalizedMessage()));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception ex) {
					log.info("close failed : " + ex.getLocalizedMessage());
				}
			}
			// 删除文件
			new File(OakConfig.getTmpDir() + filename).delete();
		}
		
		CommonMessageData messageData = new CommonMessageData();
		messageData.setMessage(message.toString());
		// nextParam stays null on every path except the successful read.
		messageData.setParamID(nextParam);
		resultData.putResultDataMap("commonmsg",messageData);
		
		log.info("execute, end");

	}
	
	/**
	 * 结果数据处理
	 * <p>
	 * @param dbType
	 */
	@Override
	protected void finish(int dbType) {	
		super.result = resultData;
		super.finish(dbType);
	}
}
