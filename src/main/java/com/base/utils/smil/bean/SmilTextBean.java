/*
 * Bean for a SMIL text element, adding no fields beyond BaseXmlBean.
 */
package com.base.utils.smil.bean;

import com.base.utils.xml.bean.BaseXmlBean;

public class SmilTextBean extends BaseXmlBean{

	private static final long serialVersionUID = 1L;
}
