/*
 * Serializable carrier for one log entry: what was called (system, function, class and method
 * names, parameters), any exception name and description, a state with its description, and two
 * nested objects, faLogInfo and currentInfo. Setters store and getters return values as given,
 * including the nested objects by reference.
 */
package com.nl.bistore.bmmc.pojo;

import java.io.Serializable;

public class LogBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String logType;
	private String parameter;
	private String cate_Id;
	private String rpt_Id;
	/**
	 * The field is capitalised SysName, but getSysName and setSysName give the bean property
	 * sysName, so field-based and accessor-based mappers see different names; the same holds for
	 * StateDesc.
	 */
	private String SysName;
	private String funID;
	private String funName;
	/**
	 * logID is a primitive long and reads 0 until setLogID is called.
	 */
	private long logID;
	private String className;
	private String methodName;
	private String excepName;
	private String excepDesc;
	private String StateDesc;
	private String state;
	/**
	 * Java serialization writes these nested objects too, so serializing a LogBean with them set
	 * needs FaLogInfo and CurrentInfo to be Serializable as well.
	 */
	private FaLogInfo faLogInfo;
	private CurrentInfo currentInfo;

	public String getCate_Id() {
		return this.cate_Id;
	}

	public String getClassName() {
		return this.className;
	}

	public CurrentInfo getCurrentInfo() {
		return this.currentInfo;
	}

	public String getExcepDesc() {
		return this.excepDesc;
	}

	public String getExcepName() {
		return this.excepName;
	}

	public FaLogInfo getFaLogInfo() {
		return this.faLogInfo;
	}

	public String getFunID() {
		return this.funID;
	}

	public String getFunName() {
		return this.funName;
	}

	public long getLogID() {
		return this.logID;
	}

	public String getLogType() {
		return this.logType;
	}

	public String getMethodName() {
		return this.methodName;
	}

	public String getParameter() {
		return this.parameter;
	}

	public String getRpt_Id() {
		return this.rpt_Id;
	}

	public String getState() {
		return this.state;
	}

	public String getStateDesc() {
		return this.StateDesc;
	}

	public String getSysName() {
		return this.SysName;
	}

	public void setCate_Id(String cate_Id) {
		this.cate_Id = cate_Id;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public void setCurrentInfo(CurrentInfo currentInfo) {
		this.currentInfo = currentInfo;
	}

	public void setExcepDesc(String excepDesc) {
		this.excepDesc = excepDesc;
	}

	public void setExcepName(String excepName) {
		this.excepName = excepName;
	}

	/**
	 * The caller's instance is kept, so later changes made to it through another reference show up
	 * in this bean.
	 */
	public void setFaLogInfo(FaLogInfo faLogInfo) {
		this.faLogInfo = faLogInfo;
	}

	public void setFunID(String funID) {
		this.funID = funID;
	}

	public void setFunName(String funName) {
		this.funName = funName;
	}

	public void setLogID(long logID) {
		this.logID = logID;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setParameter(String parameter) {
		this.parameter = parameter;
	}

	public void setRpt_Id(String rpt_Id) {
		this.rpt_Id = rpt_Id;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStateDesc(String stateDesc) {
		this.StateDesc = stateDesc;
	}

	public void setSysName(String sysName) {
		this.SysName = sysName;
	}
}
