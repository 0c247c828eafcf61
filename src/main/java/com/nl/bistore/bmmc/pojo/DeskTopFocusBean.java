/*
 * Holds one command item: its detail, state, type, date and time strings, region code, executing
 * user, user and organisation names, and three related lists. Every accessor reads or writes its
 * field directly with no validation, so one layer builds the item through setters and another
 * reads it back. Nothing in this class holds a reference to another desktop bean.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class DeskTopFocusBean implements Serializable{
	/**
	 * Fixed at 1, as in DeskTopBean, so serialized copies stay readable after fields change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * msisdn为手机号
	 */
	private String commandId,commandDetail,oper_id,regin_code,state,type,
	file,dealTime,srartDate,dealdatil,operName,excutUser,msisdn;
	/**
	 * UserName is capitalised, yet getUserName and setUserName map it to the bean property
	 * userName.
	 */
	private String userId,UserName,orgName;
	/**
	 * Raw lists: element types are unchecked, and each list stays null until its setter runs;
	 * every element must be serializable for the bean to serialize.
	 */
	private List userList,orgList,feedList;
	
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	public String getCommandDetail() {
		return commandDetail;
	}
	public String getCommandId() {
		return commandId;
	}
	
	public String getDealTime() {
		return dealTime;
	}
	public String getDealdatil() {
		return dealdatil;
	}
	public String getExcutUser() {
		return excutUser;
	}
	/**
	 * Returns the caller's list itself, not a copy, so edits made through it change this bean.
	 */
	public List getFeedList() {
		return feedList;
	}
	public String getFile() {
		return file;
	}
	public String getMsisdn() {
		return msisdn;
	}
	public String getOperName() {
		return operName;
	}
	public String getOper_id() {
		return oper_id;
	}
	public List getOrgList() {
		return orgList;
	}
	public String getOrgName() {
		return orgName;
	}
	public String getRegin_code() {
		return regin_code;
	}
	public String getSrartDate() {
		return srartDate;
	}
	public String getState() {
		return state;
	}
	public String getType() {
		return type;
	}
	public String getUserId() {
		return userId;
	}
	public List getUserList() {
		return userList;
	}
	public String getUserName() {
		return UserName;
	}
	public void setCommandDetail(String commandDetail) {
		this.commandDetail = commandDetail;
	}
	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}
	public void setDealdatil(String dealdatil) {
		this.dealdatil = dealdatil;
	}
	public void setExcutUser(String excutUser) {
		this.excutUser = excutUser;
	}
	public void setFeedList(List feedList) {
		this.feedList = feedList;
	}
	public void setFile(String file) {
		this.file = file;
	}
	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}
	public void setOperName(String operName) {
		this.operName = operName;
	}
	public void setOper_id(String operId) {
		oper_id = operId;
	}
	public void setOrgList(List orgList) {
		this.orgList = orgList;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	/**
	 * The parameter and field names differ, so the assignment works without this.
	 */
	public void setRegin_code(String reginCode) {
		regin_code = reginCode;
	}

	public void setSrartDate(String srartDate) {
		this.srartDate = srartDate;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setType(String type) {
		this.type = type;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setUserList(List userList) {
		this.userList = userList;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	
	
}
