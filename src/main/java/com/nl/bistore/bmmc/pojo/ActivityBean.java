/*
 * Carries one activity's display data as a serializable bean: ids, text lines, an optional chart,
 * table rows, a page size and two flags. Several fields start with non-null or non-zero values, so
 * a fresh bean differs from an all-default one. The setters store any value unchecked.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动信息数据对象
 */
public class ActivityBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form's version independent of the hash the JVM
	 * would otherwise compute from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String actID = "";
	private String actTypeID = "";
	private ArrayList<String> infoList;
	/**
	 * Starts as null. Serializing this bean succeeds only if the chart object stored here is
	 * itself serializable.
	 */
	private ChartBean chartBean = null;
	private String text = "";
	/**
	 * Each String[] is one table row. Row lengths are not checked against each other.
	 */
	private ArrayList<String[]> tableList;
	/**
	 * Starts at 1 rather than 0. Any int, including zero or negative values, is accepted by the
	 * setter.
	 */
	private int pageSize = 1;
	/**
	 * This flag defaults to true, while onlyProvinceData defaults to false.
	 */
	private boolean chartDataIsCreate = true;
	private boolean onlyProvinceData = false;
	public String getActID() {
		return actID;
	}
	public String getActTypeID() {
		return actTypeID;
	}
	public ChartBean getChartBean() {
		return chartBean;
	}
	public ArrayList<String> getInfoList() {
		return infoList;
	}
	public int getPageSize() {
		return pageSize;
	}
	public ArrayList<String[]> getTableList() {
		return tableList;
	}
	public String getText() {
		return text;
	}
	public boolean isChartDataIsCreate() {
		return chartDataIsCreate;
	}
	public boolean isOnlyProvinceData() {
		return onlyProvinceData;
	}
	public void setActID(String actID) {
		this.actID = actID;
	}
	public void setActTypeID(String actTypeID) {
		this.actTypeID = actTypeID;
	}
	public void setChartBean(ChartBean chartBean) {
		this.chartBean = chartBean;
	}
	public void setChartDataIsCreate(boolean chartDataIsCreate) {
		this.chartDataIsCreate = chartDataIsCreate;
	}
	public void setInfoList(ArrayList<String> infoList) {
		this.infoList = infoList;
	}
	public void setOnlyProvinceData(boolean onlyProvinceData) {
		this.onlyProvinceData = onlyProvinceData;
	}
	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
	public void setTableList(ArrayList<String[]> tableList) {
		this.tableList = tableList;
	}
	public void setText(String text) {
		this.text = text;
	}


}
