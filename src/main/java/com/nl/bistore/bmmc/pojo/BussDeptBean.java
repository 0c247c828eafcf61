/*
 * Holds the grouping of one report for one region and date: the report and region ids, a note, and
 * a list of group names.
 */
package com.nl.bistore.bmmc.pojo;

import java.util.ArrayList;

/**
 * 报表分组信息
 *
 */
public class BussDeptBean {
	private static final long serialVersionUID = 1L;
	private String rptID;
	private String regionID;
	private String statDate;  //报表日期
	private String content;	//备注
	/**
	 * Null until setDeptList is called; the getter hands back the stored list itself.
	 */
	private ArrayList<String> deptList;	//分组
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getContent() {
		return content;
	}
	public ArrayList<String> getDeptList() {
		return deptList;
	}
	public String getRegionID() {
		return regionID;
	}
	public String getRptID() {
		return rptID;
	}

	public String getStatDate() {
		return statDate;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setDeptList(ArrayList<String> deptList) {
		this.deptList = deptList;
	}
	public void setRegionID(String regionID) {
		this.regionID = regionID;
	}
	public void setRptID(String rptID) {
		this.rptID = rptID;
	}

	public void setStatDate(String statDate) {
		this.statDate = statDate;
	}
	@Override
	public String toString() {
		return rptID+":"+regionID+":"+statDate;
	}
	
	

}
