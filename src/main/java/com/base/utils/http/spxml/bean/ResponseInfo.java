/*
 * Serializable generic holder for one service's response: an Integer code, a message, a sequence
 * string and a payload of type T. TestMain reads r_code from the instances that the login and
 * logout calls return.
 */
package com.base.utils.http.spxml.bean;

import java.io.Serializable;

/**
 * 
 * 补充内容：每个服务的调用响应信息
 *
 */

public class ResponseInfo<T> implements Serializable{

	private static final long serialVersionUID = 1L;

	private Integer r_code;
    private String r_mesg  ;
    private String seq ;
    private T content ;
    

	public T getContent() {
		return content;
	}
	
	public Integer getR_code() {
		return r_code;
	}

	public String getR_mesg() {
		return r_mesg;
	}
	
	public String getSeq() {
		return seq;
	}


	/**
	 * Sets the payload and returns this same instance, so it can be chained right after
	 * construction. It has the same effect on content as setContent.
	 */
	public ResponseInfo<T> initContnt(T content){
		this.content = content;
		return this;
	}

	public void setContent(T content) {
		this.content = content;
	}

	public void setR_code(Integer r_code) {
		this.r_code = r_code;
	}
	

	public void setR_mesg(String r_mesg) {
		this.r_mesg = r_mesg;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}
    
}
