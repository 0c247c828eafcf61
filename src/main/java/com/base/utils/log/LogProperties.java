/*
 * Forwards log setting lookups to BaseProperties, so they share its single lazily loaded file.
 */
package com.base.utils.log;

import com.base.utils.cfg.BaseProperties;

/**
 * 日志配置：日志级别(log_level)，与其它基础配置同在 cfg/base.properties
 */
public class LogProperties {

	private LogProperties() {
	}

	public static String getProperty(String key, String defaultValue) {
		return BaseProperties.getProperty(key, defaultValue);
	}
}
