/*
 * Serializable response header bean holding an Integer result, a message, a response id and an
 * array of per-service ResponseInfo entries. TestMain prints the result after a header-returning
 * login call.
 */
package com.base.utils.http.spxml.bean;

import java.io.Serializable;

public class ResponseHeader implements Serializable{

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Integer, so it stays null until setResult is called, and unboxing it in that state
	 * would throw.
	 */
	private Integer result;
	private String message;
	private String resp_id;
	/**
	 * Raw array whose element payload types are not checked; the getter hands back the same array
	 * reference.
	 */
	private ResponseInfo[] resp_info ;
	
	public String getMessage() {
		return message;
	}
	
	public String getResp_id() {
		return resp_id;
	}
	
	public ResponseInfo[] getResp_info() {
		return resp_info;
	}
	
	public Integer getResult() {
		return result;
	}
	
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setResp_id(String resp_id) {
		this.resp_id = resp_id;
	}
	
	public void setResp_info(ResponseInfo[] resp_info) {
		this.resp_info = resp_info;
	}
	
	public void setResult(Integer result) {
		this.result = result;
	}
	
	
}
