/*
 * Serializable user bean holding a username, a password, a user number and a byte array. It is the
 * payload type inside the RetMsg results of the login contract.
 */
package com.base.utils.http.test;

import java.io.Serializable;

public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String username;
	private String password;
	private String userno;
	/**
	 * The setter and getter share one array reference, so later writes to the caller's array show
	 * through getB.
	 */
	private byte[] b;
	public byte[] getB() {
		return b;
	}
	public String getPassword() {
		return password;
	}
	public String getUsername() {
		return username;
	}
	public String getUserno() {
		return userno;
	}
	public void setB(byte[] b) {
		this.b = b;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setUserno(String userno) {
		this.userno = userno;
	}
	
	
}
