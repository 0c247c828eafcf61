/*
 * Serializable bean carrying the three strings p_id, u_id and f_code. TestMain fills all three and
 * passes the object both to the header-returning login overload and to beginTransaction.
 */
package com.base.utils.http.spxml.bean;

import java.io.Serializable;

/**
 * 
 * 补充内容：规范默认请求的必填f_code/p_id/u_id
 *
 */

public class SpReqCommon implements Serializable{
	private static final long serialVersionUID = 1L;

	private String p_id; // 客户端id,
	private String u_id; // 客户端用户id,,
	private String f_code; // 通讯正确性的校验值
	
	
	
	
	public String getF_code() {
		return f_code;
	}

	public String getP_id() {
		return p_id;
	}

	
	public String getU_id() {
		return u_id;
	}

	public void setF_code(String f_code) {
		this.f_code = f_code;
	}

	public void setP_id(String p_id) {
		this.p_id = p_id;
	}

	
	public void setU_id(String u_id) {
		this.u_id = u_id;
	}

	
	
}
