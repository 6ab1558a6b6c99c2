/* Stand-in for the org.tommick framework, which no registry serves: the download a handler asks for. */
package org.tommick.oak.core.relay;

public class DownloadFieldContainerData extends FieldContainerData implements DownloadRemoteData {

	private String directory;

	private String fileName;

	private String contentType;

	private String dispositionType;

	private String saveAsFileName;

	public void setDirectory(String directory) {
		this.directory = directory;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDispositionType(String dispositionType) {
		this.dispositionType = dispositionType;
	}

	public void setSaveAsFileName(String saveAsFileName) {
		this.saveAsFileName = saveAsFileName;
	}

	public String getDirectory() {
		return directory;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContentType() {
		return contentType;
	}

	public String getDispositionType() {
		return dispositionType;
	}

	public String getSaveAsFileName() {
		return saveAsFileName;
	}
}
