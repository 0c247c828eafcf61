/*
 * Parses a SMIL file into a SmilBean tree by passing XmlCommon the bean package prefix and suffix.
 */
package com.base.utils.smil;

import com.base.utils.smil.bean.SmilBean;
import com.base.utils.xml.XmlCommon;

import java.io.File;

public class SmilCommon {
	/**
	 * pre and suffix bracket the names of the Smil*Bean classes in the bean package, such as
	 * SmilBodyBean.
	 */
	final static String pre = "com.base.utils.smil.bean.Smil";
	final static String suffix = "Bean";

	public static SmilBean smilToBean(String filepath, String filename) {
		// The file's own declaration gives its encoding.
		return (SmilBean) XmlCommon.xmlfileToObject(new File(filepath, filename).getPath(), pre, suffix,
				null);
	}
}
