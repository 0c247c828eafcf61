/*
 * Serializable record of string attributes and two int counters, exposed through plain getters and
 * setters. Only dim_id and dim_type have defaults ("1000" and "1"). Every other string starts null
 * and both counters start at 0. No validation happens, so numeric-looking values such as order_id
 * and parent_id stay as text.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class FuncBean implements Serializable{

	private static final long serialVersionUID = 1L;
	/**
	 * "1000" and "1" hold until a setter replaces them, and passing null to the setter leaves
	 * null, not the default.
	 */
	private String dim_id="1000";
	private String dim_type="1";
	private String fun_type;
	private String parent_id;
	private String order_id;
	private String rpt_type;
	private String is_new;
	private String is_date;
	private String state;
	private String rpt_id;
	private String rpt_name;
	/**
	 * readnum and reviewnum are primitives, so there is no unset state: 0 cannot be told apart
	 * from a count never set.
	 */
	private int readnum;
	private int reviewnum;
	public String getDim_id() {
		return dim_id;
	}
	public String getDim_type() {
		return dim_type;
	}
	public String getFun_type() {
		return fun_type;
	}
	public String getIs_date() {
		return is_date;
	}
	public String getIs_new() {
		return is_new;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getParent_id() {
		return parent_id;
	}
	public int getReadnum() {
		return readnum;
	}
	public int getReviewnum() {
		return reviewnum;
	}
	public String getRpt_id() {
		return rpt_id;
	}
	public String getRpt_name() {
		return rpt_name;
	}
	public String getRpt_type() {
		return rpt_type;
	}
	public String getState() {
		return state;
	}
	/**
	 * The setters take camelCase parameters that don't shadow the underscored fields, so they
	 * assign without this.
	 */
	public void setDim_id(String dimId) {
		dim_id = dimId;
	}
	public void setDim_type(String dimType) {
		dim_type = dimType;
	}
	public void setFun_type(String funType) {
		fun_type = funType;
	}
	public void setIs_date(String isDate) {
		is_date = isDate;
	}
	public void setIs_new(String isNew) {
		is_new = isNew;
	}
	public void setOrder_id(String orderId) {
		order_id = orderId;
	}
	public void setParent_id(String parentId) {
		parent_id = parentId;
	}
	public void setReadnum(int readnum) {
		this.readnum = readnum;
	}
	public void setReviewnum(int reviewnum) {
		this.reviewnum = reviewnum;
	}
	public void setRpt_id(String rptId) {
		rpt_id = rptId;
	}
	public void setRpt_name(String rptName) {
		rpt_name = rptName;
	}
	public void setRpt_type(String rptType) {
		rpt_type = rptType;
	}
	public void setState(String state) {
		this.state = state;
	}
}
