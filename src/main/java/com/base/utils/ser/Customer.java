/*
 * Small serializable value whose toString prints both fields, for example "name=a, age=3".
 */
package com.base.utils.ser;

import java.io.Serializable;

/**
 * 序列化示例对象，供 ObjectSer.main 演示使用
 */
public class Customer implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private int age;

	public Customer(String name, int age) {
		this.name = name;
		this.age = age;
	}

	public String toString() {
		return "name=" + name + ", age=" + age;
	}
}
