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
 * One answer of an AuthenResponse: a dynamic password of a given type.
 */
public class DynamicPwdResponse {

	private int authNumber;
	private String password;
	private String type;
	private String challenge;

	public void setAuthNumber(int authNumber) {
		this.authNumber = authNumber;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getChallenge() {
		return challenge;
	}

	public void setChallenge(String challenge) {
		this.challenge = challenge;
	}

	Element toElement(Document doc) {
		Element e = doc.createElement("DynamicPwdResponse");
		Xml.set(e, "authNumber", authNumber);
		Xml.set(e, "password", password);
		Xml.set(e, "type", type);
		Xml.set(e, "challenge", challenge);
		return e;
	}

	static DynamicPwdResponse fromElement(Element e) {
		DynamicPwdResponse x = new DynamicPwdResponse();
		x.authNumber = Xml.getInt(e, "authNumber");
		x.password = Xml.get(e, "password");
		x.type = Xml.get(e, "type");
		x.challenge = Xml.get(e, "challenge");
		return x;
	}
}
