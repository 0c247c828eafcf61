/*
 * Groups every dataset one portal page needs into a single serializable bean: KPI rows, function
 * data, per-region dimension lists, review items, hot items, interactions, daily table rows and
 * three operator lists. Each field is a plain reference with a getter and setter. Unset fields
 * stay null, and the getters return the stored objects themselves, not copies.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 门户所有页面数据封装对象
 */
public class AllDataBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form's version stable as long as it is left
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The name starts with two capitals, so JavaBeans introspection keeps the property name as
	 * "KPIlist" for getKPIlist. The setter at 571 assigns through its parameter kPIlist without
	 * "this.".
	 */
	private List<KpiDataBean> KPIlist;
	private FunDataBean funData;
	/**
	 * Declared as HashMap rather than Map, so the setter only accepts a HashMap instance. Each key
	 * maps to its own list of dimension beans.
	 */
	private HashMap<String, List<MainDimBean>> regionmap;
	private List<ReviewInfo> itemlist;
	private List<ItemHotDataBean> scList;
	private List<InteractBean> interactList;
	private List<DayTableBean> daylist;

	/**
	 * fsList, gzList and tjList share the element type but are independent lists. Filling one
	 * never affects the others.
	 */
	private List<OperatorInfo> fsList;
	private List<OperatorInfo> gzList;
	private List<OperatorInfo> tjList;

	public List<DayTableBean> getDaylist() {
		return daylist;
	}
	public List<OperatorInfo> getFsList() {
		return fsList;
	}
	public FunDataBean getFunData() {
		return funData;
	}
	public List<OperatorInfo> getGzList() {
		return gzList;
	}
	public List<InteractBean> getInteractList() {
		return interactList;
	}
	public List<ReviewInfo> getItemlist() {
		return itemlist;
	}
	public List<KpiDataBean> getKPIlist() {
		return KPIlist;
	}
	public HashMap<String, List<MainDimBean>> getRegionmap() {
		return regionmap;
	}
	public List<ItemHotDataBean> getScList() {
		return scList;
	}
	public List<OperatorInfo> getTjList() {
		return tjList;
	}
	public void setDaylist(List<DayTableBean> daylist) {
		this.daylist = daylist;
	}
	public void setFsList(List<OperatorInfo> fsList) {
		this.fsList = fsList;
	}
	public void setFunData(FunDataBean funData) {
		this.funData = funData;
	}
	public void setGzList(List<OperatorInfo> gzList) {
		this.gzList = gzList;
	}
	public void setInteractList(List<InteractBean> interactList) {
		this.interactList = interactList;
	}
	public void setItemlist(List<ReviewInfo> itemlist) {
		this.itemlist = itemlist;
	}
	public void setKPIlist(List<KpiDataBean> kPIlist) {
		KPIlist = kPIlist;
	}
	public void setRegionmap(HashMap<String, List<MainDimBean>> regionmap) {
		this.regionmap = regionmap;
	}
	public void setScList(List<ItemHotDataBean> scList) {
		this.scList = scList;
	}
	public void setTjList(List<OperatorInfo> tjList) {
		this.tjList = tjList;
	}
}
