/*
 * Plain serializable holder for one remote call. It goes over the wire as one Java-serialized
 * object, so every value in paraList must itself be serializable, or writing the object fails.
 */
package com.base.utils.model;

import java.io.Serializable;

/**
 * 远程调用请求：接口名、方法名、参数类型、返回类型和参数值。
 * 客户端（HttpClientProxy）序列化后发送，服务端反序列化后按接口名和方法调用对应实现
 */
public class HttpSendPara implements Serializable {

	/**
	 * Fixed version id: both ends must use the same value, or deserialization fails.
	 */
	private static final long serialVersionUID = 1L;
	private String interfaceClassName;
	private String methodName;
	private Class[] parameterTypes;
	private Class returnType;
	private Object[] paraList;

	public String getInterfaceClassName() {
		return interfaceClassName;
	}

	public void setInterfaceClassName(String interfaceClassName) {
		this.interfaceClassName = interfaceClassName;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Class[] getParameterTypes() {
		return parameterTypes;
	}

	public void setParameterTypes(Class[] parameterTypes) {
		this.parameterTypes = parameterTypes;
	}

	public Class getReturnType() {
		return returnType;
	}

	public void setReturnType(Class returnType) {
		this.returnType = returnType;
	}

	public Object[] getParaList() {
		return paraList;
	}

	public void setParaList(Object[] paraList) {
		this.paraList = paraList;
	}
}
