/*
 * Holds five String values, stored and returned unchanged by paired accessors; the port is kept as
 * text, so no numeric range is checked.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID the JVM computes one from the class structure, so changing
 * fields or non-private methods breaks reading earlier serialized instances.
 */
public class UserAuthInfo implements Serializable
{
	private String loginname;
	private String password;
	private String userIp;
	private String resIp;
	private String resPort;
	
	
	public String getLoginname() {
		return loginname;
	}
	public String getPassword() {
		return password;
	}
	public String getResIp() {
		return resIp;
	}
	public String getResPort() {
		return resPort;
	}
	public String getUserIp() {
		return userIp;
	}
	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setResIp(String resIp) {
		this.resIp = resIp;
	}
	public void setResPort(String resPort) {
		this.resPort = resPort;
	}
	public void setUserIp(String userIp) {
		this.userIp = userIp;
	}
	
	
	
	
	
	

}
