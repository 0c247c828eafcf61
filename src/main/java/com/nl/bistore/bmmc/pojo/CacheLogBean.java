/*
 * Records one cache run as a log row: an id, the cache date, start and end times, time consumed, a
 * state code and a description, each with a getter and setter.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class CacheLogBean implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Every field starts at zero or an empty string, so getters return these rather than null
	 * until a setter stores something else.
	 */
	private long logId = 0L;
	private  String cacheDate="";
	private String startDate="";
	private String endDate="";
	private long consumeTime=0L;
	private int state=0;
	private String cacheDesc="";
	
	
	public String getCacheDate() {
		return cacheDate;
	}
	public String getCacheDesc() {
		return cacheDesc;
	}
	public long getConsumeTime() {
		return consumeTime;
	}
	public String getEndDate() {
		return endDate;
	}
	public long getLogId() {
		return logId;
	}
	public String getStartDate() {
		return startDate;
	}
	public int getState() {
		return state;
	}
	public void setCacheDate(String cacheDate) {
		this.cacheDate = cacheDate;
	}
	public void setCacheDesc(String cacheDesc) {
		this.cacheDesc = cacheDesc;
	}
	public void setConsumeTime(long consumeTime) {
		this.consumeTime = consumeTime;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public void setLogId(long logId) {
		this.logId = logId;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public void setState(int state) {
		this.state = state;
	}
}
