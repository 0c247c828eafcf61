/*
 * Plain serializable holder for one record of ten text fields, read and written through accessors
 * without checks. Every field starts as null.
 */
package com.nl.bmmc.core;

import java.io.Serializable;

/**
 * code has a setter only, and detail has no setter. Every field is a String, so
 * the record serializes as is.
 */
public class RecordInfo implements Serializable {

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * With no setter, detail gets a value only from outside this class, such as by deserializing a
	 * stored copy; objects built in code return null.
	 */
	public String getDetail() {
		return detail;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	private String name;
	private String code;
	private String title;
	private String detail;
	private String status;
	private String time;
	private String remark;
	private String owner;
	private String tag;
	private String extra;

}
