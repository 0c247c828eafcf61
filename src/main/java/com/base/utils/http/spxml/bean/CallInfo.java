/*
 * Serializable generic holder for one call entry: a sequence string, an integer mode, a name and a
 * payload of type T. All four are read and written only through plain getters and setters.
 */
package com.base.utils.http.spxml.bean;

import java.io.Serializable;

/**
 *
 * 补充内容：调用信息
 *
 */

public class CallInfo<T> implements Serializable{

	private static final long serialVersionUID = 1L;


	private String seq;
	/**
	 * Starts at 2, so an entry whose mode is never set still carries a value; passing null to
	 * setMode clears it.
	 */
	private Integer mode = Integer.valueOf(2);
	private String s_name;
	private T content;


	
	public T getContent() {
		return content;
	}
	public Integer getMode() {
		return mode;
	}
	public String getS_name() {
		return s_name;
	}
	public String getSeq() {
		return seq;
	}
	
	

	public void setContent(T content) {
		this.content = content;
	}

	public void setMode(Integer mode) {
		this.mode = mode;
	}


	public void setS_name(String s_name) {
		this.s_name = s_name;
	}

	public void setSeq(String seq) {
		this.seq = seq;
	}

	
	
}
