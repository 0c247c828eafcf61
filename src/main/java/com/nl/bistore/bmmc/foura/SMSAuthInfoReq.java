/*
 * Request message for SMS authentication holding the SMS code and the identity token; as a
 * BaseMessage it can be sent through ServiceClient.Call4AService.
 */
package com.nl.bistore.bmmc.foura;

/**
 * 短信认证接口调用请求报文。
 */
public class SMSAuthInfoReq extends BaseMessage
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 动态口令（短信认证码）
	 */
	private String SMSCODE;

	/**
	 * 用户被分配的身份令牌
	 */
	private String TOKEN;

	public String getSMSCODE()
	{
		return SMSCODE;
	}

	public String getTOKEN()
	{
		return TOKEN;
	}

	public void setSMSCODE(String sMSCODE)
	{
		SMSCODE = sMSCODE;
	}

	public void setTOKEN(String tOKEN)
	{
		TOKEN = tOKEN;
	}

}
