/*
 * Serializable holder for one organization entry as a code and name pair, filled through setters;
 * CitiesInfoResp carries an array of these.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 * 区域信息类，包含关于组织机构编码及名称的信息。
 */
public class AuthInfo implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	private String CITYKEY;// 组织机构编码
	private String CITYVALUE;// 组织机构名称

	public String getCITYKEY()
	{
		return CITYKEY;
	}

	public String getCITYVALUE()
	{
		return CITYVALUE;
	}

	public void setCITYKEY(String cITYKEY)
	{
		CITYKEY = cITYKEY;
	}

	public void setCITYVALUE(String cITYVALUE)
	{
		CITYVALUE = cITYVALUE;
	}

}
