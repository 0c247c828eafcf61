/*
 * Response holder for the organization list query that wraps an array of AuthInfo entries, stored
 * and returned as the same array reference.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 * 组织机构及应用代码列表查询接口返回响应报文。
 */
public class CitiesInfoResp implements Serializable
{
	
	private static final long serialVersionUID = 1L;

	/**
	 * 区域信息
	 */
	private AuthInfo[] AUTHINFO;

	public AuthInfo[] getAUTHINFO() 
	{
		return AUTHINFO;
	}

	public void setAUTHINFO(AuthInfo[] aUTHINFO) 
	{
		AUTHINFO = aUTHINFO;
	}

}
