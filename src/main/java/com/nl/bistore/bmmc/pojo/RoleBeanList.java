package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable wrapper around a list of RoleBean, like FuncBeanList and CateBeanList.
 */
public class RoleBeanList implements Serializable {

	private static final long serialVersionUID = 1L;
	private List<RoleBean> roleBean;

	public List<RoleBean> getRoleBean() {
		return roleBean;
	}

	public void setRoleBean(List<RoleBean> roleBean) {
		this.roleBean = roleBean;
	}
}
