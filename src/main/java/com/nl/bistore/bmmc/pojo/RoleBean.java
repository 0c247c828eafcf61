package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 角色：角色id和角色名称
 */
public class RoleBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String role_id;
	private String role_name;

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}
}
