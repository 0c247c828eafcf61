/*
 * Serializable pair of role_id and name with plain accessors. The fixed serialVersionUID keeps
 * objects readable across compatible class changes.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 登录应答（LoginResponseInfo.roleList）中的一个角色：角色id和角色名称
 */
public class roleListBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String role_id;
	private String name;

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
