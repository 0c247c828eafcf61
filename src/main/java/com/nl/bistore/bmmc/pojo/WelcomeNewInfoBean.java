/*
 * Carries an info record's text fields, one file's attributes, three int counters and two raw List
 * holders in one serializable bean. Each accessor only stores or returns its own field, so no
 * value is derived from another and nothing ties the single file fields to the entries of
 * fileList.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class WelcomeNewInfoBean implements Serializable{
	/**
	 * Fixed at 1, so a newly added field reads as its default when older serialized data is
	 * loaded.
	 */
	private static final long serialVersionUID = 1L;
	private String create_oper;
	private String create_time;
	
	/**
	 * currentpage, pagesize and totalNum are ints that default to 0; no setter updates another, so
	 * keeping them consistent is left to callers.
	 */
	private int currentpage;
	
	/**
	 * Times are plain Strings: no parsing happens, so an end_time earlier than start_time is
	 * stored as given.
	 */
	private String  end_time;
	
	/**
	 * A raw List: element types are not checked, and serializing the bean succeeds only if every
	 * element is Serializable, else NotSerializableException is thrown.
	 */
	private List fileList;
	
	private String file_id;
	private String file_name;
	private String file_path;
	private String file_size;
	
	private String file_type;
	private String info_content;
	private String info_id;
	private String info_title;
	/**
	 * Held apart from fileList, with the same serialization rule for its elements.
	 */
	private List list;
	private int pagesize;
	private String region_id;
	private String remark;
	private String start_time;
	private int totalNum;
	
	
	
	public String getCreate_oper() {
		return create_oper;
	}
	
	public String getCreate_time() {
		return create_time;
	}
	public int getCurrentpage() {
		return currentpage;
	}
	public String getEnd_time() {
		return end_time;
	}
	/**
	 * Returns the stored reference itself, so changes made through it alter this bean's list.
	 */
	public List getFileList() {
		return fileList;
	}
	public String getFile_id() {
		return file_id;
	}
	public String getFile_name() {
		return file_name;
	}
	
	public String getFile_path() {
		return file_path;
	}
	
	public String getFile_size() {
		return file_size;
	}
	
	public String getFile_type() {
		return file_type;
	}
	public String getInfo_content() {
		return info_content;
	}
	public String getInfo_id() {
		return info_id;
	}
	public String getInfo_title() {
		return info_title;
	}
	public List getList() {
		return list;
	}
	public int getPagesize() {
		return pagesize;
	}
	
	public String getRegion_id() {
		return region_id;
	}
	public String getRemark() {
		return remark;
	}
	public String getStart_time() {
		return start_time;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setCreate_oper(String create_oper) {
		this.create_oper = create_oper;
	}
	
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	/**
	 * Keeps the caller's list, not a copy, so later edits by the caller show here; null is
	 * accepted.
	 */
	public void setFileList(List fileList) {
		this.fileList = fileList;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}
	public void setFile_type(String file_type) {
		this.file_type = file_type;
	}
	public void setInfo_content(String info_content) {
		this.info_content = info_content;
	}
	public void setInfo_id(String info_id) {
		this.info_id = info_id;
	}
	public void setInfo_title(String info_title) {
		this.info_title = info_title;
	}
	public void setList(List list) {
		this.list = list;
	}
	
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	} 
	
	
	
}
