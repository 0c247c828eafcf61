/*
 * Serializable holder of string fields and boolean flags, with getters and setters and no other
 * logic. The yh and zd string groups start as "0". Every other string starts as null and every
 * boolean as false. So a caller reading a field it never set gets "0" for those two groups and
 * null for the rest. Values are kept exactly as passed, with no parsing, trimming or range check,
 * so any arithmetic or comparison on them is left to the caller.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class FourGBean implements Serializable{

	/**
	 * Fixed at 1L. If a field change makes the class incompatible with already serialized
	 * instances while this stays the same, deserializing them fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String taocan_Type;
	private String taocan_Name;
	private String regin_id;	
	private String state_Date;
	
	/**
	 * The four yh slots are pre-filled with "0", so their getters return "0" rather than null
	 * until set. A setter may still store null or any text, which replaces the default.
	 */
	private String yhValue1 = "0";	
	private String yhValue2 = "0";	
	private String yhValue3 = "0";	
	private String yhValue4 = "0";	
	
	/**
	 * The six zd slots also default to "0". There are six zd slots but only four yh slots, so
	 * indexes 5 and 6 exist only in this group.
	 */
	private String zdValue1 = "0";	
	private String zdValue2 = "0";	
	private String zdValue3 = "0";	
	private String zdValue4 = "0";	
	private String zdValue5 = "0";	
	private String zdValue6 = "0";	
	
	/**
	 * These six flags have no initializer and start false. Nothing in the class ties them to the
	 * zd or value fields, so callers must keep them consistent.
	 */
	private boolean zdDayComp1;
	private boolean zdDayComp2;
	private boolean dayComp;
	private boolean zdMonthComp1;
	private boolean zdMonthComp2;
	private boolean monthComp;
	
	/**
	 * value1 to value4 have no default and read as null until set, unlike the yh and zd groups.
	 */
	private String value1;
	private String value2;
	private String value3;
	private String value4;
	/**
	 * The lltb group and the ll group below each have eight slots numbered 1 to 8, and all of them
	 * default to null.
	 */
	private String lltbValue1;
	private String lltbValue2;
	private String lltbValue3;
	private String lltbValue4;
	private String lltbValue5;
	private String lltbValue6;
	private String lltbValue7;
	private String lltbValue8;
	private String llValue1;
	private String llValue2;
	private String llValue3;
	private String llValue4;
	private String llValue5;
	private String llValue6;
	private String llValue7;
	private String llValue8;
	/**
	 * Accessors are listed alphabetically by field name rather than in field order. Each returns
	 * the stored reference with no copy or conversion.
	 */
	public String getLlValue1() {
		return llValue1;
	}
	public String getLlValue2() {
		return llValue2;
	}
	public String getLlValue3() {
		return llValue3;
	}
	public String getLlValue4() {
		return llValue4;
	}
	public String getLlValue5() {
		return llValue5;
	}
	public String getLlValue6() {
		return llValue6;
	}
	public String getLlValue7() {
		return llValue7;
	}
	public String getLlValue8() {
		return llValue8;
	}
	public String getLltbValue1() {
		return lltbValue1;
	}
	public String getLltbValue2() {
		return lltbValue2;
	}
	public String getLltbValue3() {
		return lltbValue3;
	}
	public String getLltbValue4() {
		return lltbValue4;
	}
	public String getLltbValue5() {
		return lltbValue5;
	}
	public String getLltbValue6() {
		return lltbValue6;
	}
	public String getLltbValue7() {
		return lltbValue7;
	}
	public String getLltbValue8() {
		return lltbValue8;
	}
	public String getRegin_id() {
		return regin_id;
	}
	public String getState_Date() {
		return state_Date;
	}
	public String getTaocan_Name() {
		return taocan_Name;
	}
	public String getTaocan_Type() {
		return taocan_Type;
	}
	public String getValue1() {
		return value1;
	}
	public String getValue2() {
		return value2;
	}
	public String getValue3() {
		return value3;
	}
	public String getValue4() {
		return value4;
	}
	public String getYhValue1() {
		return yhValue1;
	}
	public String getYhValue2() {
		return yhValue2;
	}
	public String getYhValue3() {
		return yhValue3;
	}
	public String getYhValue4() {
		return yhValue4;
	}
	public String getZdValue1() {
		return zdValue1;
	}
	public String getZdValue2() {
		return zdValue2;
	}
	public String getZdValue3() {
		return zdValue3;
	}
	public String getZdValue4() {
		return zdValue4;
	}
	public String getZdValue5() {
		return zdValue5;
	}
	public String getZdValue6() {
		return zdValue6;
	}
	public boolean isDayComp() {
		return dayComp;
	}
	public boolean isMonthComp() {
		return monthComp;
	}
	public boolean isZdDayComp1() {
		return zdDayComp1;
	}
	public boolean isZdDayComp2() {
		return zdDayComp2;
	}
	public boolean isZdMonthComp1() {
		return zdMonthComp1;
	}
	public boolean isZdMonthComp2() {
		return zdMonthComp2;
	}
	public void setDayComp(boolean dayComp) {
		this.dayComp = dayComp;
	}
	public void setLlValue1(String llValue1) {
		this.llValue1 = llValue1;
	}
	public void setLlValue2(String llValue2) {
		this.llValue2 = llValue2;
	}
	public void setLlValue3(String llValue3) {
		this.llValue3 = llValue3;
	}
	public void setLlValue4(String llValue4) {
		this.llValue4 = llValue4;
	}
	public void setLlValue5(String llValue5) {
		this.llValue5 = llValue5;
	}
	public void setLlValue6(String llValue6) {
		this.llValue6 = llValue6;
	}
	public void setLlValue7(String llValue7) {
		this.llValue7 = llValue7;
	}
	public void setLlValue8(String llValue8) {
		this.llValue8 = llValue8;
	}
	public void setLltbValue1(String lltbValue1) {
		this.lltbValue1 = lltbValue1;
	}
	public void setLltbValue2(String lltbValue2) {
		this.lltbValue2 = lltbValue2;
	}
	public void setLltbValue3(String lltbValue3) {
		this.lltbValue3 = lltbValue3;
	}
	public void setLltbValue4(String lltbValue4) {
		this.lltbValue4 = lltbValue4;
	}
	public void setLltbValue5(String lltbValue5) {
		this.lltbValue5 = lltbValue5;
	}
	public void setLltbValue6(String lltbValue6) {
		this.lltbValue6 = lltbValue6;
	}
	public void setLltbValue7(String lltbValue7) {
		this.lltbValue7 = lltbValue7;
	}
	public void setLltbValue8(String lltbValue8) {
		this.lltbValue8 = lltbValue8;
	}
	public void setMonthComp(boolean monthComp) {
		this.monthComp = monthComp;
	}
	public void setRegin_id(String regin_id) {
		this.regin_id = regin_id;
	}
	public void setState_Date(String state_Date) {
		this.state_Date = state_Date;
	}
	public void setTaocan_Name(String taocan_Name) {
		this.taocan_Name = taocan_Name;
	}
	public void setTaocan_Type(String taocan_Type) {
		this.taocan_Type = taocan_Type;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}
	public void setValue3(String value3) {
		this.value3 = value3;
	}
	public void setValue4(String value4) {
		this.value4 = value4;
	}
	
	/**
	 * Passing null here drops the "0" default for this instance, and getYhValue1 then returns
	 * null. The other yh and zd setters behave the same way.
	 */
	public void setYhValue1(String yhValue1) {
		this.yhValue1 = yhValue1;
	}
	public void setYhValue2(String yhValue2) {
		this.yhValue2 = yhValue2;
	}
	public void setYhValue3(String yhValue3) {
		this.yhValue3 = yhValue3;
	}
	public void setYhValue4(String yhValue4) {
		this.yhValue4 = yhValue4;
	}
	public void setZdDayComp1(boolean zdDayComp1) {
		this.zdDayComp1 = zdDayComp1;
	}
	public void setZdDayComp2(boolean zdDayComp2) {
		this.zdDayComp2 = zdDayComp2;
	}
	public void setZdMonthComp1(boolean zdMonthComp1) {
		this.zdMonthComp1 = zdMonthComp1;
	}
	public void setZdMonthComp2(boolean zdMonthComp2) {
		this.zdMonthComp2 = zdMonthComp2;
	}
	public void setZdValue1(String zdValue1) {
		this.zdValue1 = zdValue1;
	}
	public void setZdValue2(String zdValue2) {
		this.zdValue2 = zdValue2;
	}
	public void setZdValue3(String zdValue3) {
		this.zdValue3 = zdValue3;
	}
	public void setZdValue4(String zdValue4) {
		this.zdValue4 = zdValue4;
	}
	public void setZdValue5(String zdValue5) {
		this.zdValue5 = zdValue5;
	}
	public void setZdValue6(String zdValue6) {
		this.zdValue6 = zdValue6;
	}
	
}
