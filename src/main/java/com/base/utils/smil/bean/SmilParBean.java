/*
 * Bean for a SMIL par element, holding its single text element as a SmilTextBean.
 */
package com.base.utils.smil.bean;

import com.base.utils.xml.bean.BaseXmlBean;

public class SmilParBean extends BaseXmlBean{
	private static final long serialVersionUID = 1L;
	private SmilTextBean text;

	public SmilTextBean getText() {
		return text;
	}

	public void setText(SmilTextBean text) {
		this.text = text;
	}
}
