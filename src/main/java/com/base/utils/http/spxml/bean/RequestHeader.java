/*
 * Serializable request header bean. It carries four id strings, a timestamp, a check code string
 * and an array of CallInfo entries, each exposed by a plain getter and setter with no validation.
 */
package com.base.utils.http.spxml.bean;

import java.io.Serializable;
import java.util.Date;

public class RequestHeader implements Serializable{

	private static final long serialVersionUID = 1L;

	private String p_id;
	private String func_id;
	private String u_id;
	private String s_id;
	/**
	 * The Date is stored by reference, so later changes to the caller's Date object show through
	 * getTime.
	 */
	private Date time;
	private String f_code;
	/**
	 * Raw CallInfo array: element payload types are not checked. The getter returns the same array
	 * that was set, so changes made through it show in the header.
	 */
	private CallInfo[] call_info;
	
	

	public CallInfo[] getCall_info() {
		return call_info;
	}

	public String getF_code() {
		return f_code;
	}


	
	public String getFunc_id() {
		return func_id;
	}

	public String getP_id() {
		return p_id;
	}



	
	public String getS_id() {
		return s_id;
	}



	
	public Date getTime() {
		return time;
	}



	
	public String getU_id() {
		return u_id;
	}

	

	
	public void setCall_info(CallInfo[] call_info) {
		this.call_info = call_info;
	}

	public void setF_code(String f_code) {
		this.f_code = f_code;
	}

	

	
	public void setFunc_id(String func_id) {
		this.func_id = func_id;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}



	
	public void setS_id(String s_id) {
		this.s_id = s_id;
	}



	
	public void setTime(Date time) {
		this.time = time;
	}



	
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	

	
	
	
}
