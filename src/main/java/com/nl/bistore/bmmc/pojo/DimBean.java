/*
 * Describes one report module view: module id, page id, region code and time string, plus chart,
 * table, title and review settings. stringToDimBean and toString convert the first four fields to
 * and from a colon-joined key, so a bean can be rebuilt from its key. Every other field is left
 * out of that key and comes back empty or at its default after a round trip.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class DimBean implements Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * The four key fields start as empty strings, so toString on a fresh bean yields ":::" rather
	 * than null text.
	 */
	private String rptID="";	//模块号
	private String regionCode="";//地市code
	private String stateDate="";//时间
	private String pageId="";//页面id
	
	/**
	 * Unlike the key fields, these start as null.
	 */
	private String isReview;
	private String isShowReview;
	
	
	
	
	private String chartType;//图形类型
	private String cate_Id;
	/**
	 * The arrays are stored and returned by reference, so writes through a getter's result alter
	 * this bean.
	 */
	private String[] chartDesc;
	private int[] chartColor;
	private int pageNum;
	private int content_id;
	private int create_type;
	private String tableType;
	private String title;//标题
	private String report_category;
	private String gap;
	private String super_Id;//父模块编号
	
	
	/**
	 * 解析 rptID:pageId:regionCode:stateDate 格式的字符串,格式不符时返回null
	 */
	public static DimBean stringToDimBean(String str){
		// split takes a regex and drops trailing empty parts: "r1:p2:c3:" gives three parts and
		// returns null, while ":p2:c3:d4" keeps four parts with an empty rptID; a null str throws
		// NullPointerException.
		String[] s = str.split(":");
		// Only exactly four parts are accepted; "a:b:c:d:e" gives five and also returns null.
		if(s.length==4){
			DimBean db = new DimBean();
			db.setRptID(s[0]);
			db.setPageId(s[1]);
			db.setRegionCode(s[2]);
			db.setStateDate(s[3]);
			return db;
		}
		return null;
	}
	
	
	public void setReport_category(String report_category) {
		this.report_category = report_category;
	}

	public String getCate_Id() {
		return cate_Id;
	}

	public int[] getChartColor() {
		return chartColor;
	}

	public String[] getChartDesc() {
		return chartDesc;
	}

	public String getChartType() {
		return chartType;
	}



	public String getGap() {
		return gap;
	}

	public String getPageId() {
		return pageId;
	}

	public int getPageNum() {
		return pageNum;
	}

	
	public String getRegionCode() {
		return regionCode;
	}
	public String getReport_category() {
		return report_category;
	}

	public String getRptID() {
		return rptID;
	}

	public String getStateDate() {
		return stateDate;
	}

	public String getSuper_Id() {
		return super_Id;
	}

	public String getTableType() {
		return tableType;
	}

	public String getTitle() {
		return title;
	}

	public void setCate_Id(String cate_Id) {
		this.cate_Id = cate_Id;
	}

	public void setChartColor(int[] chartColor) {
		this.chartColor = chartColor;
	}

	public void setChartDesc(String[] chartDesc) {
		this.chartDesc = chartDesc;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}
	public void setGap(String gap) {
		this.gap = gap;
	}
	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	public void setPageNum(int pageNum) {
		this.pageNum = pageNum;
	}
	public void setRegionCode(String regionCode) {
		this.regionCode = regionCode;
	}

	public void setRptID(String rptID) {
		this.rptID = rptID;
	}
	public void setStateDate(String stateDate) {
		this.stateDate = stateDate;
	}
	public void setSuper_Id(String super_Id) {
		this.super_Id = super_Id;
	}
	public void setTableType(String tableType) {
		this.tableType = tableType;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getContent_id() {
		return content_id;
	}
	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}
	public int getCreate_type() {
		return create_type;
	}
	public void setCreate_type(int create_type) {
		this.create_type = create_type;
	}


	public static long getSerialVersionUID() {
		return serialVersionUID;
	}


	public String getIsReview() {
		return isReview;
	}


	public String getIsShowReview() {
		return isShowReview;
	}


	public void setIsReview(String isReview) {
		this.isReview = isReview;
	}


	public void setIsShowReview(String isShowReview) {
		this.isShowReview = isShowReview;
	}
	
	
	/**
	 * Joins the key fields in the order stringToDimBean reads them. A field that itself holds ':'
	 * breaks the round trip: for example, regionCode "x:y" makes five parts, and parsing returns
	 * null.
	 */
	@Override
	public String toString(){
		return this.rptID+":"+this.pageId+":"+this.regionCode+":"+this.stateDate;
	}
	
	
 }
