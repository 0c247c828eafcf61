/*
 * Bean for the smil element, whose only field is its body as a SmilBodyBean.
 */
package com.base.utils.smil.bean;

import com.base.utils.xml.bean.BaseXmlBean;

public class SmilSmilBean extends BaseXmlBean{
	private static final long serialVersionUID = 1L;
	private SmilBodyBean body;

	public SmilBodyBean getBody() {
		return body;
	}

	public void setBody(SmilBodyBean body) {
		this.body = body;
	}
}
