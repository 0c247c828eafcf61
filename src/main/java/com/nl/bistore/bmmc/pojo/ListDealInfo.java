/*
 * Serializable record of one handling step: its own id, the flow and node it belongs to, their
 * template ids, and who handled it, when, with what result and detail. Fields are only stored and
 * returned; no accessor checks or derives anything.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class ListDealInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The five ids are primitive longs, so each reads 0 when unset; code that treats 0 as a real
	 * id cannot tell it from a missing one.
	 */
	private long deal_list_id;
	private long flow_id;
	private long node_id;
	private long template_flowId;
	private long template_nodeId;
	private String name;
	private String deal_time;
	/**
	 * deal_result is an int code with default 0, which is indistinguishable from an explicitly set
	 * 0.
	 */
	private int deal_result;
	private String deal_oper;
	/**
	 * The accessor names mix styles, getDealDptNam beside getDeal_detail, so reflection-based
	 * mappers see the properties dealDptNam and deal_detail exactly as spelled.
	 */
	private String dealDptNam;
	private String deal_detail;

	public String getDealDptNam() {
		return this.dealDptNam;
	}

	public String getDeal_detail() {
		return this.deal_detail;
	}

	public long getDeal_list_id() {
		return this.deal_list_id;
	}

	public String getDeal_oper() {
		return this.deal_oper;
	}

	public int getDeal_result() {
		return this.deal_result;
	}

	public String getDeal_time() {
		return this.deal_time;
	}

	public long getFlow_id() {
		return this.flow_id;
	}

	public String getName() {
		return this.name;
	}

	public long getNode_id() {
		return this.node_id;
	}

	public long getTemplate_flowId() {
		return this.template_flowId;
	}

	public long getTemplate_nodeId() {
		return this.template_nodeId;
	}

	public void setDealDptNam(String dealDptNam) {
		this.dealDptNam = dealDptNam;
	}

	public void setDeal_detail(String deal_detail) {
		this.deal_detail = deal_detail;
	}

	public void setDeal_list_id(long deal_list_id) {
		this.deal_list_id = deal_list_id;
	}

	public void setDeal_oper(String deal_oper) {
		this.deal_oper = deal_oper;
	}

	public void setDeal_result(int deal_result) {
		this.deal_result = deal_result;
	}

	public void setDeal_time(String deal_time) {
		this.deal_time = deal_time;
	}

	public void setFlow_id(long flow_id) {
		this.flow_id = flow_id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNode_id(long node_id) {
		this.node_id = node_id;
	}

	public void setTemplate_flowId(long template_flowId) {
		this.template_flowId = template_flowId;
	}

	public void setTemplate_nodeId(long template_nodeId) {
		this.template_nodeId = template_nodeId;
	}
}
