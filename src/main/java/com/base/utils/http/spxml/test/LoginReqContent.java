/*
 * Login request payload extending BizContent, holding a user name, an Integer operator id and a
 * creation time. TestMain fills all three before passing it to login or logout.
 */
package com.base.utils.http.spxml.test;

import com.base.utils.http.spxml.bean.BizContent;

import java.io.Serializable;
import java.util.Date;

public class LoginReqContent extends BizContent implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String user_name ;
	private Integer oper_id;
	/**
	 * Stored by reference: a Date changed after setCreate_time also changes what getCreate_time
	 * returns.
	 */
	private Date create_time;
	public Date getCreate_time() {
		return create_time;
	}
	public Integer getOper_id() {
		return oper_id;
	}
	
	public String getUser_name() {
		return user_name;
	}
	public void setCreate_time(Date create_time) {
		this.create_time = create_time;
	}
	
	public void setOper_id(Integer oper_id) {
		this.oper_id = oper_id;
	}
	
	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	
	
	
	
	
}
