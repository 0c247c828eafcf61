/*
 * Serializable wrapper around one list of FuncBean. The list is null until set and is stored and
 * returned by reference.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class FuncBeanList implements Serializable{

	private static final long serialVersionUID = 1L;
	private List<FuncBean> funcBean;

	public List<FuncBean> getFuncBean() {
		return funcBean;
	}

	public void setFuncBean(List<FuncBean> funcBean) {
		this.funcBean = funcBean;
	}
	
	
}
