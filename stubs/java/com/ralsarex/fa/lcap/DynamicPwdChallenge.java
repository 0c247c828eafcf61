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
 * A dynamic-password challenge of an AuthenChallenge (e.g. type "smscha").
 */
public class DynamicPwdChallenge extends Challenge {

	private String type;
	private String challenge;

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
		Element e = doc.createElement("DynamicPwdChallenge");
		Xml.set(e, "type", type);
		Xml.set(e, "challenge", challenge);
		return e;
	}

	static DynamicPwdChallenge fromElement(Element e) {
		DynamicPwdChallenge x = new DynamicPwdChallenge();
		x.type = Xml.get(e, "type");
		x.challenge = Xml.get(e, "challenge");
		return x;
	}
}
