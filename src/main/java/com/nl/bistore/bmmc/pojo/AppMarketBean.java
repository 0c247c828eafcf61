/*
 * Carries the query conditions and result fields for the application market as one serializable
 * bean. It mixes application details, category, creator and contact data, ordered-report details,
 * and paging values. Every field has a plain getter and setter with no checks, defaults or derived
 * values. Paging values, ids and lists are stored exactly as given. A caller must keep related
 * fields such as pageNo and currentpage, or rpt_id and report_id, consistent itself, because
 * nothing here ties them together.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;
import java.util.List;

/**
 * 应用市场查询条件
 */
public class AppMarketBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps the serialized form's version independent of the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private String order_id;  //订单号
	private String application_content;   //应用简介
	private String application_id;   //应用id
	/**
	 * Stored as a String, so codes are compared as text. Any value is accepted, not just the one
	 * listed.
	 */
	private String application_status;   //状态，1：上线公示
	private String appType;
	/**
	 * A raw List with no element type. The getter returns the very object that was set, so it is
	 * shared with whoever set it.
	 */
	private List list;
	private String application_tag;
	private String application_title;
	private String application_type;
	private String cate_id;
	private String cate_name;
	private String create_date;
	private String create_name;
	private String create_oper;  //创建人
	/**
	 * currentpage is an int while pageNo below is a String. The two are separate fields, and
	 * setting one never updates the other.
	 */
	private int currentpage;
	private String link_oper;   //联系人
	private String link_phone;  //联系电话
	private String modify_date;
	private String modify_oper;  //维护人
	private String parent_id;
	/**
	 * The setter stores any string unchanged, with no format check.
	 */
	private String pls;
	private String report_dataSource;
	private String report_dataType;
	private String report_desc;  //订购报表描述
	private String report_id;
	private String report_name;   //订购报表名称
	/**
	 * The statement text is only held here as a String. Nothing in this class runs it or checks
	 * it.
	 */
	private String report_sql;
	private String report_type;    //订购报表类型
	/**
	 * rpt_id and report_id are two independent fields, so each must be set where it is read.
	 */
	private String rpt_id;     //订购报表id
	private String value_name;
	private String value_num;
	/**
	 * This flag is text, not a boolean, so callers compare it by string value.
	 */
	private String yds;    //已订购
	private String pageNo;
    /**
     * totalNum and pagesize are stored independently. No method here derives a page count. For
     * example, with totalNum 45 and pagesize 10, the caller must work out the 5 pages itself. With
     * pagesize left at 0, any such division is the caller's to guard.
     */
    private int totalNum;
    private int pagesize;
    /**
     * A raw List, separate from list above. It is returned as the same object that was set.
     */
    private List sqlList;


	public String getAppType() {
		return appType;
	}
	public String getApplication_content() {
		return application_content;
	}
	public String getApplication_id() {
		return application_id;
	}
	public String getApplication_status() {
		return application_status;
	}
	public String getApplication_tag() {
		return application_tag;
	}
	public String getApplication_title() {
		return application_title;
	}
	public String getApplication_type() {
		return application_type;
	}
	public String getCate_id() {
		return cate_id;
	}
	public String getCate_name() {
		return cate_name;
	}
	public String getCreate_date() {
		return create_date;
	}
	public String getCreate_name() {
		return create_name;
	}
	public String getCreate_oper() {
		return create_oper;
	}
	public int getCurrentpage() {
		return currentpage;
	}
	public String getLink_oper() {
		return link_oper;
	}
	public String getLink_phone() {
		return link_phone;
	}
	public List getList() {
		return list;
	}
	public String getModify_date() {
		return modify_date;
	}
	public String getModify_oper() {
		return modify_oper;
	}
	public String getOrder_id() {
		return order_id;
	}
	public String getPageNo() {
		return pageNo;
	}
	public int getPagesize() {
		return pagesize;
	}
	public String getParent_id() {
		return parent_id;
	}
	public String getPls() {
		return pls;
	}
	public String getReport_dataSource() {
		return report_dataSource;
	}
	public String getReport_dataType() {
		return report_dataType;
	}
	public String getReport_desc() {
		return report_desc;
	}
	public String getReport_id() {
		return report_id;
	}
	public String getReport_name() {
		return report_name;
	}
	public String getReport_sql() {
		return report_sql;
	}
	public String getReport_type() {
		return report_type;
	}
	public String getRpt_id() {
		return rpt_id;
	}
	public List getSqlList() {
		return sqlList;
	}
	public int getTotalNum() {
		return totalNum;
	}
	public String getValue_name() {
		return value_name;
	}
	public String getValue_num() {
		return value_num;
	}
	public String getYds() {
		return yds;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setApplication_content(String application_content) {
		this.application_content = application_content;
	}
	public void setApplication_id(String application_id) {
		this.application_id = application_id;
	}
	public void setApplication_status(String application_status) {
		this.application_status = application_status;
	}
	public void setApplication_tag(String application_tag) {
		this.application_tag = application_tag;
	}
	public void setApplication_title(String application_title) {
		this.application_title = application_title;
	}
	public void setApplication_type(String application_type) {
		this.application_type = application_type;
	}
	public void setCate_id(String cate_id) {
		this.cate_id = cate_id;
	}
	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setCreate_name(String create_name) {
		this.create_name = create_name;
	}
	public void setCreate_oper(String create_oper) {
		this.create_oper = create_oper;
	}
	public void setCurrentpage(int currentpage) {
		this.currentpage = currentpage;
	}
	public void setLink_oper(String link_oper) {
		this.link_oper = link_oper;
	}
	public void setLink_phone(String link_phone) {
		this.link_phone = link_phone;
	}
	public void setList(List list) {
		this.list = list;
	}
	public void setModify_date(String modify_date) {
		this.modify_date = modify_date;
	}
	public void setModify_oper(String modify_oper) {
		this.modify_oper = modify_oper;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	public void setPageNo(String pageNo) {
		this.pageNo = pageNo;
	}
	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public void setPls(String pls) {
		this.pls = pls;
	}
	public void setReport_dataSource(String report_dataSource) {
		this.report_dataSource = report_dataSource;
	}
	public void setReport_dataType(String report_dataType) {
		this.report_dataType = report_dataType;
	}
	public void setReport_desc(String report_desc) {
		this.report_desc = report_desc;
	}
	public void setReport_id(String report_id) {
		this.report_id = report_id;
	}
	public void setReport_name(String report_name) {
		this.report_name = report_name;
	}
	public void setReport_sql(String report_sql) {
		this.report_sql = report_sql;
	}
	public void setReport_type(String report_type) {
		this.report_type = report_type;
	}
	public void setRpt_id(String rpt_id) {
		this.rpt_id = rpt_id;
	}
	public void setSqlList(List sqlList) {
		this.sqlList = sqlList;
	}
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	public void setValue_name(String value_name) {
		this.value_name = value_name;
	}
	public void setValue_num(String value_num) {
		this.value_num = value_num;
	}
	public void setYds(String yds) {
		this.yds = yds;
	}

}
