/*
 * Holds one row of command, user, msisdn, creation, handling, state and file fields, plus a
 * SearchWhere string; the accessors store and return each value unchanged.
 */
package com.nl.bistore.bmmc.pojo;

/**
 * It does not implement Serializable, so Java serialization of any holder that contains one fails
 * with NotSerializableException.
 */
public class FeedBean {
	/**
	 * All ten strings in this declaration start as null; nothing here sets defaults or checks the
	 * format of the date and time strings.
	 */
	private String commandId,userName,msisdn,commandDetail,createDate,createOper,dealDetail,dealTime,state,fileUrl;
	private String dealOper;
	/**
	 * The capitalised field is exposed as the bean property searchWhere through getSearchWhere and
	 * setSearchWhere.
	 */
	private String SearchWhere;
	public String getCommandDetail() {
		return commandDetail;
	}
	public String getCommandId() {
		return commandId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public String getCreateOper() {
		return createOper;
	}
	public String getDealDetail() {
		return dealDetail;
	}
	public String getDealOper() {
		return dealOper;
	}
	public String getDealTime() {
		return dealTime;
	}
	
	public String getFileUrl() {
		return fileUrl;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public String getSearchWhere() {
		return SearchWhere;
	}
	public String getState() {
		return state;
	}
	public String getUserName() {
		return userName;
	}
	public void setCommandDetail(String commandDetail) {
		this.commandDetail = commandDetail;
	}
	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setCreateOper(String createOper) {
		this.createOper = createOper;
	}
	public void setDealDetail(String dealDetail) {
		this.dealDetail = dealDetail;
	}
	public void setDealOper(String dealOper) {
		this.dealOper = dealOper;
	}
	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setSearchWhere(String searchWhere) {
		SearchWhere = searchWhere;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
}
