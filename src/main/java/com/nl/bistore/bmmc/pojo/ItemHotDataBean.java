/*
 * Serializable record holding one item's fields alongside paging counters and two untyped lists,
 * all through plain accessors. totalNum, currentpage and pagesize are ints defaulting to 0.
 * Nothing here checks them against each other or against list sizes, and no offsets are computed.
 * The lists are stored and returned by reference.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class ItemHotDataBean implements Serializable{

	private static final long serialVersionUID = 1L;
	
	/**
	 * A primitive count, so an unset total reads 0 rather than null.
	 */
	private int totalNum;
	private String hot_id;
	private int type_id;
	private String hot_title;
	private String hot_content;
	private String pic_url;
	private String pic_name;
	private String create_time;
	private String create_oper_id;
	private String create_name;
	/**
	 * is_valid defaults to 0, and any value is accepted.
	 */
	private int is_valid;
	/**
	 * A raw List, so elements need casts when read, and a wrong element type fails only at that
	 * cast.
	 */
	private List list;
	
	/**
	 * readnum and reviewnum are Strings here, while FuncBean keeps fields of the same names as
	 * int. Moving a value between them needs a conversion, and Integer.parseInt throws on null or
	 * non-numeric text.
	 */
	private String readnum;
	private String reviewnum;
	/**
	 * A second raw list, kept apart from list. Setting one leaves the other unchanged.
	 */
	private List hotlist;
	
	/**
	 * Both default to 0 and accept negative values, with no range check here.
	 */
	private int currentpage;
	private int pagesize;
	
	public String getCreate_name() {
		return create_name;
	}
	public String getCreate_oper_id() {
		return create_oper_id;
	}
	public String getCreate_time() {
		return create_time;
	}
	public int getCurrentpage() {
		return currentpage;
	}
	public String getHot_content() {
		return hot_content;
	}
	public String getHot_id() {
		return hot_id;
	}
	public String getHot_title() {
		return hot_title;
	}
	public List getHotlist() {
		return hotlist;
	}
	public int getIs_valid() {
		return is_valid;
	}
	public List getList() {
		return list;
	}
	public int getPagesize() {
		return pagesize;
	}
	public String getPic_name() {
		return pic_name;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getReadnum() {
		return readnum;
	}
	public String getReviewnum() {
		return reviewnum;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public int getType_id() {
		return type_id;
	}
	public void setCreate_name(String createName) {
		create_name = createName;
	}
	public void setCreate_oper_id(String createOperId) {
		create_oper_id = createOperId;
	}
	public void setCreate_time(String createTime) {
		create_time = createTime;
	}
	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}
	public void setHot_content(String hotContent) {
		hot_content = hotContent;
	}
	public void setHot_id(String hotId) {
		hot_id = hotId;
	}
	public void setHot_title(String hotTitle) {
		hot_title = hotTitle;
	}
	public void setHotlist(List hotlist) {
		this.hotlist = hotlist;
	}
	public void setIs_valid(int isValid) {
		is_valid = isValid;
	}
	public void setList(List list) {
		this.list = list;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public void setPic_name(String picName) {
		pic_name = picName;
	}
	public void setPic_url(String picUrl) {
		pic_url = picUrl;
	}
	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}
	public void setReviewnum(String reviewnum) {
		this.reviewnum = reviewnum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public void setType_id(int typeId) {
		type_id = typeId;
	}
	
		
}
