/*
 * Serializable pairing of one DimBean with a list of MainFunBean entries. The list reference is
 * stored and returned as passed, so changes made through either side are shared.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class FunDataBean implements Serializable{

	private static final long serialVersionUID = 1L;
	private DimBean dimBean;
	private List<MainFunBean> funList;
	public DimBean getDimBean() {
		return dimBean;
	}
	public List<MainFunBean> getFunList() {
		return funList;
	}
	public void setDimBean(DimBean dimBean) {
		this.dimBean = dimBean;
	}
	public void setFunList(List<MainFunBean> funList) {
		this.funList = funList;
	}
	
	
}
