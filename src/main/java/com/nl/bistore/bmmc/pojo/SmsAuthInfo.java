/*
 * Serializable holder for one SMS check: login name, entered code, session id, machine IP, and a
 * console IP and port. All values pass through the accessors unchanged.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 短信验证信息
 * 
 */
public class SmsAuthInfo implements Serializable {

	private String loginname;
	/**
	 * Held as a String, so leading zeros in the code survive; no comparison or expiry is done
	 * here.
	 */
	private String smsCode;
	private String sessionId;
	private String machineip;
	private String consoleIp;
	/**
	 * Primitive int that defaults to 0 when unset; no range check limits it to valid port numbers.
	 */
	private int consolePort;

	public String getConsoleIp() {
		return consoleIp;
	}

	public int getConsolePort() {
		return consolePort;
	}

	public String getLoginname() {
		return loginname;
	}

	public String getMachineip() {
		return machineip;
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setConsoleIp(String consoleIp) {
		this.consoleIp = consoleIp;
	}

	public void setConsolePort(int consolePort) {
		this.consolePort = consolePort;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public void setMachineip(String machineip) {
		this.machineip = machineip;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

}
