/*
 * Mutable record of string fields and an int state, with plain getters and setters and no
 * Serializable marker. Creation and modification times are held as strings, so no date parsing or
 * ordering is enforced. state starts at 0 until set.
 */
package com.nl.bistore.bmmc.pojo;

public class ImeiBean {

	private String createOper;
	private String createTime;
	private String imeiNo;
	private String modifyOper;
	private String modifyTime;
	private String msisdn;
	private String name;
	private String operId;
	private String reMark;
	/**
	 * The field name starts with a capital letter, but its accessors are getSearchWhere and
	 * setSearchWhere. JavaBeans introspection therefore reports the property as searchWhere.
	 */
	private String SearchWhere;
	private int state;
	
	public String getCreateOper() {
		return createOper;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getImeiNo() {
		return imeiNo;
	}
	public String getModifyOper() {
		return modifyOper;
	}
	public String getModifyTime() {
		return modifyTime;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public String getName() {
		return name;
	}
	public String getOperId() {
		return operId;
	}
	public String getReMark() {
		return reMark;
	}
	public String getSearchWhere() {
		return SearchWhere;
	}
	public int getState() {
		return state;
	}
	public void setCreateOper(String createOper) {
		this.createOper = createOper;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public void setImeiNo(String imeiNo) {
		this.imeiNo = imeiNo;
	}
	public void setModifyOper(String modifyOper) {
		this.modifyOper = modifyOper;
	}
	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOperId(String operId) {
		this.operId = operId;
	}
	public void setReMark(String reMark) {
		this.reMark = reMark;
	}
	public void setSearchWhere(String searchWhere) {
		// No this. prefix is needed because the lowercase parameter doesn't shadow the capitalized
		// field.
		SearchWhere = searchWhere;
	}
	public void setState(int state) {
		this.state = state;
	}
	
	
}
