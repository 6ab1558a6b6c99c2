/* Stand-in for the org.tommick framework, which no registry serves: the files of a multipart request. */
package org.tommick.oak.core.relay;

import java.util.List;

public class UploadRemoteData extends FieldContainerData {

	private final transient List filePartList;

	public UploadRemoteData(List filePartList) {
		this.filePartList = filePartList;
	}

	public List getFilePartList() {
		return filePartList;
	}
}
