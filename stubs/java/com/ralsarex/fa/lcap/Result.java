/*
 * Stand-in for the 4A "LCAP" authentication message library (com.ralsarex.fa.lcap, not served by any
 * registry): a small working replacement written from the calls in com.ralsarex.fa.authenclient.
 * Messages are written to XML with toXMLString() and read back with AuthMessageParser, using the
 * JDK DOM. Wire form: a root element named after the message class with attribute "type" (the
 * message type), holding <ID/>, <Client/>, <UserLocation/> and the parts of each message kind, each
 * part an element whose attributes are its fields.
 */
package com.ralsarex.fa.lcap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The outcome carried by an AuthenResult: result code (see ResultCode) and authentication mode.
 */
public class Result {

	private String code;
	private String authenMode;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getAuthenMode() {
		return authenMode;
	}

	public void setAuthenMode(String authenMode) {
		this.authenMode = authenMode;
	}

	Element toElement(Document doc) {
		Element e = doc.createElement("Result");
		Xml.set(e, "code", code);
		Xml.set(e, "authenMode", authenMode);
		return e;
	}

	static Result fromElement(Element e) {
		Result x = new Result();
		x.code = Xml.get(e, "code");
		x.authenMode = Xml.get(e, "authenMode");
		return x;
	}
}
