/*
 * Holds the HTTP client configuration as one lazily loaded static PropertiesHelper that the
 * factory, the proxy and the client implementation share. The first getter call loads the file
 * named by PROPERTIES_FILE_NAME from the app's config directory, falling back to every classpath
 * resource with that name. Later calls reuse the same helper until reloadProperties or
 * setProperties replaces it. Getters delegate to PropertiesHelper, including its required-value
 * variants.
 */
package com.base.utils.http;

import com.base.utils.cfg.PropertiesHelper;
import com.base.utils.file.FileCommon;
import com.base.utils.helper.CommonHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

public class HttpProperties {
	/**
	 * A relative name, used both under the config directory and as the classpath resource name;
	 * reloadProperties can change it.
	 */
	private static String PROPERTIES_FILE_NAME = "cfg/http_client.properties";
	/**
	 * Null means nothing is loaded yet; the next getter call triggers a load.
	 */
	public static PropertiesHelper props;

	private HttpProperties() {
		
	}

	/**
	 * Loads on first use and returns the same helper on every call after that.
	 */
	private static PropertiesHelper getHelper() {
		if (props == null) {
			loadProperties();
		}
		return props;
	}

	public static String getNullIfBlank(String key) {
		return getHelper().getNullIfBlank(key);
	}

	public static String getPROPERTIES_FILE_NAME() {
		return PROPERTIES_FILE_NAME;
	}

	public static Properties getProperties() {
		return getHelper().getProperties();
	}

	public static String getProperty(String key) {
		return getHelper().getProperty(key);
	}

	public static String getProperty(String key, String defaultValue) {
		return getHelper().getProperty(key, defaultValue);
	}

	public static boolean getRequiredBoolean(String key) {
		return getHelper().getRequiredBoolean(key);
	}

	public static int getRequiredInt(String key) {
		return getHelper().getRequiredInt(key);
	}

	public static String getRequiredProperty(String key) {
		return getHelper().getRequiredProperty(key);
	}

	/**
	 * 在配置目录下获取配置文件，不存在时从类路径加载名为fileName的资源
	 * 
	 * @param fileName
	 *            类路径中的资源名
	 * @return 读取到的配置
	 * @throws IOException
	 */
	public static Properties loadAllPropertiesByClassLoader(String fileName)
			throws IOException {
		Properties xmlproperties = new Properties();
		FileCommon.mkdirWithFullName(CommonHelper.Path.getConfigFull()
				+ PROPERTIES_FILE_NAME);
		Properties properties = PropertiesHelper
				.loadByFilePath(CommonHelper.Path.getConfigFull()
						+ PROPERTIES_FILE_NAME);
		System.out.println("===========properties:" + properties + " file:"
				+ CommonHelper.Path.getConfigFull() + PROPERTIES_FILE_NAME);
		// A non-null result from the config-directory file wins outright; the classpath is read
		// only when that result is null.
		if (properties != null) {
			xmlproperties = properties;
		} else {
			xmlproperties = new Properties();
			System.out.println("=========== "
					+ CommonHelper.Path.getConfigFull() + PROPERTIES_FILE_NAME
					+ " is null");
			// All resources with this name are loaded, in class loader order, into one Properties,
			// so a key in a later resource overwrites the same key from an earlier one.
			Enumeration<URL> urls = HttpProperties.class.getClassLoader().getResources(fileName);
			while (urls.hasMoreElements()) {
				URL url = (URL) urls.nextElement();
				InputStream input = null;
				try {
					URLConnection con = url.openConnection();
					// Turns off caching so each load reads the resource again instead of reusing a
					// cached connection.
					con.setUseCaches(false);
					input = con.getInputStream();
					xmlproperties.load(input);
				} finally {
					if (null != input) {
						input.close();
						input = null;
					}
				}
			}
		}
		return xmlproperties;
	}

	private static void loadProperties() {
		try {
			System.out.println("Load [generator.properties] from classpath");

			// The same file name serves as the config-directory path and as the classpath resource
			// to fall back on.
			props = new PropertiesHelper(
					loadAllPropertiesByClassLoader(PROPERTIES_FILE_NAME));
			for (Map.Entry entry : props.entrySet()) {
				System.out.println("[Property] " + entry.getKey() + "="
						+ entry.getValue());
			}
			System.out.println();
		} catch (IOException e) {
			// props is assigned only after a successful load, so a failure leaves it null and the
			// next access tries again.
			throw new RuntimeException("Load Properties error", e);
		}
	}

	/**
	 * A null argument keeps the current file name; loading happens right away, so load errors
	 * surface here and not at the next getter.
	 */
	public static void reloadProperties(String properties_file_name) {
		if (properties_file_name != null) {
			HttpProperties.PROPERTIES_FILE_NAME = properties_file_name;
		}
		props = null;
		loadProperties();
	}

	/**
	 * Replaces the loaded configuration in memory only; no file is read until reloadProperties
	 * runs.
	 */
	public static void setProperties(Properties properties) {
		props = new PropertiesHelper(properties);
	}

	/**
	 * Changes the in-memory value only, loading the file first if nothing is loaded yet.
	 */
	public static void setProperty(String key, String value) {
		getHelper().setProperty(key, value);
	}
}
