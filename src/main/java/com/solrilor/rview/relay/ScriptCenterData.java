/*
 * Holds the template id, file name and script text sent when editing a template. Each can be read
 * as a plain string or as a StringFieldAttribute built afresh on each call.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;
import org.tommick.oak.core.utils.StringFieldAttribute;

/**
 * input data object corresponding to template editing related functions
 * 
 */
public class ScriptCenterData extends FieldContainerData {
	private String templateId;
	/**
	 * Filled from the request parameter "oak_fileName" rather than "fileName".
	 */
	private String fileName;
	/**
	 * Carries the whole script body as one string; no size limit is applied here.
	 */
	private String scriptContent;

	public String getTemplateID() {
		return templateId;
	}

	public void setTemplateID(String id) {
		this.templateId = id;
	}
	public StringFieldAttribute getTemplateIDAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.templateId);
		return fid;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String f) {
		this.fileName = f;
	}
	
	public StringFieldAttribute getFileNameAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.fileName);
		return fid;
	}

	public String getScriptContent() {
		return scriptContent;
	}

	public void setScriptContent(String s) {
		this.scriptContent = s;
	}
	public StringFieldAttribute getScriptContentAsFieldAttribute(){
		StringFieldAttribute fid = new StringFieldAttribute();
		fid.setValue(this.scriptContent);
		return fid;
	}

}
