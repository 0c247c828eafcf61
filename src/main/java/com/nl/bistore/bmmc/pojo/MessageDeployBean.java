/*
 * Holds one message-receiving rule for a user: its rule id, name, source and code, plus a function
 * id. It also carries two raw result lists and the paging fields used when rules are listed. All
 * fields are plain storage behind getters and setters, with no validation.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 接收消息模块
 */
public class MessageDeployBean implements Serializable {
	
	/**
	 * Fixed version id 1L keeps the serialization stream id stable across recompiles.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 规则id
	 */
	private String rule_id;
	/**
	 * 规则名字
	 */
	private String rule_name;
	/**
	 *  告警来源 : ATTR--属性告警(dw_ind);FUNC--功能告警(dw_nf_content);BUSS--工单告警(dw_buss_content)
	 */
	private String rule_attrbite;
	/**
	 * 告警码
	 */
	private String rule_srl;
	/**
	 * 用户号码
	 */
	private String oper_id;
	
	/**
	 * 功能id
	 */
	private String fun_id;
	
	/**
	 * Raw List like funList: element types are unchecked and callers cast on read. The getters
	 * return the held reference, not a copy.
	 */
	private List list;
	
	private List funList;
	
	/**
	 * Stored as given, and no page count is derived here. A caller computes it: totalNum 45 with
	 * pagesize 10 gives (45 + 10 - 1) / 10 = 5 pages, and pagesize 0 has to be guarded against
	 * division by zero.
	 */
	private int currentpage;
	private int pagesize;
	private int totalNum;
	

	
	public int getCurrentpage() {
		return currentpage;
	}
	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}
	public int getPagesize() {
		return pagesize;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public String getRule_id() {
		return rule_id;
	}
	public void setRule_id(String rule_id) {
		this.rule_id = rule_id;
	}
	public String getRule_name() {
		return rule_name;
	}
	public void setRule_name(String rule_name) {
		this.rule_name = rule_name;
	}
	public String getRule_attrbite() {
		return rule_attrbite;
	}
	public void setRule_attrbite(String rule_attrbite) {
		this.rule_attrbite = rule_attrbite;
	}
	public String getRule_srl() {
		return rule_srl;
	}
	public void setRule_srl(String rule_srl) {
		this.rule_srl = rule_srl;
	}
	public String getOper_id() {
		return oper_id;
	}
	public void setOper_id(String oper_id) {
		this.oper_id = oper_id;
	}
	public List getList() {
		return list;
	}
	public void setList(List list) {
		this.list = list;
	}
	public String getFun_id() {
		return fun_id;
	}
	public void setFun_id(String fun_id) {
		this.fun_id = fun_id;
	}
	public List getFunList() {
		return funList;
	}
	public void setFunList(List funList) {
		this.funList = funList;
	}
	
}
