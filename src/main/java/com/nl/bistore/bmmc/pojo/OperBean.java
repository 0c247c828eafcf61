/*
 * Serializable holder for one operator's details: id, name, organization, region, email, phone
 * number, password, status and a head_url string. Getters and setters pass each string straight
 * through without validation or copying.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 操作员bean,用于存放操作员信息
 * 
 */
public class OperBean implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Every field is a String, status included, so any value set is returned as is and unset
	 * fields read as null.
	 */
	private String operid;
	private String name;
	private String org_name;
	private String region;
	private String email;// 操作员邮箱
	private String msisdn;// 操作员电话号码
	private String password;// 操作员密码

	private String status;// 操作员状态
	private String head_url;

	public String getEmail() {
		return email;
	}

	public String getHead_url() {
		return head_url;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public String getName() {
		return name;
	}

	public String getOperid() {
		return operid;
	}

	public String getOrg_name() {
		return org_name;
	}

	public String getPassword() {
		return password;
	}

	public String getRegion() {
		return region;
	}

	public String getStatus() {
		return status;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setHead_url(String head_url) {
		this.head_url = head_url;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOperid(String operid) {
		this.operid = operid;
	}

	public void setOrg_name(String org_name) {
		this.org_name = org_name;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
