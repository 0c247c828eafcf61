/*
 * Carries one operation-log record as ten strings: session, user, address and port fields,
 * operation name, description, result and ROUND_AUDIT, each with a plain getter and setter.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class FaLogInfo implements Serializable{

	
	private static final long serialVersionUID = 1L;
	/**
	 * The fields have package access, so classes in this package can read or change them directly
	 * without the accessors.
	 */
	String sessionId;
	String userName;
	String local_ip;
	/**
	 * Ports are kept as strings, so no numeric range is checked here.
	 */
	String local_port;
	String machine_ip;
	String src_port;
	String operName;
	String oper_desc;
	String oper_result;
	String ROUND_AUDIT;
	
	
	
	public String getLocal_ip() {
		return local_ip;
	}
	public String getLocal_port() {
		return local_port;
	}
	public String getMachine_ip() {
		return machine_ip;
	}
	public String getOperName() {
		return operName;
	}
	public String getOper_desc() {
		return oper_desc;
	}
	public String getOper_result() {
		return oper_result;
	}
	/**
	 * Because the name starts with two capitals, bean introspection keeps the property name as
	 * ROUND_AUDIT instead of lower-casing it.
	 */
	public String getROUND_AUDIT() {
		return ROUND_AUDIT;
	}
	public String getSessionId() {
		return sessionId;
	}
	public String getSrc_port() {
		return src_port;
	}
	public String getUserName() {
		return userName;
	}
	public void setLocal_ip(String localIp) {
		local_ip = localIp;
	}
	public void setLocal_port(String localPort) {
		local_port = localPort;
	}
	public void setMachine_ip(String machineIp) {
		machine_ip = machineIp;
	}
	public void setOperName(String operName) {
		this.operName = operName;
	}
	public void setOper_desc(String oper_desc) {
		this.oper_desc = oper_desc;
	}
	public void setOper_result(String operResult) {
		oper_result = operResult;
	}
	public void setROUND_AUDIT(String roundAudit) {
		ROUND_AUDIT = roundAudit;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	public void setSrc_port(String srcPort) {
		src_port = srcPort;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	
	
	
	
}
