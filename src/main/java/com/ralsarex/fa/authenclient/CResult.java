package com.ralsarex.fa.authenclient;

/**
 * 认证结果实体
 */
public class CResult {

	private int resultType;

	private String chaType;

	private String username;

	private String sessionId;

	private String authenMode;

	private boolean again = false;

	private int resultCode;

	private String resultMsg;

	private int conServer = 1;

	private String ticket;

	public String getAuthenMode() {
		return authenMode;
	}

	public String getChaType() {
		return chaType;
	}

	public int getConServer() {
		return conServer;
	}

	/**
	 * Getter method for property <tt>resultCode</tt>.
	 * 
	 * @return property value of resultCode
	 */
	public int getResultCode() {
		return resultCode;
	}

	/**
	 * Getter method for property <tt>resultMsg</tt>.
	 * 
	 * @return property value of resultMsg
	 */
	public String getResultMsg() {
		return resultMsg;
	}

	public int getResultType() {
		return resultType;
	}

	/**
	 * Getter method for property <tt>sessionId</tt>.
	 * 
	 * @return property value of sessionId
	 */
	public String getSessionId() {
		return sessionId;
	}

	public String getTicket() {
		return ticket;
	}

	/**
	 * Getter method for property <tt>username</tt>.
	 * 
	 * @return property value of username
	 */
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

	/**
	 * Setter method for property <tt>resultCode</tt>.
	 * 
	 * @param resultCode
	 *            value to be assigned to property resultCode
	 */
	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	/**
	 * Setter method for property <tt>resultMsg</tt>.
	 * 
	 * @param resultMsg
	 *            value to be assigned to property resultMsg
	 */
	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public void setResultType(int resultType) {
		this.resultType = resultType;
	}

	/**
	 * Setter method for property <tt>sessionId</tt>.
	 * 
	 * @param sessionId
	 *            value to be assigned to property sessionId
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	/**
	 * Setter method for property <tt>username</tt>.
	 * 
	 * @param username
	 *            value to be assigned to property username
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}
