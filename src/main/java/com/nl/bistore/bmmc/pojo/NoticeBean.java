/*
 * Holds one announcement as a serializable object with plain getters and setters and no checks. It
 * carries an id, type, area, title and content, validity dates, an attachment name and address, a
 * platform code and pinning settings.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 公告实体类
 */
public class NoticeBean implements Serializable {
	
	/**
	 * 公告id
	 */
	private int bul_id;
	/**
	 * 公告类型 
	 */
	private int bul_type;
	/**
	 * 公告域 (是否是主页的公告)
	 */
	private int bul_area;
	/**
	 * 公告标题
	 */
	private String bul_title;
	/**
	 * 公告内容
	 */
	private String bul_content;
	/**
	 * 生效时间
	 */
	private String eff_date;
	/**
	 * 失效时间
	 */
	private String invalid_date;
	/**
	 * 创建时间
	 */
	private String create_date;
	/**
	 * 公告是否失效   -1--》失效， 1-》有效
	 */
	private int is_current;
	/**
	 * 附件名称
	 */
	private String file_name;
	/**
	 * 附件地址
	 */
	private String file_url;
	/**
	 * 平台  (1--》安卓，2--》IOS)
	 */
	private int is_android;
	/**
	 * 是否置顶   -1--》未置顶，上面是置顶天数
	 */
	private int is_top;
	/**
	 * 置顶天数
	 */
	private int top_day;
	
	public int getBul_id() {
		return bul_id;
	}
	public void setBul_id(int bul_id) {
		this.bul_id = bul_id;
	}
	public int getBul_type() {
		return bul_type;
	}
	public void setBul_type(int bul_type) {
		this.bul_type = bul_type;
	}
	public int getBul_area() {
		return bul_area;
	}
	public void setBul_area(int bul_area) {
		this.bul_area = bul_area;
	}
	public String getBul_title() {
		return bul_title;
	}
	public void setBul_title(String bul_title) {
		this.bul_title = bul_title;
	}
	public String getBul_content() {
		return bul_content;
	}
	public void setBul_content(String bul_content) {
		this.bul_content = bul_content;
	}
	/**
	 * Validity dates are plain strings, so nothing checks that eff_date comes before invalid_date.
	 */
	public String getEff_date() {
		return eff_date;
	}
	public void setEff_date(String eff_date) {
		this.eff_date = eff_date;
	}
	public String getInvalid_date() {
		return invalid_date;
	}
	public void setInvalid_date(String invalid_date) {
		this.invalid_date = invalid_date;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	/**
	 * Defaults to 0 when never set, which is neither of the two codes -1 and 1 in the field
	 * comment. A check for either code treats a new bean as neither.
	 */
	public int getIs_current() {
		return is_current;
	}
	public void setIs_current(int is_current) {
		this.is_current = is_current;
	}
	public String getFile_name() {
		return file_name;
	}
	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}
	public String getFile_url() {
		return file_url;
	}
	public void setFile_url(String file_url) {
		this.file_url = file_url;
	}
	/**
	 * Likewise 0 until set, which is outside the platform codes 1 and 2.
	 */
	public int getIs_android() {
		return is_android;
	}
	public void setIs_android(int is_android) {
		this.is_android = is_android;
	}
	/**
	 * Pinning is split between is_top and top_day. Nothing here ties them together, so setting one
	 * leaves the other as it was.
	 */
	public int getIs_top() {
		return is_top;
	}
	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}
	public int getTop_day() {
		return top_day;
	}
	public void setTop_day(int top_day) {
		this.top_day = top_day;
	}
	
}
