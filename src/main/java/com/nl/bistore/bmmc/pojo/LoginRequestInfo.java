/*
 * Serializable request holding a login type string, a nested OperatorInfo and a save-password
 * flag.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class LoginRequestInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String loginType;
	private OperatorInfo operatorInfo;
	/**
	 * The accessors isSavePwd and setSavePwd name the bean property savePwd, not isSavePwd; the
	 * flag defaults to false.
	 */
	private boolean isSavePwd;

	public String getLoginType() {
		return this.loginType;
	}

	public OperatorInfo getOperatorInfo() {
		return this.operatorInfo;
	}

	public boolean isSavePwd() {
		return this.isSavePwd;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public void setOperatorInfo(OperatorInfo operatorInfo) {
		this.operatorInfo = operatorInfo;
	}

	public void setSavePwd(boolean isSavePwd) {
		this.isSavePwd = isSavePwd;
	}
}
