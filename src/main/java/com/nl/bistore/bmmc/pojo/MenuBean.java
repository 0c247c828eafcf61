/*
 * Holds one menu entry: an id and name, a parent id, a category id and name, a date-support flag,
 * a display state and a view reference. All of it is stored as given through plain getters and
 * setters, with no validation.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so its serialized form depends on a computed id that changes
 * whenever the fields change.
 */
public class MenuBean implements Serializable{
	/**
	 * 功能标识id
	 */
	private String rpt_id;
	/**
	 * 功能标识名字
	 */
	private String rpt_name;
	/**
	 * 报表类型 --》1：单维度、2：多维度
	 */
	private String rpt_bum_name;
	/**
	 * 功能父节点信息
	 */
	private String parent_id;
	/**
	 * 功能分类标识id
	 */
	private String cate_id;
	/**
	 * 功能分类类型
	 */
	private String cate_name;
	/**
	 * 是否支持日期  y --》 支持   n --》不支持
	 */
	private String is_date;
	/**
	 * 显示状态:1 > 显示;0 >隐藏
	 */
	private int state;
	/**
	 * 视图表
	 */
	private String rpt_time;
	
	public String getRpt_id() {
		return rpt_id;
	}
	public void setRpt_id(String rpt_id) {
		this.rpt_id = rpt_id;
	}
	public String getRpt_name() {
		return rpt_name;
	}
	public void setRpt_name(String rpt_name) {
		this.rpt_name = rpt_name;
	}
	public String getRpt_bum_name() {
		return rpt_bum_name;
	}
	public void setRpt_bum_name(String rpt_bum_name) {
		this.rpt_bum_name = rpt_bum_name;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public String getIs_date() {
		return is_date;
	}
	public void setIs_date(String is_date) {
		this.is_date = is_date;
	}
	/**
	 * An unset state is 0, which the field comment maps to hidden.
	 */
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getRpt_time() {
		return rpt_time;
	}
	public void setRpt_time(String rpt_time) {
		this.rpt_time = rpt_time;
	}
	
	
}
