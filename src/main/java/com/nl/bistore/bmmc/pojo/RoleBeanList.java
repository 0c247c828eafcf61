package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * The role list of ResponseRoleBean, like FuncBeanList and CateBeanList; nothing reads its items.
 */
public class RoleBeanList implements Serializable {

	private static final long serialVersionUID = 1L;
}
