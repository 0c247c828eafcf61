package com.nl.bistore.bmmc.foura;

import com.base.utils.cfg.PropertiesHelper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;

/**
 * 获取本地参数的类
 * 	本地参数 是指放在文件中的，直接修改文件就可以起作用的配置参数
 */
public class WebLocalProperties 
{
	/** 配置文件，通过类加载器从 classpath 加载 */
	private static String PROPERTIES_FILE_NAME = "cfg/weblocal.properties";
	/**
	 * Null means not yet loaded; getHelper loads on first use, and setProperties or
	 * reloadProperties replace it.
	 */
	public static PropertiesHelper props = null;
	
	/**
	 * private constructor.
	 */
	private WebLocalProperties() 
	{
	}

	/**
	 * A failed load leaves props null, so the next call retries.
	 */
	private static PropertiesHelper getHelper()
	{
		if(props == null)
		{
			loadProperties();
		}
		return props;
	}
	/**
	 * Retrieves the value for a property, or null if the property does not
	 * exist or the value is blank.
	 * 
	 * @param key
	 *            the property name whose value should be retrieved
	 * @return the value of the property, or null if the property does not exist
	 *         or is a blank value
	 */
	public static String getNullIfBlank(String key) 
	{
		return getHelper().getNullIfBlank(key);
	}
	
	/**
	 * 获得 PROPERTIES_FILE_NAME 的取值
	 * @return 配置文件名
	 */
	public static String getPROPERTIES_FILE_NAME()
	{
		return PROPERTIES_FILE_NAME;
	}
	/**
	 * Retrieves the underlying Properties object.
	 * 
	 * @return the Properties object containing all key value pairs
	 */
	public static Properties getProperties() 
	{
		return getHelper().getProperties();
	}

	/**
	 * Retrieves property for a key.
	 * 
	 * @param key
	 *            the name of the property whose value should be retrieved
	 * @return the value for a property
	 */
	public static String getProperty(String key) 
	{
		return getHelper().getProperty(key);
	}

	/**
	 * Retrieves the value for a property, with a default value.
	 * 
	 * @param key
	 *            the property name whose value should be retrieved
	 * @param defaultValue
	 *            the default value
	 * @return the value of the property
	 */
	public static String getProperty(String key, String defaultValue) 
	{
		return getHelper().getProperty(key, defaultValue);
	}

	/**
	 * Retrieves a required boolean value for a property.
	 * 
	 * @param name
	 *            the property name whose value should be retrieved
	 * @return the boolean value
	 */
	public static boolean getRequiredBoolean(String name) 
	{
		return getHelper().getRequiredBoolean(name);
	}

	/**
	 * Retrieves a required int value for a property.
	 * 
	 * @param name
	 *            the property name whose value should be retrieved
	 * @return the int value
	 */
	public static int getRequiredInt(String name) 
	{
		return getHelper().getRequiredInt(name);
	}

	/**
	 * Retrieves the value for a required property.
	 * 
	 * @param name
	 *            the property name whose value should be retrieved
	 * @return the String value for a property
	 */
	public static String getRequiredProperty(String name) 
	{
		return getHelper().getRequiredProperty(name);
	}
	
	/**
	 * 加载 classpath 中全部同名的properties文件
	 * 
	 * @return Properties
	 * @throws IOException
	 */
	public static Properties loadAllPropertiesByClassLoader(String propertiesfileName) throws IOException 
	{
		Properties properties = new Properties();
		// Every resource with this name on the classpath is merged; a duplicate key takes the
		// value from the file read last, and no file gives an empty result.
		Enumeration<URL> e = WebLocalProperties.class.getClassLoader().getResources(propertiesfileName);
		while (e.hasMoreElements()) 
		{
			URL resourceUrl = e.nextElement();
			InputStream is = null;
			try 
			{
				URLConnection resourceConnection = resourceUrl.openConnection();
				// Caching is turned off so each load opens the resource again instead of reusing a
				// cached connection.
				resourceConnection.setUseCaches(false);
				is = resourceConnection.getInputStream();
				properties.load(is);
			} finally 
			{
				// The stream is closed even when load throws; the IOException then propagates and
				// values merged so far are discarded.
				if (is != null) 
				{
					is.close();
				}
			}
		}
		return properties;
	}
	
	private static void loadProperties() 
	{
		try 
		{
			props = new PropertiesHelper(loadAllPropertiesByClassLoader(PROPERTIES_FILE_NAME));
			for(Map.Entry<Object, Object> entry : props.entrySet())
			{
			}
		} catch (IOException e) 
		{
			// Wrapped as unchecked, so getters throw RuntimeException when loading fails.
			throw new RuntimeException("Load Properties error", e);
		}
	}
	
	/**
	 * 重新加载properties 指定的文件
	 * 
	 * @param fileName
	 *            要加载的文件名，传入null表示使用当前文件
	 */
	public static void reloadProperties(String fileName)
	{
		if (fileName != null) 
		{
			PROPERTIES_FILE_NAME = fileName;
		}
		
		// Cleared first so that, if the load fails, the next getter retries with the new name.
		props = null;
		loadProperties();
	}
	
	/**
	 * Sets underlying Properties for this class.
	 * 
	 * @param properties
	 *            The properties to set.
	 */
	public static void setProperties(Properties properties)
	{
		// Replaces everything loaded; the files are not read again until reloadProperties is
		// called.
		props = new PropertiesHelper(properties);
	}

	/**
	 * Sets the value for a property.
	 * 
	 * @param key
	 *            the property name
	 * @param value
	 *            the value to set
	 */
	public static void setProperty(String key, String value) 
	{
		 // reloadProperties builds a new helper from the files, so a value set here survives a
		 // reload only if the files hold it.
		 getHelper().setProperty(key, value);
	} 
	
}
