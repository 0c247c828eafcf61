/*
 * Gathers the outcome of a login check in one serializable object: the code and message returned
 * by the server, the user, authentication mode, ticket and session, plus two flags for whether the
 * server could be reached and whether a new login is needed. It holds plain fields with getters
 * and setters only; callers decide what the codes mean.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

/**
 * 此对象用于存储从服务端和本地数据库结合判断返回的数据
 *
 */
public class CResultLocal implements Serializable {
	private static final long serialVersionUID = 1L;
	private int resultCode;; // 服务端验证返回的ResultCode;
	private String resultMsg; // 服务端验证返回的ResultMessage;
	private int resultType;
	private String username; // 用户名
	private String authenMode;
	private String ticket;
	private String sessionId;
	private String chaType; // 业务
	/**
	 * Starts at 1 and nothing here changes it; a caller sets 0 when the server cannot be reached.
	 */
	private int conServer = 1;// 是否处于可连接服务端状态，默认为可以连接，如果连接不到服务端，这个值就改为0
	/**
	 * Starts false, so a new result does not ask for a fresh login until a caller sets it.
	 */
	private boolean again = false; // 是否重新登录
	public String getAuthenMode() {
		return authenMode;
	}

	public String getChaType() {
		return chaType;
	}

	public int getConServer() {
		return conServer;
	}

	
	public int getResultCode() {
		return resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public int getResultType() {
		return resultType;
	}

	public String getSessionId() {
		return sessionId;
	}

	
	public String getTicket() {
		return ticket;
	}

	public String getUsername() {
		return username;
	}

	public boolean isAgain() {
		return again;
	}

	
	public void setAgain(boolean again) {
		this.again = again;
	}

	public void setAuthenMode(String authenMode) {
		this.authenMode = authenMode;
	}

	public void setChaType(String chaType) {
		this.chaType = chaType;
	}

	public void setConServer(int conServer) {
		this.conServer = conServer;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public void setUsername(String username) {
		this.username = username;
	}
	
}
