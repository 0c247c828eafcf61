/*
 * Serializable record whose nine fields are all strings, exposed through plain getters and
 * setters. The field names use underscores matching the keys in the sample JSON below, while
 * setter parameters use camelCase. No serialVersionUID is declared, so the JVM derives one from
 * the class structure and any structural change alters it.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class InterfaceCfgBean implements Serializable{
	
	/*
	 {"id":"1","interface_name":"接口1","interface_url":"http://...","input_param":"a=1;b=2","out_param":"c=3","create_time":"...","interface_desc":"接口","app_id":"APP_ID", "app_name":"应用名"}
	 */
	
	private String id;
	private String interface_name;
	private String interface_url;
	/**
	 * input_param and out_param are each one string. In the sample the input holds
	 * semicolon-separated name=value pairs, but nothing here splits them or checks their format,
	 * so callers must parse them.
	 */
	private String input_param;
	private String out_param;
	/**
	 * create_time is plain text, so no date format or ordering is enforced.
	 */
	private String create_time;
	private String interface_desc;
	private String app_id;
	private String app_name;
	public String getApp_id() {
		return app_id;
	}
	public String getApp_name() {
		return app_name;
	}
	public String getCreate_time() {
		return create_time;
	}
	public String getId() {
		return id;
	}
	public String getInput_param() {
		return input_param;
	}
	public String getInterface_desc() {
		return interface_desc;
	}
	public String getInterface_name() {
		return interface_name;
	}
	public String getInterface_url() {
		return interface_url;
	}
	public String getOut_param() {
		return out_param;
	}
	public void setApp_id(String appId) {
		app_id = appId;
	}
	public void setApp_name(String appName) {
		app_name = appName;
	}
	public void setCreate_time(String createTime) {
		create_time = createTime;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setInput_param(String inputParam) {
		input_param = inputParam;
	}
	public void setInterface_desc(String interfaceDesc) {
		interface_desc = interfaceDesc;
	}
	public void setInterface_name(String interfaceName) {
		interface_name = interfaceName;
	}
	public void setInterface_url(String interfaceUrl) {
		interface_url = interfaceUrl;
	}
	public void setOut_param(String outParam) {
		out_param = outParam;
	}

	
}
