/*
 * Carries one business volume figure for one region and one statistics time, all held as strings,
 * in a serializable object that can be passed or stored as a whole.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class BusInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	private String region_id; //地域编码
	private String region_name; //地域名
	private String stat_date;//统计时间
	/**
	 * Kept as text, so callers must parse it before doing arithmetic.
	 */
	private String value_num;//业务量
	
	public String getRegion_id() {
		return region_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public String getStat_date() {
		return stat_date;
	}
	public String getValue_num() {
		return value_num;
	}
	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public void setStat_date(String stat_date) {
		this.stat_date = stat_date;
	}
	public void setValue_num(String value_num) {
		this.value_num = value_num;
	}
	
	

}
