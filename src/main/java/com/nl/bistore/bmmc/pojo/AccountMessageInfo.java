/*
 * Carries one account's operator, account name and address details as a serializable bean. Each
 * field is a String with a plain getter and setter and no checks.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 账号信息
 */
public class AccountMessageInfo implements Serializable{
	private String operatorName;  //客户经理=操作员
	private String accountName;  //账号
	private String userIp;  //地市ip
	private String clientIp;  //用户ip
	/**
	 * The port is stored as a String, so no numeric range or format is enforced.
	 */
	private String clientPort;  //用户port
	public String getAccountName() {
		return accountName;
	}
	public String getClientIp() {
		return clientIp;
	}
	public String getClientPort() {
		return clientPort;
	}
	public String getOperatorName() {
		return operatorName;
	}
	
	public String getUserIp() {
		return userIp;
	}
	public void setAccountName(String accountName) {
		this.accountName = accountName;
	}
	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}
	public void setClientPort(String clientPort) {
		this.clientPort = clientPort;
	}
	public void setOperatorName(String operatorName) {
		this.operatorName = operatorName;
	}
	
	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}
}
