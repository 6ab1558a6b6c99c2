/*
 * Holds one query record's id, name, description and content as Strings, which QueryIData fills
 * from the request. Unlike most relay data classes here, it has no ...AsFieldAttribute wrappers,
 * only plain getters and setters.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class QueryData extends FieldContainerData {
	private String qbName;
	private String qbDescription;
	private String qbID;
	private String qbContent;

	public String getQbID() {
		return qbID;
	}

	public void setQbID(String qbID) {
		this.qbID = qbID;
	}

	public String getQbName() {
		return qbName;
	}

	public void setQbName(String qbName) {
		this.qbName = qbName;
	}

	public String getQbDescription() {
		return qbDescription;
	}

	public void setQbDescription(String qbDescription) {
		this.qbDescription = qbDescription;
	}

	public String getQbContent() {
		return qbContent;
	}

	public void setQbContent(String qbContent) {
		this.qbContent = qbContent;
	}

}
