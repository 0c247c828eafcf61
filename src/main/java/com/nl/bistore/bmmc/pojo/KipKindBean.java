/*
 * Holds a flat record of identifiers, names, an operator, a region, several date strings and a URL
 * for one KPI entry as a serializable JavaBean; each private field is only stored by its setter
 * and returned by its getter, with no validation, defaults or derived values.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class KipKindBean implements Serializable {
	/**
	 * This is the fixed serialization version; changing it makes streams written with the old
	 * value fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * kpiId is a long, so it reads 0 when never set, while upkpiId is a String; matching one
	 * against the other needs an explicit conversion.
	 */
	private long kpiId;
	private String kpiName;
	private String kpiMark;
	private int seqVal;
	private String upkpiId;
	private String operId;
	private String operName;
	private String regionId;
	private String regionName;
	private String createDate;
	private String kpiUrl;
	private String kpiDate;
	/**
	 * Because of the underscore, the JavaBean property name taken from getOrder_Id and setOrder_Id
	 * is order_Id, and reflection-based binders use that key.
	 */
	private String order_Id;

	/**
	 * Being static, this accessor is not treated as a property by bean introspection; it only
	 * exposes the constant above.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public String getKpiDate() {
		return this.kpiDate;
	}

	public long getKpiId() {
		return this.kpiId;
	}

	public String getKpiMark() {
		return this.kpiMark;
	}

	public String getKpiName() {
		return this.kpiName;
	}

	public String getKpiUrl() {
		return this.kpiUrl;
	}

	public String getOperId() {
		return this.operId;
	}

	public String getOperName() {
		return this.operName;
	}

	public String getOrder_Id() {
		return this.order_Id;
	}

	public String getRegionId() {
		return this.regionId;
	}

	public String getRegionName() {
		return this.regionName;
	}

	public int getSeqVal() {
		return this.seqVal;
	}

	public String getUpkpiId() {
		return this.upkpiId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setKpiDate(String kpiDate) {
		this.kpiDate = kpiDate;
	}

	public void setKpiId(long kpiId) {
		this.kpiId = kpiId;
	}

	public void setKpiMark(String kpiMark) {
		this.kpiMark = kpiMark;
	}

	public void setKpiName(String kpiName) {
		this.kpiName = kpiName;
	}

	public void setKpiUrl(String kpiUrl) {
		this.kpiUrl = kpiUrl;
	}

	public void setOperId(String operId) {
		this.operId = operId;
	}

	public void setOperName(String operName) {
		this.operName = operName;
	}

	public void setOrder_Id(String order_Id) {
		this.order_Id = order_Id;
	}

	public void setRegionId(String regionId) {
		this.regionId = regionId;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public void setSeqVal(int seqVal) {
		this.seqVal = seqVal;
	}

	public void setUpkpiId(String upkpiId) {
		this.upkpiId = upkpiId;
	}
}
