/*
 * Holds the same three string fields as HWBusinessBody: record count, result code and result text,
 * each with plain accessors. The two classes share no common type, so code written for one cannot
 * take the other.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 * 返回报文BODY的System自定义属性
 * 
 */
public class WSBusinessBody implements Serializable
{

	//记录数
	private String X_RECORDNUM;
	
	// 返回码
	private String X_RESULTCODE;
	
	// 返回信息
	private String X_RESULTINFO;
	
	public String getX_RECORDNUM() {
		return X_RECORDNUM;
	}
	
	public String getX_RESULTCODE() {
		return X_RESULTCODE;
	}
	
	public String getX_RESULTINFO() {
		return X_RESULTINFO;
	}
	
	public void setX_RECORDNUM(String aX_RECORDNUM) {
		X_RECORDNUM = aX_RECORDNUM;
	}
	
	public void setX_RESULTCODE(String aX_RESULTCODE) {
		X_RESULTCODE = aX_RESULTCODE;
	}
	
	public void setX_RESULTINFO(String aX_RESULTINFO) {
		X_RESULTINFO = aX_RESULTINFO;
	}

}
