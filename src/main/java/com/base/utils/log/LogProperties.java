package com.base.utils.log;

import com.base.utils.cfg.PropertiesHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 日志配置：日志级别(log_level)，从类路径的 cfg/log.properties 读取，首次取值时加载
 */
public class LogProperties {
	private static String PROPERTIES_FILE_NAME = "cfg/log.properties";
	private static PropertiesHelper props;

	private LogProperties() {
	}

	private static synchronized PropertiesHelper getHelper() {
		if (props == null) {
			Properties properties = new Properties();
			InputStream input = LogProperties.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
			if (input != null) {
				try {
					properties.load(input);
				} catch (IOException e) {
					throw new RuntimeException("Load Properties error", e);
				} finally {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}
			props = new PropertiesHelper(properties);
		}
		return props;
	}

	public static String getProperty(String key, String defaultValue) {
		return getHelper().getProperty(key, defaultValue);
	}
}
