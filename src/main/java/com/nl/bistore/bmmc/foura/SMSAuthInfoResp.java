/*
 * Reply holder for SMS authentication with the account, a description and a result code, all
 * strings, where the code 0 means success. Each field stays null until its setter runs.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 * 短信认证接口返回响应报文。
 */
public class SMSAuthInfoResp implements Serializable
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 帐号
	 */
	private String ACCOUNT;

	/**
	 * 返回描述信息
	 */
	private String BACKINFO;

	/**
	 * 返回码，0 表示成功
	 */
	private String FLAGCODE;

	public String getACCOUNT()
	{
		return ACCOUNT;
	}

	public String getBACKINFO()
	{
		return BACKINFO;
	}

	public String getFLAGCODE()
	{
		return FLAGCODE;
	}

	public void setACCOUNT(String aCCOUNT)
	{
		ACCOUNT = aCCOUNT;
	}

	public void setBACKINFO(String bACKINFO)
	{
		BACKINFO = bACKINFO;
	}

	public void setFLAGCODE(String fLAGCODE)
	{
		FLAGCODE = fLAGCODE;
	}

}
