/*
 * Turns an uploaded file into the opening content of a script console. init takes the first item
 * of the input data list as the upload. execute reads the first file part from the temp directory
 * when it ends in txt or sql, and puts the per-user pad before and after the text. Any other
 * extension gives a notice instead, and no upload gives just the pad. The content, file name and
 * template ID "1" are stored under "condition". Checked exceptions leave execute unchanged through
 * rethrow.
 */
package com.solrilor.rview.boundary;

import com.solrilor.rview.relay.ScriptCenterData;
import com.solrilor.rview.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.tommick.log.SimpleLogger;
import org.tommick.oak.OakConfig;
import org.tommick.oak.core.application.GeneralSession;
import org.tommick.oak.core.relay.DefaultResult;
import org.tommick.oak.core.relay.UploadRemoteData;
import org.tommick.oak.core.relay.UserInformation;
import org.tommick.oak.core.utils.FilePart;

/**
 * process the upload file.
 *
 */
public class ScriptCenterB00 extends GeneralSession {
	private static final SimpleLogger logger = new SimpleLogger(ScriptCenterB00.class);

	private DefaultResult defaultResult = null;
	private UploadRemoteData uploadData = null;

	@Override
	protected void init(int pid) {
		super.init(pid);
		this.defaultResult = new DefaultResult();
		this.input.getInputDataMap().get("condition");
		// A null here means nothing was uploaded, and execute handles that case in its else
		// branch.
		this.uploadData = (UploadRemoteData) this.input.getTopOfInputDataList();
	}

	protected void execute() {
		try {
			logger.info("execute, begin");
			UserInformation userInformation = input.getUserInformation();
			String pad = CommonUtils.getScriptPad(userInformation.getUserName());
			ScriptCenterData data = new ScriptCenterData();
			if (this.uploadData != null) {
				// Only the first file part is read; an empty part list throws
				// IndexOutOfBoundsException.
				FilePart filePart = (FilePart) this.uploadData.getFilePartList().get(0);
				data.setFileName(filePart.getOriginalLocalFilename());
				String endMark = filePart.getFileExtension();
				// The file is read from the stored temp name, while the original local name is
				// only shown to the user.
				String path = OakConfig.getTmpDir() + filePart.getFileName();
				// The extension match ignores case, so "A.SQL" and "b.Txt" are accepted and
				// "c.csv" is rejected.
				if ("txt".equalsIgnoreCase(endMark) || "sql".equalsIgnoreCase(endMark)) {
					StringBuffer scriptSB = new StringBuffer();
					scriptSB.append(pad + "load script from local file: " + filePart.getOriginalLocalFilename() + ", Press Enter to Execute\n");
					scriptSB.append(pad);
					BufferedReader br = null;
					try {
						// No charset is given, so the platform default encoding decodes the file.
						br = new BufferedReader(new InputStreamReader(new FileInputStream(path)));
						StringBuffer sb = null;
						String tmp = null;
						// readLine strips each line terminator and "\n" is appended instead, so
						// CRLF files come out with LF endings.
						while ((tmp = br.readLine()) != null) {
							scriptSB.append(tmp + "\n");
						}
					} finally {
						// The finally block closes the reader and removes the temp file even when
						// reading fails.
						if (br != null) {
							br.close();
						}
						new File(path).delete();
					}
					data.setScriptContent(scriptSB.toString());
				} else {
					data.setScriptContent(pad + "It seems that the file you uploaded is not a sql script file. Just accept *.txt/*.sql files.\n" + pad);
				}
				// Rejected uploads are removed from the temp directory too.
				new File(path).delete();
			} else {
				data.setFileName("");
				data.setScriptContent(pad);
			}
			data.setTemplateID("1");
			this.defaultResult.putResultDataMap("condition", data);
			logger.info("execute, end");
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@Override
	protected void finish(int pid) {
		result = this.defaultResult;
		super.finish(pid);
	}

	// rethrows checked exceptions without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original Throwable propagates as it is. The
		// RuntimeException return type only lets callers write "throw rethrow(t)", so the compiler
		// sees the catch block end.
		throw (T) thrown;
	}
}
