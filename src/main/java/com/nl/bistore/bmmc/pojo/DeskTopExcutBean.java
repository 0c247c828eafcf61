/*
 * Holds one execution row with the same five-string shape as DeskTopCommentBean, with excutDetail
 * in place of the comment text; the accessors store and return values unchanged.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class DeskTopExcutBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Here excutDetail is a single String, while DeskTopBean's field of the same name is a List of
	 * these beans.
	 */
	private String excutDetail,dateTime,commandId,userId,UserName;

	public String getCommandId() {
		return commandId;
	}

	public String getDateTime() {
		return dateTime;
	}

	public String getExcutDetail() {
		return excutDetail;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return UserName;
	}

	public void setCommandId(String commandId) {
		this.commandId = commandId;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setExcutDetail(String excutDetail) {
		this.excutDetail = excutDetail;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
	
	
}
