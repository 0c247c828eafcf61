/*
 * Holds one alarm configuration record as a mutable, serializable bean. It covers page numbers,
 * alarm level and cycle, threshold values, the KPI it watches, creator and checker details, and
 * the order and report ids that link it elsewhere. Every field has a plain getter and setter with
 * no validation. The coded values listed in the field comments are not enforced, and no field is
 * derived from another. Fields with similar meanings, such as pageno and page_no or order_id and
 * Checked_order_id, are stored separately and never synchronized.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

public class AlarmCfgBean implements Serializable {

    /**
     * pageno and page_no are two independent fields. Setting one leaves the other unchanged, so a
     * caller must read the same one it wrote.
     */
    private String pageno;  //主页面号
	private String page_no;  //主页面号
	/**
	 * These page numbers are ints, so an unset page reads as 0, while the main page number above
	 * is a String that reads as null.
	 */
	private int page_two;  //从页面号
	private int page_three;  //从页面号
	private int page_four;  //从页面号
	private int page_five;  //从页面号
	private int page_one;   //从页面号
	private String page_type;  //页面类型
	/**
	 * alarm_level is a String while cycl_type is an int. So "1" and 1 are the two forms a caller
	 * must compare against, and neither setter checks the listed ranges.
	 */
	private String alarm_level;  //告警等级，1：正常，2：注意，3：警示，4:预警，5:紧急
	private int cycl_type;  //周期类型，1：整点，2：日，3：周，4：月
	private String type;  //类型，1：双百类告警，2：专题类告警
	private int cgf_id;  //配置ID
	private String area_code;  //地市id
	private String key_name;  //英文指标名
	private String key_cn_name;  //中文指标名
	private String creater_id;  //创建人
	private String create_date;  //创建日期
	private String th_optor;  //维护人
	private int inst_id;  //实例ID
	/**
	 * Any int is stored. An unset state reads as 0, which is neither of the two listed codes.
	 */
	private int top_bot_stat;  //上下限状态，1：上限，2：下限
	/**
	 * Both limits default to 0.0, and nothing here checks that bot_value is not greater than
	 * top_value.
	 */
	private double bot_value;  //双百类告警下限值
	private double top_value;  //双百类告警上限值
	/**
	 * The day count is stored as text, so no numeric parsing or range check happens here.
	 */
	private String ext_day;  //告警持续天数
	private String cfg_value;  //用于专题类告警，保存配置内容
	private String remark;
	private String name;
	/**
	 * A raw List. The getter returns the same object the setter received.
	 */
	private List data_refer;
	private String role_id;
	private String roleSelect;
	private String order_id;  //订单id，用于记录配置告警与流程的关系
	/**
	 * The capitalized field name means the setter at 408 assigns it without "this.", because its
	 * parameter differs by case. JavaBeans introspection still derives the property name
	 * "checked_name" from getChecked_name.
	 */
	private String Checked_name; //审核人
	/**
	 * Kept separate from order_id. The two order ids can hold different values.
	 */
	private String Checked_order_id;  //订单id，用于记录配置告警与流程的关系
	private String id;  //告警记录id
	private String rpt_id;  //订购报表id

	/**
	 * These two KPI fields have no code in their comments, and the setters accept any string.
	 */
	private String kpi_code;
	private String kpi_type;

	public String getId() {
		return id;
	}

	public String getKpi_type() {
		return kpi_type;
	}
	public void setKpi_type(String kpi_type) {
		this.kpi_type = kpi_type;
	}

	public void setId(String id) {
		this.id = id;
	}


	public String getPageno() {
		return pageno;
	}
	public void setPageno(String pageno) {
		this.pageno = pageno;
	}


	public String getAlarm_level() {
		return alarm_level;
	}
	public String getArea_code() {
		return area_code;
	}
	public double getBot_value() {
		return bot_value;
	}
	public String getCfg_value() {
		return cfg_value;
	}
	public int getCgf_id() {
		return cgf_id;
	}
	public String getChecked_name() {
		return Checked_name;
	}
	public String getChecked_order_id() {
		return Checked_order_id;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getCreater_id() {
		return creater_id;
	}
	public int getCycl_type() {
		return cycl_type;
	}
	public List getData_refer() {
		return data_refer;
	}
	public String getExt_day() {
		return ext_day;
	}
	public int getInst_id() {
		return inst_id;
	}
	public String getKey_cn_name() {
		return key_cn_name;
	}
	public String getKey_name() {
		return key_name;
	}
	public String getName() {
		return name;
	}
	public String getOrder_id() {
		return order_id;
	}
	public int getPage_five() {
		return page_five;
	}
	public int getPage_four() {
		return page_four;
	}
	public String getPage_no() {
		return page_no;
	}
	public int getPage_one() {
		return page_one;
	}
	public int getPage_three() {
		return page_three;
	}
	public int getPage_two() {
		return page_two;
	}
	public String getPage_type() {
		return page_type;
	}
	public String getRemark() {
		return remark;
	}
	public String getRoleSelect() {
		return roleSelect;
	}
	public String getRole_id() {
		return role_id;
	}
	public String getRpt_id() {
		return rpt_id;
	}
	public String getTh_optor() {
		return th_optor;
	}
	public int getTop_bot_stat() {
		return top_bot_stat;
	}
	public double getTop_value() {
		return top_value;
	}
	public String getType() {
		return type;
	}
	public void setAlarm_level(String alarm_level) {
		this.alarm_level = alarm_level;
	}
	public void setArea_code(String area_code) {
		this.area_code = area_code;
	}
	public void setBot_value(double bot_value) {
		this.bot_value = bot_value;
	}
	public void setCfg_value(String cfg_value) {
		this.cfg_value = cfg_value;
	}
	public void setCgf_id(int cgf_id) {
		this.cgf_id = cgf_id;
	}
	public void setChecked_name(String checked_name) {
		Checked_name = checked_name;
	}
	public void setChecked_order_id(String checked_order_id) {
		Checked_order_id = checked_order_id;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setCreater_id(String creater_id) {
		this.creater_id = creater_id;
	}
	public void setCycl_type(int cycl_type) {
		this.cycl_type = cycl_type;
	}
	public void setData_refer(List data_refer) {
		this.data_refer = data_refer;
	}
	public void setExt_day(String ext_day) {
		this.ext_day = ext_day;
	}
	public void setInst_id(int inst_id) {
		this.inst_id = inst_id;
	}
	public void setKey_cn_name(String key_cn_name) {
		this.key_cn_name = key_cn_name;
	}
	public void setKey_name(String key_name) {
		this.key_name = key_name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setPage_five(int page_five) {
		this.page_five = page_five;
	}
	public void setPage_four(int page_four) {
		this.page_four = page_four;
	}
	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}
	public void setPage_one(int page_one) {
		this.page_one = page_one;
	}
	public void setPage_three(int page_three) {
		this.page_three = page_three;
	}
	public void setPage_two(int page_two) {
		this.page_two = page_two;
	}
	public void setPage_type(String page_type) {
		this.page_type = page_type;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setRoleSelect(String roleSelect) {
		this.roleSelect = roleSelect;
	}
	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}
	public void setRpt_id(String rpt_id) {
		this.rpt_id = rpt_id;
	}
	public void setTh_optor(String th_optor) {
		this.th_optor = th_optor;
	}
	public void setTop_bot_stat(int top_bot_stat) {
		this.top_bot_stat = top_bot_stat;
	}
	public void setTop_value(double top_value) {
		this.top_value = top_value;
	}
	public void setType(String type) {
		this.type = type;
	}


    public String getKpi_code() {
        return kpi_code;
    }
        public void setKpi_code(String kpi_code) {
            this.kpi_code = kpi_code;
        }

}
