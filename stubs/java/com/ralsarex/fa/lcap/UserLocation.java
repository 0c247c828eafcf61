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
 * The user's host.
 */
public class UserLocation {

	private String hostName;
	private String ipAddr;

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public void setIpAddr(String ipAddr) {
		this.ipAddr = ipAddr;
	}

	Element toElement(Document doc) {
		Element e = doc.createElement("UserLocation");
		Xml.set(e, "hostName", hostName);
		Xml.set(e, "ipAddr", ipAddr);
		return e;
	}

	static UserLocation fromElement(Element e) {
		UserLocation x = new UserLocation();
		x.hostName = Xml.get(e, "hostName");
		x.ipAddr = Xml.get(e, "ipAddr");
		return x;
	}
}
