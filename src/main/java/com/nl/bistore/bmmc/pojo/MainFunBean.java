/*
 * Holds one entry of data as a mutable, serializable object: an id and name, a parent id,
 * dimension and format settings, dates kept as text, a version and update time, a creator, and two
 * counters. Each instance field has a matching getter and setter that return and store the value
 * as given, with no checks or conversion. An instance built with the no-argument constructor
 * starts with every String null and every int 0.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 
 * 主要功能bean
 */
public class MainFunBean implements Serializable {

	
	/**
	 * Fixed at 1L, so recompiling keeps the same stream id. Changing it makes instances serialized
	 * earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/** 功能id */
	private String rpt_id;
	/** 功能名称 */
	private String rpt_name;
	/** 功能类型 */
	private int rpt_type;
	/** 父级节点id */
	private String parent_id;
	/** img_path */
	private String img_path;
	/** new_date */
	private String new_date;
	/** min_date */
	private String min_date;
	/** 维度id **/
	private String dim_id;
	/** 维度类型 **/
	private String dim_type;
	/** 维度值 */
	private String rpt_bum_name;
	/** 格式 **/
	private String rpt_format_name;
	/** 功能类型*/
	private int fun_type;
	/** 是否更新 */
	private int is_new;
	/** 版本号 */
	private String version;
	/** 功能更新时间 */
	private String updateTime;
	/** 创建人 */
	private String createName;
	/** 统计查阅量*/
	private int readNum;
	/** 统计浏览量*/
	private int reviewNum;
	
	
	
	
	public String getCreateName() {
		return createName;
	}
	public void setCreateName(String createName) {
		this.createName = createName;
	}
	public String getDim_id() {
		return dim_id;
	}
	public void setDim_id(String dim_id) {
		this.dim_id = dim_id;
	}
	public String getDim_type() {
		return dim_type;
	}
	public void setDim_type(String dim_type) {
		this.dim_type = dim_type;
	}
	public String getRpt_bum_name() {
		return rpt_bum_name;
	}
	public void setRpt_bum_name(String rpt_bum_name) {
		this.rpt_bum_name = rpt_bum_name;
	}
	public String getRpt_format_name() {
		return rpt_format_name;
	}
	public void setRpt_format_name(String rpt_format_name) {
		this.rpt_format_name = rpt_format_name;
	}
	public int getFun_type() {
		return fun_type;
	}
	public void setFun_type(int fun_type) {
		this.fun_type = fun_type;
	}
	/**
	 * Returns 0 until setIs_new is called, because int fields default to 0. The class gives the
	 * number no other meaning.
	 */
	public int getIs_new() {
		return is_new;
	}
	public void setIs_new(int is_new) {
		this.is_new = is_new;
	}
	/**
	 * Dates are plain strings and are never parsed, so any format the caller supplies, or null, is
	 * stored unchanged.
	 */
	public String getNew_date() {
		return new_date;
	}
	public void setNew_date(String new_date) {
		this.new_date = new_date;
	}
	public String getMin_date() {
		return min_date;
	}
	public void setMin_date(String min_date) {
		this.min_date = min_date;
	}
	public String getImg_path() {
		return img_path;
	}
	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}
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
	public int getRpt_type() {
		return rpt_type;
	}
	public void setRpt_type(int rpt_type) {
		this.rpt_type = rpt_type;
	}
	
	/**
	 * Links to the parent only by an id string and holds no object reference, so following the
	 * link needs a separate lookup by that id.
	 */
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
	public String getUpdateTime() {
		return updateTime;
	}
	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}
	/**
	 * Only stored here: nothing in the class increments it, so counting one more means
	 * setReadNum(getReadNum() + 1). Past 2147483647 the int wraps to a negative value.
	 */
	public int getReadNum() {
		return readNum;
	}
	public void setReadNum(int readNum) {
		this.readNum = readNum;
	}
	public int getReviewNum() {
		return reviewNum;
	}
	public void setReviewNum(int reviewNum) {
		this.reviewNum = reviewNum;
	}
	
	
	
	
	
}
