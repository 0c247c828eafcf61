/*
 * Serializable login-state result holding an OperatorInfo together with an int state and its text
 * description.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class SessionInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Starts at -9 with a preset error text in stateDesc, so an instance returned before any
	 * setter runs reports that pair instead of 0 and null.
	 */
	private int state = -9;
	private String stateDesc = "未知错误！";
	private OperatorInfo operatorInfo;

	public OperatorInfo getOperatorInfo() {
		return operatorInfo;
	}

	public int getState() {
		return state;
	}

	public String getStateDesc() {
		return stateDesc;
	}

	public void setOperatorInfo(OperatorInfo operatorInfo) {
		this.operatorInfo = operatorInfo;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setStateDesc(String stateDesc) {
		this.stateDesc = stateDesc;
	}

}
