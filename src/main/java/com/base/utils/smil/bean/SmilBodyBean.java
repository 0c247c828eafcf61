/*
 * Bean for the SMIL body, holding par elements in a Vector that starts empty, so getPar returns a
 * non-null Vector until setPar replaces it.
 */
package com.base.utils.smil.bean;

import com.base.utils.xml.bean.BaseXmlBean;

import java.util.Vector;

public class SmilBodyBean extends BaseXmlBean{
	private static final long serialVersionUID = 1L;
	private Vector<SmilParBean> par = new Vector<SmilParBean>();

	public Vector<SmilParBean> getPar() {
		return par;
	}

	public void setPar(Vector<SmilParBean> par) {
		this.par = par;
	}
}
