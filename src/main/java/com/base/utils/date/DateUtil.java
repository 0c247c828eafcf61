/*
 * Formats dates through SimpleDateFormat. The two current-time methods are fixed patterns applied
 * to new Date() via getDate2Str.
 */
package com.base.utils.date;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/**
	 * 当前时间
	 */
	public static Date getNowTime() {
		return new Date();
	}

	/**
	 * 按格式把日期转成字符串，如 getDate2Str(date, "yyyyMMddHHmmss")
	 */
	public static String getDate2Str(Date date, String format) {
		// A new formatter is built on each call, so no SimpleDateFormat instance is shared between
		// threads.
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 当前日期，如 2014-05-06，用作日志文件名
	 */
	public static String getCurrentDate() {
		return getDate2Str(getNowTime(), "yyyy-MM-dd");
	}

	/**
	 * 当前时间，精确到毫秒，如 2014-05-06 13:20:01.123
	 */
	public static String getCurrentDateTimeSSS() {
		return getDate2Str(getNowTime(), "yyyy-MM-dd HH:mm:ss.SSS");
	}
}
