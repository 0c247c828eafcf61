/*
 * Reply holder for web authentication in which FLAG is the result code string, 0 on success.
 * TOKEN's meaning depends on it: it holds the dynamic password on success and an error description
 * otherwise, so read FLAG before using TOKEN.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 * Web认证接口返回响应报文。
 */
public class UserAuthInfoResp implements Serializable
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 返回描述信息
	 */
	private String BACKINFO;

	/**
	 * 返回码 0 成功返回，其余为错误
	 */
	private String FLAG;

	/**
	 * 当“返回码”为0时，该值代表动态口令，当“返回码”不为0时，该值代表其他相关错误的描述
	 */
	private String TOKEN;

	public String getBACKINFO()
	{
		return BACKINFO;
	}

	public String getFLAG()
	{
		return FLAG;
	}

	public String getTOKEN()
	{
		return TOKEN;
	}

	public void setBACKINFO(String bACKINFO)
	{
		BACKINFO = bACKINFO;
	}

	public void setFLAG(String fLAG)
	{
		FLAG = fLAG;
	}

	public void setTOKEN(String tOKEN)
	{
		TOKEN = tOKEN;
	}

}
