/*
 * Holds one comment row as five strings: its text, a time string, a command id, and the commenting
 * user's id and name.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class DeskTopCommentBean implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * The field UserName is capitalised, but getUserName and setUserName expose it as the bean
	 * property userName.
	 */
	private String commentDetail,dateTime,commandId,userId,UserName;

	public String getCommandId() {
		return commandId;
	}

	public String getCommentDetail() {
		return commentDetail;
	}

	public String getDateTime() {
		return dateTime;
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

	public void setCommentDetail(String commentDetail) {
		this.commentDetail = commentDetail;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}
	
}
