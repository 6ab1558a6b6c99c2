/* Stand-in for the org.tommick framework, which no registry serves: a file the answer streams. */
package org.tommick.oak.core.relay;

public interface DownloadRemoteData extends RemoteData {

	void setDirectory(String directory);

	void setFileName(String fileName);

	void setContentType(String contentType);

	void setDispositionType(String dispositionType);

	void setSaveAsFileName(String saveAsFileName);
}
