/*
 * Holds one row of String values as a serializable bean: date, kpi_id, regin_id, type, vistArea
 * and vistType fields plus five numbered families, jine, liuliang, shichang, value and yonghu.
 * Every setter stores its argument unchanged and every getter returns it, with no parsing, so
 * numbers arrive and leave as text and a field never set reads null. No field is computed from
 * another, so the members of a family stay independent.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class XinChunBean implements Serializable{
	
	/**
	 * Fixed at 1, so adding another numbered field keeps earlier serialized rows readable, with
	 * the new field reading null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * date is a String, so its format is not checked.
	 */
	private String date;
	/**
	 * jine family: jine plus jine1 to jine11, twelve fields in all; declared in text order, so
	 * jine10 and jine11 sit before jine2.
	 */
	private String jine;
	private String jine1;
	private String jine10;
	private String jine11;
	private String jine2;
	private String jine3;
	private String jine4;
	private String jine5;
	private String jine6;
	private String jine7;
	private String jine8;
	private String jine9;
	/**
	 * kpi_id is a plain String with no tie to the numbered fields.
	 */
	private String kpi_id;
	/**
	 * liuliang family: liuliang plus liuliang1 to liuliang7, eight fields.
	 */
	private String liuliang;
	private String liuliang1;
	private String liuliang2;
	private String liuliang3;
	private String liuliang4;
	private String liuliang5;
	private String liuliang6;
	private String liuliang7;
	private String regin_id;
	/**
	 * shichang family: shichang plus shichang1 to shichang6, seven fields.
	 */
	private String shichang;
	private String shichang1;
	private String shichang2;
	private String shichang3;
	private String shichang4;
	private String shichang5;
	private String shichang6;
	/**
	 * type is only stored; nothing here switches on it, so it does not change which numbered
	 * fields are filled.
	 */
	private String type;
	/**
	 * value family: value plus value1 to value12, thirteen fields, the largest of the five;
	 * value10 to value12 are declared before value2.
	 */
	private String value;
	private String value1;
	private String value10;
	private String value11;
	private String value12;
	private String value2;
	private String value3;
	private String value4;
	private String value5;
	private String value6;
	private String value7;
	private String value8;
	private String value9;
	/**
	 * Bean property names come from the accessor names, so vistArea and vistType are exposed under
	 * these spellings; renaming one changes the property name tools see.
	 */
	private String vistArea;
	private String vistType;
	/**
	 * yonghu family: yonghu plus yonghu1 to yonghu5, six fields.
	 */
	private String yonghu;
	
	
	private String yonghu1;
	private String yonghu2;
	private String yonghu3;
	
	
	private String yonghu4;
	private String yonghu5;
	
	/**
	 * Getters return the stored String as is, or null if the matching setter was never called.
	 */
	public String getDate() {
		return date;
	}
	public String getJine() {
		return jine;
	}
	public String getJine1() {
		return jine1;
	}
	/**
	 * getJine10 follows getJine1 because the accessors share the text ordering of the fields, not
	 * numeric order.
	 */
	public String getJine10() {
		return jine10;
	}
	public String getJine11() {
		return jine11;
	}
	public String getJine2() {
		return jine2;
	}
	public String getJine3() {
		return jine3;
	}
	public String getJine4() {
		return jine4;
	}
	public String getJine5() {
		return jine5;
	}
	public String getJine6() {
		return jine6;
	}
	public String getJine7() {
		return jine7;
	}
	public String getJine8() {
		return jine8;
	}
	public String getJine9() {
		return jine9;
	}
	public String getKpi_id() {
		return kpi_id;
	}
	
	public String getLiuliang() {
		return liuliang;
	}
	public String getLiuliang1() {
		return liuliang1;
	}
	public String getLiuliang2() {
		return liuliang2;
	}
	
	public String getLiuliang3() {
		return liuliang3;
	}
	
	public String getLiuliang4() {
		return liuliang4;
	}
	public String getLiuliang5() {
		return liuliang5;
	}
	
	public String getLiuliang6() {
		return liuliang6;
	}
	
	public String getLiuliang7() {
		return liuliang7;
	}
	
	
	public String getRegin_id() {
		return regin_id;
	}
	public String getShichang() {
		return shichang;
	}
	
	public String getShichang1() {
		return shichang1;
	}
	public String getShichang2() {
		return shichang2;
	}
	public String getShichang3() {
		return shichang3;
	}
	
	public String getShichang4() {
		return shichang4;
	}
	
	public String getShichang5() {
		return shichang5;
	}
	
	public String getShichang6() {
		return shichang6;
	}
	public String getType() {
		return type;
	}
	/**
	 * getValue returns the unnumbered member of the value family, separate from getValue1 onward.
	 */
	public String getValue() {
		return value;
	}
	public String getValue1() {
		return value1;
	}
	
	public String getValue10() {
		return value10;
	}
	
	public String getValue11() {
		return value11;
	}
	public String getValue12() {
		return value12;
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
	public String getValue5() {
		return value5;
	}
	public String getValue6() {
		return value6;
	}
	public String getValue7() {
		return value7;
	}
	public String getValue8() {
		return value8;
	}
	public String getValue9() {
		return value9;
	}
	public String getVistArea() {
		return vistArea;
	}
	public String getVistType() {
		return vistType;
	}
	public String getYonghu() {
		return yonghu;
	}
	public String getYonghu1() {
		return yonghu1;
	}
	public String getYonghu2() {
		return yonghu2;
	}
	
	public String getYonghu3() {
		return yonghu3;
	}
	
	public String getYonghu4() {
		return yonghu4;
	}
	public String getYonghu5() {
		return yonghu5;
	}
	
	/**
	 * Setters overwrite without checks; passing null clears the field.
	 */
	public void setDate(String date) {
		this.date = date;
	}
	/**
	 * Setting jine leaves jine1 to jine11 untouched; each numbered field needs its own setter
	 * call.
	 */
	public void setJine(String jine) {
		this.jine = jine;
	}
	public void setJine1(String jine1) {
		this.jine1 = jine1;
	}
	public void setJine10(String jine10) {
		this.jine10 = jine10;
	}
	
	public void setJine11(String jine11) {
		this.jine11 = jine11;
	}
	public void setJine2(String jine2) {
		this.jine2 = jine2;
	}
	public void setJine3(String jine3) {
		this.jine3 = jine3;
	}
	public void setJine4(String jine4) {
		this.jine4 = jine4;
	}
	public void setJine5(String jine5) {
		this.jine5 = jine5;
	}
	public void setJine6(String jine6) {
		this.jine6 = jine6;
	}
	public void setJine7(String jine7) {
		this.jine7 = jine7;
	}
	public void setJine8(String jine8) {
		this.jine8 = jine8;
	}
	public void setJine9(String jine9) {
		this.jine9 = jine9;
	}
	public void setKpi_id(String kpi_id) {
		this.kpi_id = kpi_id;
	}
	/**
	 * Each liuliang setter writes only its own field, so filling liuliang through liuliang7 takes
	 * eight calls.
	 */
	public void setLiuliang(String liuliang) {
		this.liuliang = liuliang;
	}
	public void setLiuliang1(String liuliang1) {
		this.liuliang1 = liuliang1;
	}
	public void setLiuliang2(String liuliang2) {
		this.liuliang2 = liuliang2;
	}
	
	public void setLiuliang3(String liuliang3) {
		this.liuliang3 = liuliang3;
	}
	
	public void setLiuliang4(String liuliang4) {
		this.liuliang4 = liuliang4;
	}
	public void setLiuliang5(String liuliang5) {
		this.liuliang5 = liuliang5;
	}
	public void setLiuliang6(String liuliang6) {
		this.liuliang6 = liuliang6;
	}
	public void setLiuliang7(String liuliang7) {
		this.liuliang7 = liuliang7;
	}
	public void setRegin_id(String regin_id) {
		this.regin_id = regin_id;
	}
	/**
	 * The same holds for shichang: seven separate setters, one per field.
	 */
	public void setShichang(String shichang) {
		this.shichang = shichang;
	}
	
	public void setShichang1(String shichang1) {
		this.shichang1 = shichang1;
	}
	public void setShichang2(String shichang2) {
		this.shichang2 = shichang2;
	}
	
	public void setShichang3(String shichang3) {
		this.shichang3 = shichang3;
	}
	
	public void setShichang4(String shichang4) {
		this.shichang4 = shichang4;
	}
	
	public void setShichang5(String shichang5) {
		this.shichang5 = shichang5;
	}
	public void setShichang6(String shichang6) {
		this.shichang6 = shichang6;
	}
	
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Thirteen value setters follow, from setValue through setValue12, each independent.
	 */
	public void setValue(String value) {
		this.value = value;
	}
	public void setValue1(String value1) {
		this.value1 = value1;
	}
	public void setValue10(String value10) {
		this.value10 = value10;
	}
	
	public void setValue11(String value11) {
		this.value11 = value11;
	}
	public void setValue12(String value12) {
		this.value12 = value12;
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
	public void setValue5(String value5) {
		this.value5 = value5;
	}
	public void setValue6(String value6) {
		this.value6 = value6;
	}
	public void setValue7(String value7) {
		this.value7 = value7;
	}
	public void setValue8(String value8) {
		this.value8 = value8;
	}
	public void setValue9(String value9) {
		this.value9 = value9;
	}
	public void setVistArea(String vistArea) {
		this.vistArea = vistArea;
	}
	
	public void setVistType(String vistType) {
		this.vistType = vistType;
	}
	/**
	 * setYonghu to setYonghu5 fill the six yonghu fields one at a time.
	 */
	public void setYonghu(String yonghu) {
		this.yonghu = yonghu;
	}
	public void setYonghu1(String yonghu1) {
		this.yonghu1 = yonghu1;
	}
	public void setYonghu2(String yonghu2) {
		this.yonghu2 = yonghu2;
	}
	
	public void setYonghu3(String yonghu3) {
		this.yonghu3 = yonghu3;
	}
	
	public void setYonghu4(String yonghu4) {
		this.yonghu4 = yonghu4;
	}
	/**
	 * Last of the accessors; a new numbered field needs both a getter and a setter like these to
	 * be visible as a bean property.
	 */
	public void setYonghu5(String yonghu5) {
		this.yonghu5 = yonghu5;
	}
}
