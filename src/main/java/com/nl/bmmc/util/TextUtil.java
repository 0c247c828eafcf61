/*
 * Returns a fallback when a string is null or empty; the four other methods all delegate to
 * orDefault, so all five behave identically.
 */
package com.nl.bmmc.util;

import android.text.TextUtils;

/**
 * 文本工具
 */
public class TextUtil {

    /**
     * 值为空(null或空串)时返回默认值，否则返回原值
     */
    public static String orDefault(String value, String defaultValue) {
        // TextUtils.isEmpty checks only for null and zero length, so a blank string such as " " is
        // returned unchanged.
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static String textOrDefault(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static String defaultIfEmpty(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }

    public static String nullToDefault(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }
}
