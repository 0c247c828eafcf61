/*
 * Request message for web authentication carrying user name, encrypted password, client IP,
 * location and the application field. It extends BaseMessage so it can be the call body for
 * ServiceClient.Call4AService.
 */
package com.nl.bistore.bmmc.foura;

/**
 * Web认证接口调用请求报文。
 */
public class UserAuthInfoReq extends BaseMessage
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 用户账号
	 */
	private String USERNAME;

	/**
	 * 密码密文
	 */
	private String PASSWORD;

	/**
	 * 客户端IP地址
	 */
	private String IP;

	/**
	 * 用户地理位置
	 */
	private String CITY;

	/**
	 * 应用代码，内容为“组织机构,应用代码”
	 */
	private String APPLICATIONS;

	public String getAPPLICATIONS()
	{
		return APPLICATIONS;
	}

	public String getCITY()
	{
		return CITY;
	}

	public String getIP()
	{
		return IP;
	}

	public String getPASSWORD()
	{
		return PASSWORD;
	}

	public String getUSERNAME()
	{
		return USERNAME;
	}

	/**
	 * Stored as given; nothing here checks that the string has the "organization,application"
	 * comma form the field expects.
	 */
	public void setAPPLICATIONS(String aPPLICATIONS)
	{
		APPLICATIONS = aPPLICATIONS;
	}

	public void setCITY(String cITY)
	{
		CITY = cITY;
	}

	public void setIP(String iP)
	{
		IP = iP;
	}

	public void setPASSWORD(String pASSWORD)
	{
		PASSWORD = pASSWORD;
	}

	public void setUSERNAME(String uSERNAME)
	{
		USERNAME = uSERNAME;
	}

}
