/*
 * Holds one uploaded data-collection attachment as a mutable, serializable bean. Each private
 * field has one getter and one setter that store and return the value unchanged. There is no
 * validation, no default and no derived value. Callers fill it field by field, and a field that
 * was never set reads as null, or as 0 for the numeric ones.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 上传的数据采集文件封装
 */
public class AcceInfo implements Serializable{
	private String list_id;    //清单生成id
	/**
	 * A primitive long, so an unset id reads as 0 rather than null, unlike the String list_id
	 * above.
	 */
	private long adjunct_id;    //附件id
	private String acce_name;  //附件名称
	private String acce_path;  //附件本地路径
	/**
	 * The size is kept as text, so no unit or numeric range is enforced. Whatever string the
	 * setter receives is returned as is.
	 */
	private String acce_size;  //附件大小
	/**
	 * Any int is accepted here; the listed codes are not checked. An unset type reads as 0, which
	 * matches none of them.
	 */
	private int acce_type;    //附件类型，1：操作手册，2：代商文档，3：数据上报文档，4：结算依据文档
	private String create_oper;  //创建人
	private String create_time;  //创建时间
	private String modify_operator;  //修改人
	private String modify_date;  //修改时间
	/**
	 * A raw List with no element type. The getter hands back the same list object that was set, so
	 * changes made through any holder show up here.
	 */
	private List insReadyAccList;  //准备插入数据库的附件相关信息
    private String oper_type;  //操作类型

	public String getAcce_name() {
		return acce_name;
	}
	public String getAcce_path() {
		return acce_path;
	}
	public String getAcce_size() {
		return acce_size;
	}
	public int getAcce_type() {
		return acce_type;
	}
	public long getAdjunct_id() {
		return adjunct_id;
	}
	public String getCreate_oper() {
		return create_oper;
	}
	public String getCreate_time() {
		return create_time;
	}
	public List getInsReadyAccList() {
		return insReadyAccList;
	}
	public String getList_id() {
		return list_id;
	}
	public String getModify_date() {
		return modify_date;
	}

	public String getModify_operator() {
		return modify_operator;
	}

	public String getOper_type() {
		return oper_type;
	}

	public void setAcce_name(String acce_name) {
		this.acce_name = acce_name;
	}
	public void setAcce_path(String acce_path) {
		this.acce_path = acce_path;
	}
	public void setAcce_size(String acce_size) {
		this.acce_size = acce_size;
	}
	public void setAcce_type(int acce_type) {
		this.acce_type = acce_type;
	}
	public void setAdjunct_id(long adjunct_id) {
		this.adjunct_id = adjunct_id;
	}
	public void setCreate_oper(String create_oper) {
		this.create_oper = create_oper;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public void setInsReadyAccList(List insReadyAccList) {
		this.insReadyAccList = insReadyAccList;
	}
	public void setList_id(String list_id) {
		this.list_id = list_id;
	}
	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}

	public void setModify_operator(String modify_operator) {
		this.modify_operator = modify_operator;
	}
	public void setOper_type(String oper_type) {
		this.oper_type = oper_type;
	}
	
}
