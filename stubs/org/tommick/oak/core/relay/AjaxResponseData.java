/* Stand-in for the org.tommick framework, which no registry serves: a raw answer under "oakAjaxResponse". */
package org.tommick.oak.core.relay;

public class AjaxResponseData extends FieldContainerData {

	private String responseText;

	private String contentType = "text/html";

	public void setResponseText(String text) {
		responseText = text;
	}

	/** Despite its name the handlers pass HTML here; it is the body as well. */
	public void setResponseXML(String xml) {
		responseText = xml;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getResponseText() {
		return responseText;
	}

	public String getContentType() {
		return contentType;
	}
}
