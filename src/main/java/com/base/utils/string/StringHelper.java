/*
 * Upper-cases only the first character, so "nAME" becomes "NAME". Null and "" are returned
 * unchanged.
 */
package com.base.utils.string;

/**
 * 字符串工具
 */
public class StringHelper {

	/**
	 * 首字母大写，用于拼接getter/setter方法名，如 "name" 得到 "Name"
	 */
	public static String upFirstChar(String str) {
		if (str == null || str.length() == 0) {
			return str;
		}
		return str.substring(0, 1).toUpperCase() + str.substring(1);
	}
}
