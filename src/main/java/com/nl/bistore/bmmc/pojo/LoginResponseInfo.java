/*
 * Serializable response that bundles the data returned after login: a session, login statistics,
 * role, category, review, KPI, hot-item, daily table and interaction lists, dimension maps keyed
 * by string, function data and an int version. Each collection is stored and returned by reference
 * with no copying or defaulting, so it stays null until its setter is called and callers share the
 * live instance.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoginResponseInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * For Java serialization to succeed, the element types in these lists and maps must themselves
	 * be Serializable.
	 */
	private List<CateInfoBean> list;
	private SessionInfo sessionInfo;
	private LoginLogStatisInfo loginLogStatisInfo;
	private List<roleListBean> roleList;
	private List<ReviewInfo> itemlist;
	/**
	 * getKPIlist begins with two capitals after get, so bean introspection keeps the property name
	 * KPIlist rather than lowercasing its first letter.
	 */
	private List<KpiDataBean> KPIlist;
	/**
	 * These fields are declared as HashMap, and dataMap's values as ArrayList, rather than Map and
	 * List, so setters accept only those concrete types; a Map of another type must be copied into
	 * a HashMap first.
	 */
	private HashMap<String, List<MainDimBean>> map;
	private HashMap<String, List<MainDimBean>> regionmap;
	private FunDataBean funData;
	private List<ItemHotDataBean> hotlist;
	/**
	 * version is a primitive and reads 0 when the responder never sets it.
	 */
	private int version;
	private HashMap<String, ArrayList<MainFunBean>> dataMap;
	private List<DayTableBean> daylist;
	private List<InteractBean> interactList;

	public HashMap<String, ArrayList<MainFunBean>> getDataMap() {
		return this.dataMap;
	}

	public List<DayTableBean> getDaylist() {
		return this.daylist;
	}

	public FunDataBean getFunData() {
		return this.funData;
	}

	public List<ItemHotDataBean> getHotlist() {
		return this.hotlist;
	}

	public List<InteractBean> getInteractList() {
		return this.interactList;
	}

	public List<ReviewInfo> getItemlist() {
		return this.itemlist;
	}

	public List<KpiDataBean> getKPIlist() {
		return this.KPIlist;
	}

	public List<CateInfoBean> getList() {
		return this.list;
	}

	public LoginLogStatisInfo getLoginLogStatisInfo() {
		return this.loginLogStatisInfo;
	}

	public HashMap<String, List<MainDimBean>> getMap() {
		return this.map;
	}

	public HashMap<String, List<MainDimBean>> getRegionmap() {
		return this.regionmap;
	}

	public List<roleListBean> getRoleList() {
		return this.roleList;
	}

	public SessionInfo getSessionInfo() {
		return this.sessionInfo;
	}

	public int getVersion() {
		return this.version;
	}

	public void setDataMap(HashMap<String, ArrayList<MainFunBean>> dataMap) {
		this.dataMap = dataMap;
	}

	public void setDaylist(List<DayTableBean> daylist) {
		this.daylist = daylist;
	}

	public void setFunData(FunDataBean funData) {
		this.funData = funData;
	}

	public void setHotlist(List<ItemHotDataBean> hotlist) {
		this.hotlist = hotlist;
	}

	public void setInteractList(List<InteractBean> interactList) {
		this.interactList = interactList;
	}

	public void setItemlist(List<ReviewInfo> itemlist) {
		this.itemlist = itemlist;
	}

	public void setKPIlist(List<KpiDataBean> kPIlist) {
		this.KPIlist = kPIlist;
	}

	public void setList(List<CateInfoBean> list) {
		this.list = list;
	}

	public void setLoginLogStatisInfo(LoginLogStatisInfo loginLogStatisInfo) {
		this.loginLogStatisInfo = loginLogStatisInfo;
	}

	public void setMap(HashMap<String, List<MainDimBean>> map) {
		this.map = map;
	}

	public void setRegionmap(HashMap<String, List<MainDimBean>> regionmap) {
		this.regionmap = regionmap;
	}

	public void setRoleList(List<roleListBean> roleList) {
		this.roleList = roleList;
	}

	public void setSessionInfo(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	public void setVersion(int version) {
		this.version = version;
	}
}
