/*
 * Serializable carrier for one report's data: identifiers, names, several date strings, contact
 * fields and a chart's x and y values. Each field is set and read through a plain accessor pair
 * with no parsing, so dates and counts such as readnum and page_no stay as strings, and any
 * conversion belongs to the caller. The one array field, valuey, is shared by reference between
 * the bean and its callers.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class KpiDataBean implements Serializable {
	/**
	 * The fixed id is 1; changing it makes previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	private String rpt_id;
	private String date_col;
	private String rpt_bum_name;
	private String new_date;
	private String min_date;
	private String chart_type;
	private String version;
	/**
	 * The elements are boxed Double, so single entries may be null where a primitive double array
	 * would hold 0.0, and readers must handle null.
	 */
	private Double[] valuey;
	/**
	 * valuex is a single String while valuey is an array; the bean does not check that the two
	 * line up, so whoever fills them decides how they pair.
	 */
	private String valuex;
	private String readnum;
	private String cate_name;
	private String parent_id;
	private String page_no;
	private String date_sql;
	private String rpt_name;
	private String demand_preside;
	private String empolde_preside;
	private String dem_pre_msisdn;
	private String emp_pre_msisdn;
	private String demand_subdate;
	private String demand_releasdate;
	/**
	 * date_col_num is the only primitive instance field, and it reads 0 until setDate_col_num is
	 * called.
	 */
	private int date_col_num;

	/**
	 * This static accessor is spelled getSerialVersionUID, unlike getSerialversionuid in other
	 * beans of this package; bean introspection ignores it because it is static.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	public String getCate_name() {
		return this.cate_name;
	}

	public String getChart_type() {
		return this.chart_type;
	}

	public String getDate_col() {
		return this.date_col;
	}

	public int getDate_col_num() {
		return this.date_col_num;
	}

	public String getDate_sql() {
		return this.date_sql;
	}

	public String getDem_pre_msisdn() {
		return this.dem_pre_msisdn;
	}

	public String getDemand_preside() {
		return this.demand_preside;
	}

	public String getDemand_releasdate() {
		return this.demand_releasdate;
	}

	public String getDemand_subdate() {
		return this.demand_subdate;
	}

	public String getEmp_pre_msisdn() {
		return this.emp_pre_msisdn;
	}

	public String getEmpolde_preside() {
		return this.empolde_preside;
	}

	public String getMin_date() {
		return this.min_date;
	}

	public String getNew_date() {
		return this.new_date;
	}

	public String getPage_no() {
		return this.page_no;
	}

	public String getParent_id() {
		return this.parent_id;
	}

	public String getReadnum() {
		return this.readnum;
	}

	public String getRpt_bum_name() {
		return this.rpt_bum_name;
	}

	public String getRpt_id() {
		return this.rpt_id;
	}

	public String getRpt_name() {
		return this.rpt_name;
	}

	public String getValuex() {
		return this.valuex;
	}

	/**
	 * The stored array itself is returned, so a caller writing into it also changes this bean's
	 * values.
	 */
	public Double[] getValuey() {
		return this.valuey;
	}

	public String getVersion() {
		return this.version;
	}

	public void setCate_name(String cate_name) {
		this.cate_name = cate_name;
	}

	public void setChart_type(String chart_type) {
		this.chart_type = chart_type;
	}

	public void setDate_col(String date_col) {
		this.date_col = date_col;
	}

	public void setDate_col_num(int date_col_num) {
		this.date_col_num = date_col_num;
	}

	public void setDate_sql(String date_sql) {
		this.date_sql = date_sql;
	}

	public void setDem_pre_msisdn(String dem_pre_msisdn) {
		this.dem_pre_msisdn = dem_pre_msisdn;
	}

	public void setDemand_preside(String demand_preside) {
		this.demand_preside = demand_preside;
	}

	public void setDemand_releasdate(String demand_releasdate) {
		this.demand_releasdate = demand_releasdate;
	}

	public void setDemand_subdate(String demand_subdate) {
		this.demand_subdate = demand_subdate;
	}

	public void setEmp_pre_msisdn(String emp_pre_msisdn) {
		this.emp_pre_msisdn = emp_pre_msisdn;
	}

	public void setEmpolde_preside(String empolde_preside) {
		this.empolde_preside = empolde_preside;
	}

	public void setMin_date(String min_date) {
		this.min_date = min_date;
	}

	public void setNew_date(String new_date) {
		this.new_date = new_date;
	}

	public void setPage_no(String page_no) {
		this.page_no = page_no;
	}

	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}

	public void setReadnum(String readnum) {
		this.readnum = readnum;
	}

	public void setRpt_bum_name(String rpt_bum_name) {
		this.rpt_bum_name = rpt_bum_name;
	}

	public void setRpt_id(String rpt_id) {
		this.rpt_id = rpt_id;
	}

	public void setRpt_name(String rpt_name) {
		this.rpt_name = rpt_name;
	}

	public void setValuex(String valuex) {
		this.valuex = valuex;
	}

	/**
	 * The passed array is stored without copying, so later changes the caller makes to that array
	 * show up here.
	 */
	public void setValuey(Double[] valuey) {
		this.valuey = valuey;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
