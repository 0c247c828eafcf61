/*
 * Plain holder for one day's value with its code, name, region and stat date, all kept as strings;
 * unlike most beans in this package it does not implement Serializable.
 */
package com.nl.bistore.bmmc.pojo;

public class KpiDateBean {
	private static final long serialVersionUID = 1L;

	private String dayValue;
	private String kpiCode;
	private String kpiName;
	private String region;
	private String statDate;

	/**
	 * This method returns the literal 1L instead of reading the field, so the two agree only while
	 * both stay at 1.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	public String getDayValue() {
		return this.dayValue;
	}

	public String getKpiCode() {
		return this.kpiCode;
	}

	public String getKpiName() {
		return this.kpiName;
	}

	public String getRegion() {
		return this.region;
	}

	public String getStatDate() {
		return this.statDate;
	}

	public void setDayValue(String dayValue) {
		this.dayValue = dayValue;
	}

	public void setKpiCode(String kpiCode) {
		this.kpiCode = kpiCode;
	}

	public void setKpiName(String kpiName) {
		this.kpiName = kpiName;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setStatDate(String statDate) {
		this.statDate = statDate;
	}
}
