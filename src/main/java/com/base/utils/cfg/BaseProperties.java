/*
 * Loads cfg/base.properties from the class path into one shared PropertiesHelper on the first
 * lookup, and serves every later getProperty call from it.
 */
package com.base.utils.cfg;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 基础配置：存储目录(store_location、images_store_location)、软件编号(software_id)，从类路径的 cfg/base.properties 读取，首次取值时加载
 */
public class BaseProperties {
	private static String PROPERTIES_FILE_NAME = "cfg/base.properties";
	private static PropertiesHelper props;

	private BaseProperties() {
	}

	/**
	 * Synchronized so two first callers cannot both load. A missing resource gives an empty set,
	 * so lookups return null or the default. A read error throws and leaves props null, so the
	 * next call tries again.
	 */
	private static synchronized PropertiesHelper getHelper() {
		if (props == null) {
			Properties properties = new Properties();
			InputStream input = BaseProperties.class.getClassLoader().getResourceAsStream(PROPERTIES_FILE_NAME);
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

	public static String getProperty(String key) {
		return getHelper().getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		return getHelper().getProperty(key, defaultValue);
	}
}
