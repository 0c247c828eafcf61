/*
 * Combines in one serializable bean the fields of several kinds of message-center records (alarm
 * configuration, work orders, notices and per-user read state) with paging fields and a result
 * list. Every field goes through a plain getter and setter that store and return values unchanged.
 * An instance can fill only the fields its record kind uses and leave the rest null or 0.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 消息中心实体类
 */
public class MessageCenterBean implements Serializable {
	
	/**
	 * Fixed at 1L, so recompiling keeps the stream id, and serialized instances stay readable as
	 * long as field changes remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 配置项id
	 */
	private String cfg_id;
	/**
	 * 角色名称
	 */
	private String roles;
	/**
	 * 用户号码
	 */
	private String oper_id;
	/**
	 * 告警id
	 */
	private String alarm_id;
	/**
	 * 配置kpi编码
	 */
	private String kpi_code;
	/**
	 * 功能id
	 */
	private String func_id;
	/**
	 * 期望值
	 */
	private String alarm_value;
	/**
	 * 告警来源时间
	 */
	private String alarm_date;
	/**
	 * 告警内容
	 */
	private String func_content;
	/**
	 * 工单id
	 */
	private String order_id;
	/**
	 * 工单名称
	 */
	private String order_name;
	/**
	 * 发起人
	 */
	private String create_oper;
	/**
	 * 操作时间
	 */
	private String create_date;
	/**
	 * 接收人
	 */
	private String receive_oper;
	/**
	 * 状态 
	 */
	private String state;
	/**
	 * 处理类型
	 */
	private String cate_id;
	/**
	 * 处理名字
	 */
	private String cate_name;
	/**
	 * 是否需要处理时间  y/n
	 */
	private String is_date;
	/**
	 * 公告id
	 */
	private String notice_id;
	/**
	 * 礼包记录id
	 */
	private String record_id;
	/**
	 * 工单类型
	 */
	private String order_type;
	/**
	 * 接收时间
	 */
	private String send_time;
	/**
	 * 是否已读
	 */
	private String is_read;
	/**
	 * 礼包标识id
	 */
	private String rpt_id;
	/**
	 * 礼包名字
	 */
	private String rpt_name;
	
	/**
	 * imei
	 */
	private String imei;
	/**
	 * 公告类型(10:网管消息;20:工单消息;30：模型权限申请;999:系统公告)
	 */
	private String notice_type;
	
	/**
	 * 公告类型(10:预警信息;20:预警解除;40:工作提醒)
	 */
	private String notice_child_type;
	/**
	 * 公告标题
	 */
	private String notice_title;
	/**
	 * 公告内容
	 */
	private String notice_content;
	
	/**
	 * Paging values are stored without checks, so 0 or negative numbers pass through. totalNum is
	 * whatever a caller sets and is never computed from list.
	 */
	private int currentpage;
	private int pagesize;
	private int totalNum;
	/**
	 * Raw List: element types are unchecked, so readers must cast. The getter returns this same
	 * reference, not a copy.
	 */
	private List list;
	
	public String getOper_id() {
		return oper_id;
	}
	public void setOper_id(String oper_id) {
		this.oper_id = oper_id;
	}
	
	public String getCfg_id() {
		return cfg_id;
	}
	public void setCfg_id(String cfg_id) {
		this.cfg_id = cfg_id;
	}
	public String getRoles() {
		return roles;
	}
	public void setRoles(String roles) {
		this.roles = roles;
	}
	public String getAlarm_id() {
		return alarm_id;
	}
	public void setAlarm_id(String alarm_id) {
		this.alarm_id = alarm_id;
	}
	public String getKpi_code() {
		return kpi_code;
	}
	public void setKpi_code(String kpi_code) {
		this.kpi_code = kpi_code;
	}
	public String getFunc_id() {
		return func_id;
	}
	public void setFunc_id(String func_id) {
		this.func_id = func_id;
	}
	/**
	 * The expected value is a String. Comparing it numerically with a measured value means the
	 * caller must parse it, and parsing fails on null or non-numeric text.
	 */
	public String getAlarm_value() {
		return alarm_value;
	}
	public void setAlarm_value(String alarm_value) {
		this.alarm_value = alarm_value;
	}
	public String getAlarm_date() {
		return alarm_date;
	}
	public void setAlarm_date(String alarm_date) {
		this.alarm_date = alarm_date;
	}
	public String getFunc_content() {
		return func_content;
	}
	public void setFunc_content(String func_content) {
		this.func_content = func_content;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public String getOrder_name() {
		return order_name;
	}
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}
	public String getCreate_oper() {
		return create_oper;
	}
	public void setCreate_oper(String create_oper) {
		this.create_oper = create_oper;
	}
	public String getCreate_date() {
		return create_date;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public String getReceive_oper() {
		return receive_oper;
	}
	public void setReceive_oper(String receive_oper) {
		this.receive_oper = receive_oper;
	}
	/**
	 * State is a String here, unlike the int state in MenuBean, so values must be compared with
	 * equals rather than ==, for example "1".equals(getState()).
	 */
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getCate_id() {
		return cate_id;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	/**
	 * Holds the y/n text as given. Any other string, or null, is stored unchanged.
	 */
	public String getIs_date() {
		return is_date;
	}
	public void setIs_date(String is_date) {
		this.is_date = is_date;
	}
	public String getNotice_id() {
		return notice_id;
	}
	public void setNotice_id(String notice_id) {
		this.notice_id = notice_id;
	}
	public String getRecord_id() {
		return record_id;
	}
	public void setRecord_id(String record_id) {
		this.record_id = record_id;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getSend_time() {
		return send_time;
	}
	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}
	/**
	 * The read flag is a String with no fixed set of values enforced. It is null until set.
	 */
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public String getRpt_id() {
		return rpt_id;
	}
	public void setRpt_id(String rpt_id) {
		this.rpt_id = rpt_id;
	}
	public String getRpt_name() {
		return rpt_name;
	}
	public void setRpt_name(String rpt_name) {
		this.rpt_name = rpt_name;
	}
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
	public List getList() {
		return list;
	}
	public void setList(List list) {
		this.list = list;
	}
	public String getImei() {
		return imei;
	}
	public void setImei(String imei) {
		this.imei = imei;
	}
	/**
	 * Notice type codes are strings, so a system notice is matched as "999" by text.
	 * notice_child_type reuses the codes 10 and 20 with different meanings, so a code only means
	 * something together with the field it came from.
	 */
	public String getNotice_type() {
		return notice_type;
	}
	public void setNotice_type(String notice_type) {
		this.notice_type = notice_type;
	}
	public String getNotice_child_type() {
		return notice_child_type;
	}
	public void setNotice_child_type(String notice_child_type) {
		this.notice_child_type = notice_child_type;
	}
	public String getNotice_title() {
		return notice_title;
	}
	public void setNotice_title(String notice_title) {
		this.notice_title = notice_title;
	}
	public String getNotice_content() {
		return notice_content;
	}
	public void setNotice_content(String notice_content) {
		this.notice_content = notice_content;
	}
	
	
}
