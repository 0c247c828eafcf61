/*
 * Holds one meeting list record with its meeting details, processing state, flow and node ids,
 * attachment data and several child collections, and is Serializable so it can be written to an
 * object stream. Getters hand back the stored references and setters store the argument as given.
 * A list obtained from getList, getList2, getList3 or getAccelist is therefore the same object the
 * bean holds, and changes made to it are seen through the bean.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM computes one from the class structure. Adding or
 * removing a field changes that id, and instances serialized before the change then fail to
 * deserialize.
 */
public class MeetingInfo implements Serializable{
	private String list_id;// 清单编码
	/**
	 * Raw List, like list3: the compiler checks no element type, so readers must cast each element
	 * to whatever type the code that filled the list put there.
	 */
	private List list2;
	private List list3;
	private int list_type;// 清单类型
	private long dept_id;// 部门ID
	private long org_id;// 地区ID
	private String deptNam;// 部门名
	private int cur_status;// 清单状态
	private String create_oper;// 创建人
	private String create_time;// 创建时间
	private String msisdn;// 联系方式
	private int meeting_num;// 参会人员总数
	private String meeting_place;// 会议地点
	private String meeting_time;// 开会时间
	private String meeting_topic;// 会议主题
	
	private String list_content;// 清单明细
	private String time_limit;// 时间限制
	private String deal_detail;
	/**
	 * Defaults to 0, as do the other int and long fields such as reSend, flow_id and node_id,
	 * until a setter runs. The class attaches no meaning to these numbers.
	 */
	private int deal_flg;
	/**
	 * The single-attachment fields adjunct_id, acce_size, acce_name and acce_path sit beside
	 * accelist. Nothing here keeps them in step, so setting one leaves the list untouched and the
	 * reverse.
	 */
	private long adjunct_id;
	private long acce_size;
	private String acce_name;
	private long flow_id;
	private long node_id;
	private int reSend;
	
	private String acce_path;
	private String ren_yuan;
	/**
	 * Nested instances of this same class. Serializing the bean also serializes every element here
	 * and in accelist, list2 and list3, so each element must be Serializable or writeObject throws
	 * NotSerializableException.
	 */
	private List<MeetingInfo> list;
	private List<AcceInfo> accelist;

	public String getAcce_name() {
		return acce_name;
	}

	public String getAcce_path() {
		return acce_path;
	}

	public long getAcce_size() {
		return acce_size;
	}

	public List<AcceInfo> getAccelist() {
		return accelist;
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

	public int getCur_status() {
		return cur_status;
	}

	public String getDeal_detail() {
		return deal_detail;
	}

	public int getDeal_flg() {
		return deal_flg;
	}

	public String getDeptNam() {
		return deptNam;
	}

	public long getDept_id() {
		return dept_id;
	}

	public long getFlow_id() {
		return flow_id;
	}

	public List<MeetingInfo> getList() {
		return list;
	}

	public List getList2() {
		return list2;
	}

	public List getList3() {
		return list3;
	}

	public String getList_content() {
		return list_content;
	}

	public String getList_id() {
		return list_id;
	}

	public int getList_type() {
		return list_type;
	}

	public int getMeeting_num() {
		return meeting_num;
	}

	public String getMeeting_place() {
		return meeting_place;
	}

	public String getMeeting_time() {
		return meeting_time;
	}

	public String getMeeting_topic() {
		return meeting_topic;
	}

	public String getMsisdn() {
		return msisdn;
	}

	public long getNode_id() {
		return node_id;
	}

	public long getOrg_id() {
		return org_id;
	}

	public int getReSend() {
		return reSend;
	}

	public String getRen_yuan() {
		return ren_yuan;
	}

	public String getTime_limit() {
		return time_limit;
	}

	public void setAcce_name(String acce_name) {
		this.acce_name = acce_name;
	}

	public void setAcce_path(String acce_path) {
		this.acce_path = acce_path;
	}

	public void setAcce_size(long acce_size) {
		this.acce_size = acce_size;
	}

	public void setAccelist(List<AcceInfo> accelist) {
		this.accelist = accelist;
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

	public void setCur_status(int cur_status) {
		this.cur_status = cur_status;
	}

	public void setDeal_detail(String deal_detail) {
		this.deal_detail = deal_detail;
	}

	public void setDeal_flg(int deal_flg) {
		this.deal_flg = deal_flg;
	}

	public void setDeptNam(String deptNam) {
		this.deptNam = deptNam;
	}

	public void setDept_id(long dept_id) {
		this.dept_id = dept_id;
	}

	public void setFlow_id(long flow_id) {
		this.flow_id = flow_id;
	}

	public void setList(List<MeetingInfo> list) {
		this.list = list;
	}

	public void setList2(List list2) {
		this.list2 = list2;
	}

	public void setList3(List list3) {
		this.list3 = list3;
	}

	public void setList_content(String list_content) {
		this.list_content = list_content;
	}

	public void setList_id(String list_id) {
		this.list_id = list_id;
	}

	public void setList_type(int list_type) {
		this.list_type = list_type;
	}

	public void setMeeting_num(int meeting_num) {
		this.meeting_num = meeting_num;
	}

	public void setMeeting_place(String meeting_place) {
		this.meeting_place = meeting_place;
	}

	public void setMeeting_time(String meeting_time) {
		this.meeting_time = meeting_time;
	}

	public void setMeeting_topic(String meeting_topic) {
		this.meeting_topic = meeting_topic;
	}

	public void setMsisdn(String msisdn) {
		this.msisdn = msisdn;
	}

	public void setNode_id(long node_id) {
		this.node_id = node_id;
	}

	public void setOrg_id(long org_id) {
		this.org_id = org_id;
	}

	public void setReSend(int reSend) {
		this.reSend = reSend;
	}

	public void setRen_yuan(String ren_yuan) {
		this.ren_yuan = ren_yuan;
	}

	public void setTime_limit(String time_limit) {
		this.time_limit = time_limit;
	}
}
