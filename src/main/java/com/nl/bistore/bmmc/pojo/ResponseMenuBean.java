/*
 * Response wrapper that returns a CateBeanList along with retcode and retMsg strings. All three
 * fields start null and are set independently, so nothing here ties the code to whether the list
 * is present.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 用于返回菜单列表
 */
public class ResponseMenuBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String retcode;
	private String retMsg;
	private CateBeanList cateBeanList;

	public CateBeanList getCateBeanList() {
		return cateBeanList;
	}

	public String getRetMsg() {
		return retMsg;
	}

	public String getRetcode() {
		return retcode;
	}

	public void setCateBeanList(CateBeanList cateBeanList) {
		this.cateBeanList = cateBeanList;
	}

	public void setRetMsg(String retMsg) {
		this.retMsg = retMsg;
	}

	public void setRetcode(String retcode) {
		this.retcode = retcode;
	}

}
