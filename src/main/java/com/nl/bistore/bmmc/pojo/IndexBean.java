/*
 * Pairs one MainFunBean with one ItemHotDataBean. Both fields are public, so setting them directly
 * has the same effect as the setters.
 */
package com.nl.bistore.bmmc.pojo;

public class IndexBean {
	public MainFunBean mainFunBean;
	public ItemHotDataBean bean;
	public ItemHotDataBean getBean() {
		return bean;
	}
	public MainFunBean getMainFunBean() {
		return mainFunBean;
	}
	public void setBean(ItemHotDataBean bean) {
		this.bean = bean;
	}
	public void setMainFunBean(MainFunBean mainFunBean) {
		this.mainFunBean = mainFunBean;
	}
	
}
