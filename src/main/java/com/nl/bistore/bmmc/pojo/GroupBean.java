/*
 * Serializable group record holding string identifiers, an int status, and references to an
 * InteractBean, an OperatorInfo and an untyped list, all through plain accessors. Nested objects
 * and the list are stored by reference, so changes a caller makes to them after setting affect
 * this instance too.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class structure, and any field
 * or method change alters it.
 */
public class GroupBean implements Serializable{

	private String create_tme;
	private String group_desc;
	private String group_id;
	private String group_name;
	
	private String oper_id;
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int status;
	private InteractBean bean;
	private OperatorInfo operatorInfo;
	/**
	 * A raw List, so element types aren't checked at compile time. Readers must cast each element,
	 * and a wrong type fails only at that cast with ClassCastException.
	 */
	private List list;
	public InteractBean getBean() {
		return bean;
	}
	public String getCreate_tme() {
		return create_tme;
	}
	public String getGroup_desc() {
		return group_desc;
	}
	public String getGroup_id() {
		return group_id;
	}
	public String getGroup_name() {
		return group_name;
	}
	public List getList() {
		return list;
	}
	public String getOper_id() {
		return oper_id;
	}
	public OperatorInfo getOperatorInfo() {
		return operatorInfo;
	}
	public int getStatus() {
		return status;
	}
	public void setBean(InteractBean bean) {
		this.bean = bean;
	}
	public void setCreate_tme(String create_tme) {
		this.create_tme = create_tme;
	}
	public void setGroup_desc(String group_desc) {
		this.group_desc = group_desc;
	}
	
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}
	public void setGroup_name(String group_name) {
		this.group_name = group_name;
	}
	
	public void setList(List list) {
		this.list = list;
	}
	public void setOper_id(String oper_id) {
		this.oper_id = oper_id;
	}
	public void setOperatorInfo(OperatorInfo operatorInfo) {
		this.operatorInfo = operatorInfo;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	
	
}
