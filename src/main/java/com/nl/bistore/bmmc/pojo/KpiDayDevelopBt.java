/*
 * Holds one row of day-level figures: a date, class and norm identifiers, a group of value_num
 * strings, and area and economic area codes and names. Each String field starts as an empty string
 * and the two ints as 0, so a new instance never returns null from its getters; only a setter
 * given null can store null. Figures are kept as text, so the caller does any arithmetic or
 * formatting. The class has no Serializable marker.
 */
package com.nl.bistore.bmmc.pojo;

public class KpiDayDevelopBt {
	/**
	 * The empty-string default lets getDate be concatenated or compared with equals without a null
	 * check.
	 */
	private String date = "";
	private String classId = "";

	private String className = "";

	private String normId = "";

	private String normName = "";

	private String normDesc = "";

	/**
	 * The primitive default of 0 equals what setNormOrder(0) gives, so ordering code cannot tell
	 * an unset order from zero.
	 */
	private int normOrder = 0;

	/**
	 * All value fields are Strings that default to an empty string, so a missing figure reads as
	 * empty rather than null, and Double.parseDouble on that default throws NumberFormatException.
	 */
	private String value_num = "";

	private String value_num_tb = "";

	private String value_num_hb = "";

	private String value_num_zb = "";

	private String value_num_lj_tb = "";

	private String value_num_lj_hb = "";
	private String normUnit = "";
	private int analyseGroupId = 0;

	/**
	 * Both the area and the economic area have an id and a name (the area also a full name), and
	 * all of them stay empty until set.
	 */
	private String area_id = "";

	private String area_name = "";

	private String area_name_all = "";

	private String economic_area_id = "";

	private String economic_area_name = "";

	public int getAnalyseGroupId() {
		return analyseGroupId;
	}

	public String getArea_id() {
		return area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public String getArea_name_all() {
		return area_name_all;
	}

	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return className;
	}

	public String getDate() {
		return date;
	}

	public String getEconomic_area_id() {
		return economic_area_id;
	}

	public String getEconomic_area_name() {
		return economic_area_name;
	}

	public String getNormDesc() {
		return normDesc;
	}

	public String getNormId() {
		return normId;
	}

	public String getNormName() {
		return normName;
	}

	public int getNormOrder() {
		return normOrder;
	}

	public String getNormUnit() {
		return normUnit;
	}

	public String getValue_num() {
		return value_num;
	}

	public String getValue_num_hb() {
		return value_num_hb;
	}

	public String getValue_num_lj_hb() {
		return value_num_lj_hb;
	}

	public String getValue_num_lj_tb() {
		return value_num_lj_tb;
	}

	public String getValue_num_tb() {
		return value_num_tb;
	}

	public String getValue_num_zb() {
		return value_num_zb;
	}

	public void setAnalyseGroupId(int analyseGroupId) {
		this.analyseGroupId = analyseGroupId;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public void setArea_name_all(String area_name_all) {
		this.area_name_all = area_name_all;
	}

	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setEconomic_area_id(String economic_area_id) {
		this.economic_area_id = economic_area_id;
	}

	public void setEconomic_area_name(String economic_area_name) {
		this.economic_area_name = economic_area_name;
	}

	public void setNormDesc(String normDesc) {
		this.normDesc = normDesc;
	}

	public void setNormId(String normId) {
		this.normId = normId;
	}

	public void setNormName(String normName) {
		this.normName = normName;
	}

	public void setNormOrder(int normOrder) {
		this.normOrder = normOrder;
	}

	public void setNormUnit(String normUnit) {
		this.normUnit = normUnit;
	}

	public void setValue_num(String value_num) {
		this.value_num = value_num;
	}

	public void setValue_num_hb(String value_num_hb) {
		this.value_num_hb = value_num_hb;
	}

	public void setValue_num_lj_hb(String value_num_lj_hb) {
		this.value_num_lj_hb = value_num_lj_hb;
	}

	public void setValue_num_lj_tb(String value_num_lj_tb) {
		this.value_num_lj_tb = value_num_lj_tb;
	}

	public void setValue_num_tb(String value_num_tb) {
		this.value_num_tb = value_num_tb;
	}

	public void setValue_num_zb(String value_num_zb) {
		this.value_num_zb = value_num_zb;
	}
}
