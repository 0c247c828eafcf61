/*
 * Wraps a Properties object with plain, defaulted and required lookups. The int and boolean
 * getters go through getRequiredProperty, which goes through getNullIfBlank, so all of them share
 * one blank check. loadByFilePath is a separate static loader that reads from disk.
 */
package com.base.utils.cfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

/**
 * 对 Properties 的封装：取值、取默认值、取必填值
 */
public class PropertiesHelper {
	private Properties p;

	public PropertiesHelper(Properties p) {
		this.p = p;
	}

	/**
	 * 从文件加载配置，文件不存在时返回null
	 */
	public static Properties loadByFilePath(String filePath) throws IOException {
		File file = new File(filePath);
		// A path that is missing or is a directory gives null instead of an exception, so callers
		// can fall back to another source.
		if (!file.isFile()) {
			return null;
		}
		Properties properties = new Properties();
		InputStream input = new FileInputStream(file);
		try {
			properties.load(input);
		} finally {
			input.close();
		}
		return properties;
	}

	public Properties getProperties() {
		return p;
	}

	public String getProperty(String key) {
		return p.getProperty(key);
	}

	public String getProperty(String key, String defaultValue) {
		return p.getProperty(key, defaultValue);
	}

	/**
	 * 值不存在或为空白时返回null
	 */
	public String getNullIfBlank(String key) {
		String value = p.getProperty(key);
		// Blankness is tested after trim, but the untrimmed value is returned, so " a " comes back
		// as " a ".
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		return value;
	}

	/**
	 * 必填值，不存在或为空白时抛出IllegalStateException
	 */
	public String getRequiredProperty(String key) {
		String value = getNullIfBlank(key);
		if (value == null) {
			throw new IllegalStateException("required property is blank by key=" + key);
		}
		return value;
	}

	public int getRequiredInt(String key) {
		// Trimmed before parsing, so " 8 " gives 8. A non-numeric value throws
		// NumberFormatException.
		return Integer.parseInt(getRequiredProperty(key).trim());
	}

	public boolean getRequiredBoolean(String key) {
		// Only "true" in any letter case gives true. Any other non-blank value, such as "yes",
		// gives false, not an error.
		return Boolean.parseBoolean(getRequiredProperty(key).trim());
	}

	public void setProperty(String key, String value) {
		p.setProperty(key, value);
	}

	public Set<Map.Entry<Object, Object>> entrySet() {
		return p.entrySet();
	}
}
