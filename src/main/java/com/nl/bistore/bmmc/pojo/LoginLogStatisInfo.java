/*
 * Serializable pair of login time strings, lastLoginTime and monthLoginTime, which are stored and
 * returned as given without any date parsing.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class LoginLogStatisInfo implements Serializable {
	/**
	 * The fixed version id of 1 is what Java serialization checks when reading instances back.
	 */
	private static final long serialVersionUID = 1L;
	private String lastLoginTime;
	private String monthLoginTime;

	public String getLastLoginTime() {
		return this.lastLoginTime;
	}

	public String getMonthLoginTime() {
		return this.monthLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setMonthLoginTime(String monthLoginTime) {
		this.monthLoginTime = monthLoginTime;
	}
}
