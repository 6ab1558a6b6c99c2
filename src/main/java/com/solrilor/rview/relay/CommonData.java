/*
 * Generic holder for an action name and two string parameters on top of the inherited action code.
 * Nothing here gives param1 or param2 a fixed meaning or format.
 */
package com.solrilor.rview.relay;

import org.tommick.oak.core.relay.FieldContainerData;

public class CommonData extends FieldContainerData{
	private String actionName;
	private String param1;
	private String param2;
	
	public String getActionName() {
		return actionName;
	}
	public void setActionName(String actionName) {
		this.actionName = actionName;
	}
	public String getParam1() {
		return param1;
	}
	public void setParam1(String param1) {
		this.param1 = param1;
	}
	public String getParam2() {
		return param2;
	}
	public void setParam2(String param2) {
		this.param2 = param2;
	}	
}
