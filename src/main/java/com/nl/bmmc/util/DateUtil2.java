/*
 * Formats a Calendar's date as a year-month-day string.
 */
package com.nl.bmmc.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期工具
 */
public class DateUtil2 {

    /**
     * 格式化为 yyyy-MM-dd
     */
    public static String formatDate(Calendar calendar) {
        // A new formatter is made on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
