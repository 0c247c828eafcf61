/*
 * Holds a reply body's record count, result code and result text as strings through plain
 * accessors. It implements Serializable but declares no serialVersionUID, so the computed default
 * one applies.
 */
package com.nl.bistore.bmmc.foura;

import java.io.Serializable;

/**
 * 4A认证接口返回报文BODY的System自定义属性
 * 
 */
public class HWBusinessBody implements Serializable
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
	
	public void setX_RECORDNUM(String x_RECORDNUM) {
		X_RECORDNUM = x_RECORDNUM;
	}
	
	public void setX_RESULTCODE(String x_RESULTCODE) {
		X_RESULTCODE = x_RESULTCODE;
	}
	
	public void setX_RESULTINFO(String x_RESULTINFO) {
		X_RESULTINFO = x_RESULTINFO;
	}

}
