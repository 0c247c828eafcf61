package com.base.utils.smil;

import com.base.utils.smil.bean.SmilBean;
import com.base.utils.xml.XmlCommon;

public class SmilCommon {
	final static String pre = "com.base.utils.smil.bean.Smil";
	final static String suffix = "Bean";

	public static SmilBean smilToBean(String filepath, String filename) {
		return (SmilBean) XmlCommon.xmlfileToObject(filepath, pre, suffix,
				filename);
	}
}
