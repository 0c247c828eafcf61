/*
 * Generic serializable result holder with an int code starting at 0, a message, an Integer result,
 * and a payload that can be a single object, a keyed map, a list, or a list of keys. Callers fill
 * only the fields they need, and the others read as null.
 */
package com.base.utils.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetMsg<T> implements Serializable {
	
	private static final long serialVersionUID = 1L;
	private int code = 0;
	private String msg;
	private Integer result;
	private T obj;
	/**
	 * Starts as an empty map, so getObjMap returns a non-null map until setObjMap replaces it.
	 */
	private Map<String, T> objMap = new HashMap<String, T>();
	private List<T> list;
	private List<String> keyList;
	public int getCode() {
		return code;
	}
	public List<String> getKeyList() {
		return keyList;
	}
	public List<T> getList() {
		return list;
	}
	public String getMsg() {
		return msg;
	}
	public T getObj() {
		return obj;
	}
	public Map<String, T> getObjMap() {
		return objMap;
	}
	public Integer getResult() {
		return result;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setKeyList(List<String> keyList) {
		this.keyList = keyList;
	}
	public void setList(List<T> list) {
		this.list = list;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setObj(T obj) {
		this.obj = obj;
	}
	public void setObjMap(Map<String, T> objMap) {
		this.objMap = objMap;
	}
	public void setResult(Integer result) {
		this.result = result;
	}
}
