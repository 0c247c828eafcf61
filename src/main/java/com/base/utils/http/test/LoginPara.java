/*
 * Serializable login parameter bean holding a username, a password and a byte array, each with a
 * plain getter and setter.
 */
package com.base.utils.http.test;

import java.io.Serializable;

public class LoginPara implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String username;
	private String password;
	/**
	 * The setter and getter share one array reference, so writes to the caller's array after setB
	 * show through getB.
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
	public void setB(byte[] b) {
		this.b = b;
	}
	public void setPassword(String password) {
		this.password = password;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	
	
	
}
