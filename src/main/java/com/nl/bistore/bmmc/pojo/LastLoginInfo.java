/*
 * Serializable holder for a previous login's date, IP address, mactype and day_num, all kept as
 * strings behind plain accessors.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class LastLoginInfo implements Serializable {
	/**
	 * Keep this version id stable so instances serialized earlier can still be read.
	 */
	private static final long serialVersionUID = 5848063954842569530L;
	private String login_date;
	private String ip;
	private String mactype;
	/**
	 * day_num is stored as text, so callers must parse it before any numeric comparison.
	 */
	private String day_num;

	public String getDay_num() {
		return this.day_num;
	}

	public String getIp() {
		return this.ip;
	}

	public String getLogin_date() {
		return this.login_date;
	}

	public String getMactype() {
		return this.mactype;
	}

	public void setDay_num(String day_num) {
		this.day_num = day_num;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLogin_date(String login_date) {
		this.login_date = login_date;
	}

	public void setMactype(String mactype) {
		this.mactype = mactype;
	}
}
